// Stand-in for the Google Mobile Ads library (no ad server here): the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** Each caller gets its own rewarded video ad. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // The library instead returns one shared instance.
        return new RewardedVideoAd();
    }
}
