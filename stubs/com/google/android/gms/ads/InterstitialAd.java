// Stand-in for the Google Mobile Ads library (no ad server here): the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full screen ad. There is no ad server: it never loads, so isLoaded stays false and show does
 * nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
