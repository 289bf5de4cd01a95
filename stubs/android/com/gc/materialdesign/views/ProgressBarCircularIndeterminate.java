// Stand-in for the MaterialDesign library's ProgressBarCircularIndeterminate, which no registry
// serves: an indeterminate spinner drawn as a rotating arc.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarCircularIndeterminate extends View {

    private static final int DEFAULT_SIZE_DP = 32;
    private static final int STEP_DEGREES = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float startAngle;

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // This stub always uses a fixed colour, unlike the library, which takes the spinner's
        // colour from the view's background attribute.
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (side <= 0) {
            return;
        }
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        oval.set(left, top, left + side, top + side);
        canvas.drawArc(oval, startAngle, 270, false, paint);
        startAngle = (startAngle + STEP_DEGREES) % 360;
        // Keep spinning only while the spinner can be seen.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
