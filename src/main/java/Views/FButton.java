/*
 * A Button whose background setButtonColor builds from one colour. A state list pairs the pressed
 * state with a 4 dp rounded rectangle in a darker shade, and every other state with the same shape
 * in the given colour. Until that method is called, the button keeps its inherited background.
 */
package Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A flat button whose background is a single colour, shown darker while it is pressed.
 */
public class FButton extends Button {

    private static final float PRESSED_SHADE = 0.8f;
    private static final int CORNER_RADIUS_DP = 4;

    public FButton(Context context) {
        super(context);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Paints the background in the colour, and in a darker shade of it while pressed. */
    public void setButtonColor(int color) {
        StateListDrawable background = new StateListDrawable();
        // The pressed entry must come first, because a StateListDrawable uses the first entry that
        // matches and the empty state set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, roundedRect(darker(color)));
        background.addState(new int[]{}, roundedRect(color));
        ViewCompat.setBackground(this, background);
    }

    private Drawable roundedRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Converts 4 dp to pixels at the current display density, for example 8 px at density 2.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                getResources().getDisplayMetrics()));
        return drawable;
    }

    private static int darker(int color) {
        // Keeps alpha and scales each channel by 0.8, truncating. For example, red 51, green 102
        // and blue 204 become 40, 81 and 163.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * PRESSED_SHADE),
                (int) (Color.green(color) * PRESSED_SHADE),
                (int) (Color.blue(color) * PRESSED_SHADE));
    }

}
