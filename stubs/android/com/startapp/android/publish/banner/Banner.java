// Stand-in for the StartApp ad SDK's banner, which no registry serves: a plain stand-in, an empty
// view that serves no ads.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
