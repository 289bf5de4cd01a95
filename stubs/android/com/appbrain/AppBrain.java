// Stand-in for the AppBrain ad SDK, which no registry serves: a plain stand-in that lets the app's
// calls run and serves no ads.
package com.appbrain;

import android.content.Context;

public final class AppBrain {

    private static final AppBrainAds ADS = new AppBrainAds();

    private AppBrain() {
    }

    public static void init(Context context) {
    }

    public static void initApp(Context context) {
    }

    public static AppBrainAds getAds() {
        return ADS;
    }
}
