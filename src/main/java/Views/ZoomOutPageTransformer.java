package Views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades pages as they move away from the centre. A centred page is full size and
 * opaque; a page one whole page away is at MIN_SCALE and MIN_ALPHA; pages further away are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        float nearness = 1 - Math.abs(position);
        float scale = MIN_SCALE + (1 - MIN_SCALE) * nearness;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * nearness);
    }

}
