/*
 * Toggles preview playback in the trim dialog. The first press starts from the selected range
 * start and marks the dialog as started; later presses pause or resume.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final TrimAudioDialog dialog;

    PlayClickListener(TrimAudioDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // A player call made in the wrong state is logged instead of crashing the click.
        try {
            if (!this.dialog.started) {
                this.dialog.startPlayback(Boolean.valueOf(true));
                this.dialog.started = true;
            } else if (this.dialog.player.isPlaying()) {
                this.dialog.pausePlayback();
            } else {
                this.dialog.startPlayback(Boolean.valueOf(true));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
