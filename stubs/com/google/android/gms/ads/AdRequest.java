// Stand-in for the Google Mobile Ads library (no ad server here): the members the app calls.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request. The test devices named with Builder.b are kept on it.
 */
public class AdRequest {

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<String>();

        /** Adds a test device id. */
        public Builder b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<String>(testDevices));
        }
    }
}
