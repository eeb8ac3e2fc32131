/*
 * Runs once the trim dialog's player is prepared. Without a range it takes the audio length from
 * the player, then re-checks the repeat box against the video length. It starts position updates
 * after 500 ms and marks the dialog prepared so onResume can restart them.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.media.MediaPlayer;

class TrimPreparedListener implements MediaPlayer.OnPreparedListener {
    final TrimAudioDialog dialog;

    TrimPreparedListener(TrimAudioDialog dialog) {
        this.dialog = dialog;
    }

    public void onPrepared(MediaPlayer mp) {
        if (!this.dialog.hasRange) {
            this.dialog.audioDuration = mp.getDuration();
        }
        this.dialog.updateRepeatCheckBox();
        this.dialog.handler.postDelayed(this.dialog.positionUpdater, 500);
        this.dialog.prepared = true;
    }
}
