// Stand-in for the MaterialDesign library's LayoutRipple, which no registry serves: a
// RelativeLayout that draws a growing circle from the ripple origin when touched.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Float xRippleOrigin;
    private Float yRippleOrigin;
    private int rippleColor = Color.parseColor("#FFFFFF");
    private int rippleSpeed = 10;
    private float rippleX;
    private float rippleY;
    private float radius = -1;

    public LayoutRipple(Context context) {
        this(context, null);
    }

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setxRippleOrigin(float xRippleOrigin) {
        this.xRippleOrigin = xRippleOrigin;
    }

    public void setyRippleOrigin(float yRippleOrigin) {
        this.yRippleOrigin = yRippleOrigin;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setRippleSpeed(int rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without a set origin the circle grows from the touch point.
            rippleX = xRippleOrigin != null ? xRippleOrigin : event.getX();
            rippleY = yRippleOrigin != null ? yRippleOrigin : event.getY();
            radius = 0;
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius < 0) {
            return;
        }
        // Drawn under the children and faded, so the row's content stays readable.
        paint.setColor(rippleColor);
        paint.setAlpha(Color.alpha(rippleColor) / 4);
        canvas.drawCircle(rippleX, rippleY, radius, paint);
        radius += Math.max(1, rippleSpeed);
        if (radius > Math.hypot(getWidth(), getHeight())) {
            radius = -1;
        }
        postInvalidateOnAnimation();
    }
}
