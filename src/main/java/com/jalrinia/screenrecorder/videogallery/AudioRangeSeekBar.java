package com.jalrinia.screenrecorder.videogallery;

import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;

import com.jalrinia.screenrecorder.preferences.RangeSeekBar;

/**
 * The trim dialog's bar: two thumbs select the part of the audio to use (ms) and a line shows the
 * playback position. Dragging pauses the preview, updates the dialog's duration and repeat box,
 * and the next play starts at the selected start; playback stops at the selected end.
 */
class AudioRangeSeekBar extends RangeSeekBar {
    final TrimAudioDialog dialog;
    private final MediaPlayer player;
    private int position = 0;
    private boolean wasPlaying;

    AudioRangeSeekBar(TrimAudioDialog dialog, MediaPlayer player) {
        // No VideoView: thumbMoved is overridden and never seeks, so the view is never used.
        super(dialog.getActivity(), null, false);
        this.dialog = dialog;
        this.player = player;
    }

    void setRange(int min, int max) {
        // The playback line starts at the start of the range.
        position = min;
        setRangeValues(min, max);
    }

    void setSelectedMinValue(int value) {
        // Moves the thumb without reporting a move, so the dialog's duration and repeat box stay
        // as they are.
        selectedMin = value;
        invalidate();
    }

    void setSelectedMaxValue(int value) {
        selectedMax = value;
        invalidate();
    }

    /**
     * Moves the playback line; at the selected end it pauses the preview. Returns the delay in ms
     * until the position is worth checking again, 0 once paused.
     */
    int updatePlaybackPosition(Integer positionMs) {
        position = positionMs;
        invalidate();
        // seekPending makes the next play start from the selected start.
        if (position >= selectedMax) {
            dialog.pausePlayback();
            dialog.seekPending = true;
            return 0;
        }
        // Checked at most every 500 ms, sooner near the end: position 9800, end 10000 → 200.
        return Math.min(500, selectedMax - position);
    }

    /** True when the player stands outside the selected part. */
    boolean needsSeekToStart() {
        int current = player.getCurrentPosition();
        // The end is exclusive: a player exactly at the end counts as outside.
        return current < selectedMin || current >= selectedMax;
    }

    @Override
    protected void drawMarks(Canvas canvas, float y) {
        paint.setColor(Color.RED);
        canvas.drawLine(toX(position), y - thumbRadius, toX(position), y + thumbRadius, paint);
    }

    @Override
    protected void startTracking() {
        // Remembered so release resumes only a preview that was playing.
        wasPlaying = dialog.isPlaying();
        dialog.pausePlayback();
    }

    @Override
    protected void thumbMoved(int value, boolean seek) {
        // No seek while dragging. E.g. a selection of 2000..7500 gives a duration of 5500.
        dialog.setAudioDuration(selectedMax - selectedMin);
        dialog.updateRepeatCheckBox();
    }

    @Override
    protected void stopTracking() {
        dialog.seekPending = true;
        if (wasPlaying) {
            dialog.startPlayback(true);
        }
    }
}
