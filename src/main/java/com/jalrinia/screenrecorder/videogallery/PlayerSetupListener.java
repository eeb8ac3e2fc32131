/*
 * Finishes setup once the video player is prepared. It stores the player on the activity, mutes it
 * when replacement audio is loaded, and installs the completion listener. It then shows the
 * duration and current time and picks the seek listener that matches whether audio is loaded.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.media.MediaPlayer;

class PlayerSetupListener implements MediaPlayer.OnPreparedListener {
    final ReplaceAudioActivity activity;

    PlayerSetupListener(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer mp) {
        this.activity.videoPlayer = mp;
        if (this.activity.audioReady) {
            // The video is muted so only the replacement audio is heard.
            this.activity.videoPlayer.setVolume(0.0f, 0.0f);
        }
        this.activity.videoPlayer.setOnCompletionListener(new CompletionListener(this));
        this.activity.duration = this.activity.videoPlayer.getDuration();
        this.activity.endText.setText(this.activity.formatTime(this.activity.duration));
        this.activity.startText.setText(this.activity.formatTime(this.activity.videoPlayer.getCurrentPosition()));
        // The bar counts in thousandths of the duration; the seek listeners and
        // SeekProgressHandler convert between that scale and milliseconds.
        this.activity.seekBar.setMax(1000);
        if (this.activity.audioReady) {
            this.activity.seekBar.setOnSeekBarChangeListener(this.activity.audioSeekListener);
        } else {
            this.activity.seekBar.setOnSeekBarChangeListener(this.activity.videoSeekListener);
        }
        this.activity.updateSeekProgress();
        this.activity.updatePlayButton();
    }
}
