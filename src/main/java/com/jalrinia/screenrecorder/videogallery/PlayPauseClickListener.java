/*
 * Toggles playback on the replace-audio screen. With replacement audio loaded, the video and the
 * new audio player are paused and started together; otherwise only the video player is toggled.
 * Each start also restarts the seek bar tick loop, and each click refreshes the play button.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final ReplaceAudioActivity activity;

    PlayPauseClickListener(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.audioReady) {
            if (this.activity.videoPlayer.isPlaying()) {
                this.activity.videoPlayer.pause();
                if (this.activity.newAudioPlayer.isPlaying()) {
                    this.activity.newAudioPlayer.pause();
                }
            } else {
                // Before resuming, the audio is moved to the video's current position so the two
                // start in step: a video at 12500 ms puts the audio at 12500 ms.
                int t = this.activity.videoPlayer.getCurrentPosition();
                this.activity.newAudioPlayer.seekTo(t);
                this.activity.newAudioPlayer.start();
                this.activity.videoPlayer.start();
                // Starts the seek bar tick loop in SeekProgressHandler.
                this.activity.progressHandler.sendEmptyMessage(2);
            }
            this.activity.updatePlayButton();
            // Returns so the video-only branch below does not toggle the video a second time.
            return;
        }
        if (this.activity.videoPlayer.isPlaying()) {
            this.activity.videoPlayer.pause();
        } else {
            this.activity.videoPlayer.start();
            this.activity.progressHandler.sendEmptyMessage(2);
        }
        this.activity.updatePlayButton();
    }
}
