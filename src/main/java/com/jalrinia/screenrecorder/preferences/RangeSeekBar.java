/*
 * Values from absoluteMin to absoluteMax map to x positions inset by thumbRadius at both ends, so
 * a thumb centred on either end stays inside the view. ACTION_DOWN picks the nearer thumb. Every
 * later move goes through moveThumb, which clamps the thumbs so they never cross, redraws and
 * calls thumbMoved. The default hooks seek the video and forward to the listener.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

/**
 * A bar with two thumbs selecting a range of a video in milliseconds. A dragged thumb seeks the
 * video to its time (while dragging, or on release only) and each move is reported to a
 * SeekBar.OnSeekBarChangeListener, with no SeekBar. A subclass may draw more under the thumbs and
 * answer the touch itself through the hooks drawMarks, startTracking, thumbMoved and stopTracking.
 */
public class RangeSeekBar extends View
{
    /**
     * Only the base thumbMoved uses this, so a subclass that overrides thumbMoved can pass null,
     * as AudioRangeSeekBar does.
     */
    private final VideoView videoView;
    private final boolean seekWhileDragging;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float thumbRadius;
    private int absoluteMin = 0;
    private int absoluteMax = 100;
    protected int selectedMin = 0;
    protected int selectedMax = 100;
    /** 0 none, 1 the left thumb, 2 the right thumb */
    private int pressedThumb = 0;
    private SeekBar.OnSeekBarChangeListener listener;

    public RangeSeekBar(Context context, VideoView videoView, boolean seekWhileDragging)
    {
        super(context);
        this.videoView = videoView;
        this.seekWhileDragging = seekWhileDragging;
        // The thumb radius is 12 dp in pixels: at density 2 it is 24 px, making the view 72 px
        // tall.
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Both thumbs are reset to the ends. Because toX divides by max − min, max must differ from
     * min.
     */
    public void setRangeValues(int min, int max)
    {
        absoluteMin = selectedMin = min;
        absoluteMax = selectedMax = max;
        invalidate();
    }

    public Integer getSelectedMinValue()
    {
        return selectedMin;
    }

    public Integer getSelectedMaxValue()
    {
        return selectedMax;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height is always three thumb radii, whatever the spec asks; only the width follows
        // the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (thumbRadius * 3));
    }

    protected float toX(int value)
    {
        // For example, with width 500, radius 24, a range of 0..10000 and a value of 2500: 24 +
        // 452 * 2500 / 10000 = 137 px.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private int toValue(float x)
    {
        // This is the inverse of toX. The fraction is clamped to 0..1, so touches past the track
        // land on an end. Math.max(1, …) avoids a zero divisor while the view is narrower than two
        // radii. For example, x 137 gives 113 / 452 = 0.25, so 2500.
        float fraction = (x - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius);
        return absoluteMin + Math.round(Math.min(1, Math.max(0, fraction)) * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drawing order matters: the grey full track, then the selected span, then the subclass
        // marks, and the thumbs last so they sit on top.
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        drawMarks(canvas, y);
        paint.setColor(Color.rgb(0, 77, 64));
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // On a tie, such as both thumbs at the same x, the left thumb is chosen.
                pressedThumb = Math.abs(event.getX() - toX(selectedMin)) <= Math.abs(event.getX() - toX(selectedMax)) ? 1 : 2;
                startTracking();
                // The press itself jumps the chosen thumb to the finger.
                moveThumb(event.getX(), seekWhileDragging);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX(), seekWhileDragging);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel always seek, so with seekWhileDragging false the video moves
                // only here.
                moveThumb(event.getX(), true);
                pressedThumb = 0;
                stopTracking();
                return true;
        }
        return false;
    }

    private void moveThumb(float x, boolean seek)
    {
        // Moves with no thumb pressed, such as a move with no preceding down, are ignored.
        if (pressedThumb == 0)
        {
            return;
        }
        int value = toValue(x);
        if (pressedThumb == 1)
        {
            // The value is clamped so the thumbs cannot cross: with selectedMax 4000, dragging the
            // left thumb to 5000 leaves it at 4000.
            value = selectedMin = Math.min(value, selectedMax);
        }
        else
        {
            value = selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        thumbMoved(value, seek);
    }

    /** Draws over the track, under the thumbs, at height y. */
    protected void drawMarks(Canvas canvas, float y)
    {
    }

    protected void startTracking()
    {
        if (listener != null)
        {
            // The SeekBar argument is always null here, so a listener must not use it.
            listener.onStartTrackingTouch(null);
        }
    }

    /** A thumb now stands at value; seek is true on release or while dragging with seekWhileDragging. */
    protected void thumbMoved(int value, boolean seek)
    {
        if (seek)
        {
            videoView.seekTo(value);
        }
        if (listener != null)
        {
            listener.onProgressChanged(null, value, true);
        }
    }

    protected void stopTracking()
    {
        if (listener != null)
        {
            listener.onStopTrackingTouch(null);
        }
    }
}
