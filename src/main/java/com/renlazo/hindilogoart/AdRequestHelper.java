/*
 * Every call builds a fresh default AdRequest with nothing added to it, ready for a banner or
 * interstitial to load.
 */
package com.renlazo.hindilogoart;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the request that every banner and interstitial of the app loads with.
 */
public class AdRequestHelper {

    public static AdRequest newRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
