package com.jalrinia.screenrecorder.videogallery;

import android.widget.SeekBar;

import com.jalrinia.screenrecorder.ResourceIds;

/**
 * The GIF screen's frame rate, size and loop bars: shows each value beside its bar and keeps the
 * positions in the preferences.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CreateGifActivity activity;

    SeekBarListener(CreateGifActivity activity) {
        this.activity = activity;
    }

    /** Frames per second for a frame rate bar position (at least 1). */
    static int frameRate(int progress) {
        // Position 0 still gives 1 fps, so the rate is never zero.
        return Math.max(1, progress);
    }

    /** GIF width in pixels for a size bar position, in steps of 16. */
    static int gifWidth(int progress) {
        // Positions 0 and 1 both give 16 px; position 20 gives 320 px.
        return Math.max(1, progress) * 16;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bars are told apart by identity against the activity's fields; any other bar is ignored.
        if (seekBar == activity.fpsSeekBar) {
            activity.fpsText.setText(frameRate(progress) + " fps");
        } else if (seekBar == activity.sizeSeekBar) {
            activity.sizeText.setText(gifWidth(progress) + " px");
        } else if (seekBar == activity.loopSeekBar) {
            // Position 0 means play once; every other position means loop forever.
            activity.loopText.setText(progress == 0 ? ResourceIds.loop_value_no : ResourceIds.loop_value_forever);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saved once per drag, on release, not on each step.
        activity.savePreferences();
    }
}
