/*
 * Runs when the video player reaches the end: it refreshes the play button, seeks the video view
 * to position 100 and pauses the replacement audio player if it is still playing.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerSetupListener preparedListener;

    CompletionListener(PlayerSetupListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void onCompletion(MediaPlayer mp) {
        this.preparedListener.activity.updatePlayButton();
        this.preparedListener.activity.videoView.seekTo(100);
        // Checks audioReady first, so newAudioPlayer is only queried while replacement audio is
        // loaded.
        if (this.preparedListener.activity.audioReady && this.preparedListener.activity.newAudioPlayer.isPlaying()) {
            this.preparedListener.activity.newAudioPlayer.pause();
        }
    }
}
