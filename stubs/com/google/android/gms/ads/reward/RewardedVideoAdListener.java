// Stand-in for the Google Mobile Ads library (no ad server here): the members the app calls.
package com.google.android.gms.ads.reward;

/**
 * Events of a rewarded video ad. a() is the ad loaded and d() the ad closed; b(), c() and e()
 * are the other steps of its show.
 */
public interface RewardedVideoAdListener {

    void a();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem reward);

    void b();

    void c();

    void d();

    void e();
}
