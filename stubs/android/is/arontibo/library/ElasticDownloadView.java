// Stand-in for the ElasticDownload library's view, which no registry serves: a plain progress line
// with the percentage, coloured by the download's state (blue loading, green done, red failed).
package is.arontibo.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ElasticDownloadView extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    private static final int TRACK_COLOR = Color.LTGRAY;
    private static final int LOADING_COLOR = Color.parseColor("#1E88E5");
    private static final int SUCCESS_COLOR = Color.parseColor("#43A047");
    private static final int FAIL_COLOR = Color.parseColor("#E53935");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enterAnimationFinished;
    private boolean introPending;
    private int state = STATE_IDLE;
    private int progress;

    public ElasticDownloadView(Context context) {
        this(context, null);
    }

    public ElasticDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The view starts its intro only after this; an earlier startIntro waits for it.
     */
    public void onEnterAnimationFinished() {
        enterAnimationFinished = true;
        if (introPending) {
            introPending = false;
            startIntro();
        }
    }

    public void startIntro() {
        if (!enterAnimationFinished) {
            introPending = true;
            return;
        }
        state = STATE_LOADING;
        progress = 0;
        invalidate();
    }

    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void success() {
        state = STATE_SUCCESS;
        progress = 100;
        invalidate();
    }

    public void fail() {
        state = STATE_FAIL;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_IDLE) {
            return;
        }
        int color = state == STATE_SUCCESS ? SUCCESS_COLOR : state == STATE_FAIL ? FAIL_COLOR : LOADING_COLOR;
        float margin = linePaint.getStrokeWidth();
        float left = getPaddingLeft() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float y = getHeight() * 2 / 3f;

        linePaint.setColor(TRACK_COLOR);
        canvas.drawLine(left, y, right, y, linePaint);
        linePaint.setColor(color);
        canvas.drawLine(left, y, left + (right - left) * progress / 100f, y, linePaint);

        String text = state == STATE_FAIL ? "Failed" : progress + "%";
        textPaint.setColor(color);
        canvas.drawText(text, getWidth() / 2f, y - linePaint.getStrokeWidth() * 2, textPaint);
    }
}
