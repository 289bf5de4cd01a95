// Stand-in for the RapidFloatingActionButton library's helper, which no registry serves: it makes
// the button open and close the label list inside the layout.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

public class RapidFloatingActionHelper {

    private final RapidFloatingActionLayout layout;
    private final RapidFloatingActionButton button;
    private final RapidFloatingActionContentLabelList content;
    private boolean open;

    public RapidFloatingActionHelper(Context context, RapidFloatingActionLayout layout,
                                     RapidFloatingActionButton button,
                                     RapidFloatingActionContentLabelList content) {
        this.layout = layout;
        this.button = button;
        this.content = content;
    }

    public RapidFloatingActionHelper build() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContent();
            }
        });
        return this;
    }

    /**
     * The list is added or removed at once with no animation, unlike the library, which animates
     * it open and closed.
     */
    public void toggleContent() {
        if (open) {
            layout.removeView(content);
            open = false;
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (button.getParent() == layout && button.getId() != View.NO_ID) {
            // Right-aligned with the button and stacked just above it.
            params.addRule(RelativeLayout.ABOVE, button.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, button.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        layout.addView(content, params);
        open = true;
    }
}
