// Stand-in for the RapidFloatingActionButton library's button, which no registry serves: a plain
// Button that reads "Menu" when the layout gives it no text.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

public class RapidFloatingActionButton extends Button {

    public RapidFloatingActionButton(Context context) {
        this(context, null);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("Menu");
        }
    }
}
