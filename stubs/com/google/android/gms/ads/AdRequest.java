// Stand-in for the Google Mobile Ads library (no ad server here): the members the app calls.
package com.google.android.gms.ads;

/**
 * One ad request. There is no ad server to send it to, so it carries nothing.
 */
public class AdRequest {

    public static class Builder {

        /** Names a test device; with no ad server there is nothing to tell it. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
