// Stand-in for the Google Mobile Ads library (no ad server here): the members the app calls.
package com.google.android.gms.ads;

/**
 * A banner size. g is the banner as wide as the screen.
 */
public class AdSize {

    public static final AdSize g = new AdSize();
}
