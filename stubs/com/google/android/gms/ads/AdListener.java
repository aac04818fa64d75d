// Stand-in for the Google Mobile Ads library (no ad server here): the members the app calls.
package com.google.android.gms.ads;

/**
 * Hears of an ad's events. The stand-in ads never load, so onAdLoaded is never called by them.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
