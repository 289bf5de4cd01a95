// Stand-in for the AppBrain ad SDK's banner, which no registry serves: a plain stand-in, an empty
// view that serves no ads.
package com.appbrain;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {

    public AppBrainBanner(Context context) {
        this(context, null);
    }

    public AppBrainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int colors) {
    }

    public void setDesign(int design) {
    }

    public void requestAd() {
    }
}
