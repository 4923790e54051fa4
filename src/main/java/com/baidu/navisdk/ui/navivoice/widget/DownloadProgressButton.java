/*
 * Draws a pill-shaped button whose fill grows left to right with a 0-100 progress while a download
 * is active. Each show method sets the state and clamped progress through change, which redraws,
 * and then notifies the DownloadStateListener. Only showDownloading sets text itself, so other
 * states get their label from the listener or from callers. The three colors are 0, which is
 * transparent, until set.
 */
package com.baidu.navisdk.ui.navivoice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A pack's download button: it fills with the download progress and shows the state's text.
 * States: 1 idle, 2 downloading, 3 paused, 4 finished, 5 in use, 6 waiting.
 */
public class DownloadProgressButton extends TextView {
    public static final int STATE_IDLE = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_USING = 5;
    public static final int STATE_WAITING = 6;

    /** Told of each state change; the holders restyle the button there. */
    public interface DownloadStateListener {
        void onDownloading();

        void onPaused();

        void onFinished();

        void onUsing();

        void onIdle();

        void onWaiting();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private DownloadStateListener listener;
    private int state = STATE_IDLE;
    private int progress;
    private int backgroundColor;
    private int progressColor;
    private int strokeColor;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public void setStateChangedListener(DownloadStateListener listener) {
        this.listener = listener;
    }

    public void showIdle() {
        change(STATE_IDLE, 0);
        if (listener != null) {
            listener.onIdle();
        }
    }

    /**
     * Sets the text after the listener runs, so the percentage replaces any text the listener set.
     */
    public void showDownloading(int progress) {
        change(STATE_DOWNLOADING, progress);
        if (listener != null) {
            listener.onDownloading();
        }
        setCurrentText(progress + "%");
    }

    public void showPaused(int progress) {
        change(STATE_PAUSED, progress);
        if (listener != null) {
            listener.onPaused();
        }
    }

    /**
     * Progress is forced to 100, but onDraw draws no progress fill in this state.
     */
    public void showFinished() {
        change(STATE_FINISHED, 100);
        if (listener != null) {
            listener.onFinished();
        }
    }

    public void showUsing() {
        change(STATE_USING, 100);
        if (listener != null) {
            listener.onUsing();
        }
    }

    public void showWaiting(int progress) {
        change(STATE_WAITING, progress);
        if (listener != null) {
            listener.onWaiting();
        }
    }

    private void change(int state, int progress) {
        this.state = state;
        // Clamps progress to 0-100: 120 becomes 100 and -5 becomes 0, so the clip width stays
        // within the view.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCustomBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setCustomTextColor(int color) {
        setTextColor(color);
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1 dp wide, and the rect is inset by half of it so the stroke lies fully
        // inside the view.
        float stroke = getResources().getDisplayMetrics().density;
        // Using half the height as the corner radius gives semicircular ends.
        float radius = getHeight() / 2f;
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Only the downloading, paused and waiting states show the progress layer; idle, finished
        // and using draw only background and stroke.
        if (state == STATE_DOWNLOADING || state == STATE_PAUSED || state == STATE_WAITING) {
            canvas.save();
            // Clips to the first progress percent of the width and redraws the same rounded rect,
            // so the fill keeps the round left end. At width 200 and progress 30 it covers x from
            // 0 to 60.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Text is drawn last, on top of the fill and the stroke.
        super.onDraw(canvas);
    }
}
