/*
 * Draws circular progress as a faint full circle with a round-capped arc on top. The arc starts at
 * the top and sweeps clockwise by progress over max. Both paints use a 4 dp stroke. The view asks
 * for 48 dp in each direction unless its parent decides otherwise. setProgress clamps the value
 * and triggers a redraw.
 */
package com.beldania.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows progress as an arc drawn clockwise from the top over a faint full circle.
 */
public class CircleProgressBar extends View {

    private static final int DEFAULT_MAX = 100;
    private static final int STROKE_WIDTH_DP = 4;
    private static final int DEFAULT_SIZE_DP = 48;
    /**
     * ARGB values: the track is white with a low alpha, and the progress is opaque white.
     */
    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int PROGRESS_COLOR = 0xFFFFFFFF;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * Divides the sweep in onDraw; with the default of 100, a progress of 25 sweeps 90 degrees.
     */
    private int mMax = DEFAULT_MAX;
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = dpToPx(STROKE_WIDTH_DP);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(strokeWidth);
        mTrackPaint.setColor(TRACK_COLOR);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(PROGRESS_COLOR);
    }

    public int getMax() {
        return mMax;
    }

    /** Sets the progress, kept between 0 and getMax(), and redraws. */
    public void setProgress(int progress) {
        // With a max of 100, -5 becomes 0 and 150 becomes 100.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes the parent's size under EXACTLY, the smaller of 48 dp and the limit
        // under AT_MOST, and 48 dp under UNSPECIFIED.
        int size = (int) dpToPx(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable area leaves out the padding on every side.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the smaller side, inset so the stroke is not clipped.
        float radius = (Math.min(width, height) - mTrackPaint.getStrokeWidth()) / 2;
        // Nothing is drawn when the padding and stroke leave no room, for example a content area
        // no wider than the stroke.
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        mBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawOval(mBounds, mTrackPaint);
        // Angle -90 is the top, since angles start at three o'clock and grow clockwise; progress
        // 50 of 100 sweeps 180 degrees.
        canvas.drawArc(mBounds, -90, 360f * mProgress / mMax, false, mProgressPaint);
    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
