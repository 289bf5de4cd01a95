// Stand-in for the StartApp ad SDK, which no registry serves: a plain stand-in that lets the app's
// calls run and serves no ads.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String accountId, String appId, boolean returnAds) {
    }
}
