/*
 * Keeps three scales in step: absolute values from absoluteMin to absoluteMax, normalized 0..1
 * fractions, and screen x inset by one thumb radius at each side. ACTION_DOWN chooses which thumb
 * or the indicator a touch drives, and MOVE and UP keep driving it; every move runs through the
 * clamping setters and then the listener. setRangeValues must come before the selected values or
 * the indicator mean anything: until then both bounds are 0 and every value maps to 0. Drawing
 * reads the cut selections through the shared preferences and the activity's time arrays.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.jalrinia.screenrecorder.R;

/**
 * The editor's range bar: a left and a right thumb choose a range between 0 and the video's
 * length (ms), and a playback indicator follows the video. The selection (0..1) and the thumb last
 * pressed (0 indicator, 1 left, 2 right) go to the preferences the editor's listeners read. In cut
 * mode (type 1) the parts already chosen ("count select" of the activity's startTimes/endTimes)
 * are drawn in red.
 */
class RangeSeekBar extends View {
    private final EditVideoActivity activity;
    private final int type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 12 dp in pixels; it also insets the track so thumbs at 0 and 1 stay whole
     * inside the view.
     */
    private final float thumbRadius;
    private int absoluteMin, absoluteMax;
    /**
     * Kept as normalizedMin <= normalizedMax, because each setter clamps against the other bound.
     */
    private double normalizedMin = 0, normalizedMax = 1;
    /**
     * Held in absolute units, not as a fraction, and clamped to the absolute range.
     */
    private int indicatorValue;
    private int pressedThumb;
    private RangeSeekBarListener listener;

    RangeSeekBar(EditVideoActivity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        // Writes 0 and 1 to the preferences, so EditVideoActivity.prefs must already exist when a
        // bar is built.
        setNormalizedMinValue(0);
        setNormalizedMaxValue(1);
    }

    void setOnRangeSeekBarChangeListener(RangeSeekBarListener listener) {
        this.listener = listener;
    }

    void setRangeValues(int min, int max) {
        absoluteMin = min;
        absoluteMax = max;
        invalidate();
    }

    Integer getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    Integer getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    void setNormalizedMinValue(double value) {
        // Example: 0.7 while the max is 0.5 gives 0.5, and -0.2 gives 0. commit writes
        // synchronously, so preference readers see the new value at once.
        normalizedMin = Math.max(0, Math.min(value, normalizedMax));
        EditVideoActivity.prefs.edit().putFloat("normalizedMinValue", (float) normalizedMin).commit();
        invalidate();
    }

    void setNormalizedMaxValue(double value) {
        normalizedMax = Math.min(1, Math.max(value, normalizedMin));
        EditVideoActivity.prefs.edit().putFloat("normalizedMaxValue", (float) normalizedMax).commit();
        invalidate();
    }

    int getIndicatorValue() {
        return indicatorValue;
    }

    void setIndicatorValue(int value) {
        indicatorValue = Math.max(absoluteMin, Math.min(value, absoluteMax));
        invalidate();
    }

    private int toValue(double normalized) {
        // Example: range 0..10000 and normalized 0.25 gives 2500.
        return (int) Math.round(absoluteMin + normalized * (absoluteMax - absoluteMin));
    }

    private double toNormalized(int value) {
        // An empty range, as before setRangeValues, gives 0 instead of NaN from 0/0.
        return absoluteMax == absoluteMin ? 0 : (double) (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private float toScreen(double normalized) {
        // Example: width 500 and radius 36 put 0.5 at 36 + 0.5 * 428 = 250.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        double width = getWidth() - 2 * thumbRadius;
        // Touches beyond the track clamp to 0 or 1; before layout, when the width is 0, every x
        // gives 0.
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always four radii, whatever the height spec asks for.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (4 * thumbRadius));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float toMin = Math.abs(x - toScreen(normalizedMin));
            float toMax = Math.abs(x - toScreen(normalizedMax));
            // A touch more than two radii from both thumbs drives the indicator. With the thumbs
            // on top of each other at x 100, a touch at 90 picks the left one, so the pair can be
            // pulled apart either way.
            if (Math.min(toMin, toMax) > 2 * thumbRadius) {
                pressedThumb = 0;
            } else {
                pressedThumb = toMin < toMax || (toMin == toMax && x < toScreen(normalizedMin)) ? 1 : 2;
            }
            EditVideoActivity.prefs.edit().putInt("pressedthumbid", pressedThumb).commit();
        } else if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // On ACTION_DOWN the chosen thumb already jumps to the touch point.
        if (pressedThumb == 1) {
            setNormalizedMinValue(toNormalized(x));
        } else if (pressedThumb == 2) {
            setNormalizedMaxValue(toNormalized(x));
        } else {
            setIndicatorValue(toValue(toNormalized(x)));
        }
        if (listener != null) {
            // This also fires when only the indicator moved; min and max then arrive unchanged.
            listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawRect(thumbRadius, centre - thumbRadius / 4, getWidth() - thumbRadius, centre + thumbRadius / 4, paint);
        int orange = ContextCompat.getColor(getContext(), R.color.orange);
        paint.setColor(type == 1 ? Color.RED : orange);
        canvas.drawRect(toScreen(normalizedMin), centre - thumbRadius / 2, toScreen(normalizedMax), centre + thumbRadius / 2, paint);
        // The loop expects startTimes and endTimes to hold at least count entries, read as
        // absolute values.
        int count = EditVideoActivity.prefs.getInt("count select", 0);
        if (type == 1 && EditVideoActivity.prefs.getBoolean("select is", false)) {
            paint.setColor(Color.argb(160, 255, 0, 0));
            for (int i = 0; i < count; i++) {
                canvas.drawRect(toScreen(toNormalized((int) activity.startTimes[i])), 0,
                        toScreen(toNormalized((int) activity.endTimes[i])), getHeight(), paint);
            }
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.light_white));
        canvas.drawCircle(toScreen(normalizedMin), centre, thumbRadius, paint);
        canvas.drawCircle(toScreen(normalizedMax), centre, thumbRadius, paint);
        paint.setColor(orange);
        // The indicator is drawn as a 4-pixel bar across the view's full height.
        float indicator = toScreen(toNormalized(indicatorValue));
        canvas.drawRect(indicator - 2, 0, indicator + 2, getHeight(), paint);
    }
}
