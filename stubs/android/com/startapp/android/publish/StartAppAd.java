// Stand-in for the StartApp ad SDK's interstitial, which no registry serves: a plain stand-in that
// loads and shows nothing, so it serves no ads.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    /**
     * Shows nothing; returns false because no ad was shown.
     */
    public boolean showAd() {
        return false;
    }

    public static void showSlider(Activity activity) {
    }
}
