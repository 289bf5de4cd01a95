package Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that animates page changes with a TransitionEffect. The effect runs inside the
 * pager's page transformer, so a transformer set later with setPageTransformer runs after the
 * effect on each page instead of switching it off.
 */
public class JazzyViewPager extends ViewPager {

    /** The ways a page change can be animated. */
    public enum TransitionEffect {
        /** Pages slide side by side, as in a plain ViewPager. */
        Standard,
        /** The incoming page stays in place under the outgoing page as that one slides away. */
        Stack
    }

    private TransitionEffect mEffect = TransitionEffect.Standard;
    private PageTransformer mExtraTransformer;
    private boolean mReverseDrawingOrder;
    private int mPageLayerType = View.LAYER_TYPE_HARDWARE;

    private final PageTransformer mEffectTransformer = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            applyEffect(page, position);
            if (mExtraTransformer != null) {
                mExtraTransformer.transformPage(page, position);
            }
        }
    };

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Animates later page changes with the effect; null means Standard. */
    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect == null ? TransitionEffect.Standard : effect;
        // Clear what the previous effect left on the pages; the new one applies on the next scroll.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(0);
        }
        installTransformer();
    }

    /** Keeps the transformer to run after the transition effect on each page. */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
        mExtraTransformer = transformer;
        mReverseDrawingOrder = reverseDrawingOrder;
        mPageLayerType = pageLayerType;
        installTransformer();
    }

    private void installTransformer() {
        if (mEffect == TransitionEffect.Standard && mExtraTransformer == null) {
            super.setPageTransformer(mReverseDrawingOrder, null, mPageLayerType);
        } else {
            // Stack needs the left page drawn over the right one, so pages are drawn last to first.
            boolean reverse = mReverseDrawingOrder || mEffect == TransitionEffect.Stack;
            super.setPageTransformer(reverse, mEffectTransformer, mPageLayerType);
        }
    }

    private void applyEffect(View page, float position) {
        switch (mEffect) {
            case Stack:
                // A page coming in from the right is pinned to the screen by undoing its scroll.
                boolean incoming = position > 0 && position < 1;
                page.setTranslationX(incoming ? -position * page.getWidth() : 0);
                break;
            default:
                page.setTranslationX(0);
                break;
        }
    }

}
