/*
 * Applies the trim dialog's chosen audio range. It reads the selected bounds, caps their length at
 * the video's duration, sends them to the replace-audio activity only if they differ from what was
 * already set, and then closes the dialog.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final TrimAudioDialog dialog;

    OkClickListener(TrimAudioDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        int start = this.dialog.rangeSeekBar.getSelectedMinValue().intValue();
        int stop = this.dialog.rangeSeekBar.getSelectedMaxValue().intValue();
        // Caps the trimmed audio at the video's length: start 10000, stop 90000 and a 60000 video
        // give stop 70000.
        if (this.dialog.videoDuration + start < stop) {
            stop = this.dialog.videoDuration + start;
        }
        if (!this.dialog.hasRange || (this.dialog.hasRange && this.dialog.isRangeChanged(start, stop))) {
            ((ReplaceAudioActivity) this.dialog.getActivity()).trimAudio(start, stop, this.dialog.repeatCheckBox.isChecked());
        }
        this.dialog.dismiss();
    }
}
