package com.jalrinia.screenrecorder.videogallery;

import android.widget.SeekBar;

/**
 * Told by the GIF screen's range bar (with no SeekBar) when a thumb moves: shows the new duration.
 */
class GifRangeChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CreateGifActivity activity;

    GifRangeChangeListener(CreateGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for every change, whether from the user or from code, so the label always
        // matches the range.
        activity.updateDurationLabel();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
