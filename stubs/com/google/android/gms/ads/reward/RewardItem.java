// Stand-in for the Google Mobile Ads library (no ad server here): the members the app calls.
package com.google.android.gms.ads.reward;

/** The reward an ad grants. The app reads nothing from it. */
public interface RewardItem {
}
