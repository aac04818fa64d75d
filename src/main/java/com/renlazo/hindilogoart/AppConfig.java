/*
 * Keeps a launch counter that survives restarts: each process start reads the stored count, adds
 * one, publishes the sum in the static launchCount and writes it back.
 */
package com.renlazo.hindilogoart;

import android.app.Application;

import com.renlazo.hindilogoart.utils.PrefsUtils;

/**
 * Counts the app's launches; the editor shows the help screen on the first one.
 */
public class AppConfig extends Application {

    private static final String LAUNCH_COUNT_KEY = "launch_count";

    public static long launchCount;

    @Override
    public void onCreate() {
        super.onCreate();
        launchCount = PrefsUtils.getLong(this, LAUNCH_COUNT_KEY, 0L) + 1;
        PrefsUtils.saveValue(this, LAUNCH_COUNT_KEY, Long.valueOf(launchCount));
    }
}
