// Stand-in for the AppBrain ad SDK's ad handle, which no registry serves: a plain stand-in that
// serves no ads.
package com.appbrain;

import android.content.Context;

public class AppBrainAds {

    /**
     * Shows nothing; returns false because no ad was shown.
     */
    public boolean showInterstitial(Context context) {
        return false;
    }
}
