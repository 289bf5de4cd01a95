// Stand-in for the RapidFloatingActionButton library's layout, which no registry serves: a plain
// RelativeLayout that RapidFloatingActionHelper adds the menu content to.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RapidFloatingActionLayout extends RelativeLayout {

    public RapidFloatingActionLayout(Context context) {
        this(context, null);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
