package Views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's image pager, a JazzyViewPager so its page changes can use a transition effect.
 */
public class CustomViewPager extends JazzyViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
