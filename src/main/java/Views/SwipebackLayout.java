package Views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one content child that the user can drag away from the chosen edge to close the activity.
 * Released past a third of the layout's size, or flung when fling back is enabled, the content
 * slides off and the activity finishes; otherwise it settles back into place.
 */
public class SwipebackLayout extends FrameLayout {

    /** The edge the content is pulled away from; LEFT means dragging it to the right. */
    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /** Told where the content is while it moves. */
    public interface SwipeBackListener {

        /**
         * @param fractionAnchor the drag distance over the closing threshold, at most 1
         * @param fractionScreen the drag distance over the layout's width or height
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    private static final float FINISH_FRACTION = 1f / 3;
    private static final int FLING_VELOCITY_DP = 1000;

    private final ViewDragHelper mDragHelper;
    private final float mFlingVelocity;
    private DragEdge mDragEdge = DragEdge.LEFT;
    private boolean mEnableFlingBack = true;
    private SwipeBackListener mListener;
    // Where layout put the content, and how far it has been dragged from there.
    private int mContentLeft;
    private int mContentTop;
    private int mOffsetX;
    private int mOffsetY;
    private boolean mFinishing;

    public SwipebackLayout(Context context) {
        this(context, null);
    }

    public SwipebackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        mFlingVelocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FLING_VELOCITY_DP,
                getResources().getDisplayMetrics());
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
    }

    /** Whether a quick fling closes the activity even before the drag reaches the threshold. */
    public void setEnableFlingBack(boolean enableFlingBack) {
        mEnableFlingBack = enableFlingBack;
    }

    public void setOnPullToBackListener(SwipeBackListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContent();
        if (content == null) {
            return;
        }
        mContentLeft = content.getLeft();
        mContentTop = content.getTop();
        // A layout pass during a drag keeps the content where the user has moved it.
        content.offsetLeftAndRight(mOffsetX);
        content.offsetTopAndBottom(mOffsetY);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean isHorizontal() {
        return mDragEdge == DragEdge.LEFT || mDragEdge == DragEdge.RIGHT;
    }

    private int getDragRange() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    private int getDragDistance() {
        return Math.abs(isHorizontal() ? mOffsetX : mOffsetY);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void finishActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !mFinishing && child == getContent();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return isHorizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isHorizontal() ? 0 : getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            switch (mDragEdge) {
                case LEFT:
                    return clamp(left, mContentLeft, mContentLeft + getWidth());
                case RIGHT:
                    return clamp(left, mContentLeft - getWidth(), mContentLeft);
                default:
                    return mContentLeft;
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            switch (mDragEdge) {
                case TOP:
                    return clamp(top, mContentTop, mContentTop + getHeight());
                case BOTTOM:
                    return clamp(top, mContentTop - getHeight(), mContentTop);
                default:
                    return mContentTop;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mOffsetX = left - mContentLeft;
            mOffsetY = top - mContentTop;
            int range = getDragRange();
            if (mListener != null && range > 0) {
                float distance = getDragDistance();
                float fractionAnchor = Math.min(1f, distance / (range * FINISH_FRACTION));
                mListener.onViewPositionChanged(fractionAnchor, distance / range);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The release speed away from the drag edge.
            float velocity;
            switch (mDragEdge) {
                case LEFT:
                    velocity = xvel;
                    break;
                case RIGHT:
                    velocity = -xvel;
                    break;
                case TOP:
                    velocity = yvel;
                    break;
                default:
                    velocity = -yvel;
                    break;
            }
            boolean pastThreshold = getDragDistance() >= getDragRange() * FINISH_FRACTION;
            boolean flung = mEnableFlingBack && velocity > mFlingVelocity;

            int finalLeft = mContentLeft;
            int finalTop = mContentTop;
            if (getDragDistance() > 0 && (pastThreshold || flung)) {
                mFinishing = true;
                switch (mDragEdge) {
                    case LEFT:
                        finalLeft += getWidth();
                        break;
                    case RIGHT:
                        finalLeft -= getWidth();
                        break;
                    case TOP:
                        finalTop += getHeight();
                        break;
                    default:
                        finalTop -= getHeight();
                        break;
                }
            }
            if (mDragHelper.settleCapturedViewAt(finalLeft, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(SwipebackLayout.this);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The activity closes once the content has slid off the screen.
            if (state == ViewDragHelper.STATE_IDLE && mFinishing) {
                finishActivity();
            }
        }
    }

}
