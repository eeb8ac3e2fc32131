package com.jalrinia.screenrecorder.videogallery;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim dialog's bar: two thumbs select the part of the audio to use (ms) and a line shows the
 * playback position. Dragging pauses the preview, updates the dialog's duration and repeat box,
 * and the next play starts at the selected start; playback stops at the selected end.
 */
class AudioRangeSeekBar extends View {
    final TrimAudioDialog dialog;
    private final MediaPlayer player;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int absoluteMin = 0;
    private int absoluteMax = 1;
    private int selectedMin = 0;
    private int selectedMax = 1;
    private int position = 0;
    /** 0 none, 1 the start thumb, 2 the end thumb */
    private int pressedThumb = 0;
    private boolean wasPlaying;

    AudioRangeSeekBar(TrimAudioDialog dialog, MediaPlayer player) {
        super(dialog.getActivity());
        this.dialog = dialog;
        this.player = player;
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    void setRange(int min, int max) {
        absoluteMin = selectedMin = position = min;
        absoluteMax = selectedMax = max;
        invalidate();
    }

    void setSelectedMinValue(int value) {
        selectedMin = value;
        invalidate();
    }

    void setSelectedMaxValue(int value) {
        selectedMax = value;
        invalidate();
    }

    Integer getSelectedMinValue() {
        return selectedMin;
    }

    Integer getSelectedMaxValue() {
        return selectedMax;
    }

    /**
     * Moves the playback line; at the selected end it pauses the preview. Returns the delay in ms
     * until the position is worth checking again, 0 once paused.
     */
    int updatePlaybackPosition(Integer positionMs) {
        position = positionMs;
        invalidate();
        if (position >= selectedMax) {
            dialog.pausePlayback();
            dialog.seekPending = true;
            return 0;
        }
        return Math.min(500, selectedMax - position);
    }

    /** True when the player stands outside the selected part. */
    boolean needsSeekToStart() {
        int current = player.getCurrentPosition();
        return current < selectedMin || current >= selectedMax;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (thumbRadius * 3));
    }

    private float toX(int value) {
        return thumbRadius + (getWidth() - 2 * thumbRadius) * (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private int toValue(float x) {
        float fraction = (x - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius);
        return absoluteMin + Math.round(Math.min(1, Math.max(0, fraction)) * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        paint.setColor(Color.RED);
        canvas.drawLine(toX(position), y - thumbRadius, toX(position), y + thumbRadius, paint);
        paint.setColor(Color.rgb(0, 77, 64));
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = Math.abs(event.getX() - toX(selectedMin)) <= Math.abs(event.getX() - toX(selectedMax)) ? 1 : 2;
                wasPlaying = dialog.isPlaying();
                dialog.pausePlayback();
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(event.getX());
                pressedThumb = 0;
                dialog.seekPending = true;
                if (wasPlaying) {
                    dialog.startPlayback(true);
                }
                return true;
        }
        return false;
    }

    private void moveThumb(float x) {
        if (pressedThumb == 1) {
            selectedMin = Math.min(toValue(x), selectedMax);
        } else if (pressedThumb == 2) {
            selectedMax = Math.max(toValue(x), selectedMin);
        }
        invalidate();
        dialog.setAudioDuration(selectedMax - selectedMin);
        dialog.updateRepeatCheckBox();
    }
}
