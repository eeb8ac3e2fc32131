package com.jalrinia.screenrecorder.videogallery;

import android.media.MediaPlayer;

class PlayerSetupListener implements MediaPlayer.OnPreparedListener {
    final ReplaceAudioActivity activity;

    PlayerSetupListener(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer mp) {
        // The prepared player is stored; with added audio it is muted so only the new track is
        // heard.
        this.activity.audioPlayer = mp;
        if (this.activity.audioReady) {
            this.activity.audioPlayer.setVolume(0.0f, 0.0f);
        }
        this.activity.audioPlayer.setOnCompletionListener(new CompletionListener(this));
        this.activity.duration = this.activity.audioPlayer.getDuration();
        this.activity.endText.setText(this.activity.formatTime(this.activity.duration));
        this.activity.startText.setText(this.activity.formatTime(this.activity.audioPlayer.getCurrentPosition()));
        // Max 1000 matches the per mille scale used by the handler and the seek listeners.
        this.activity.seekBar.setMax(1000);
        // With added audio, the listener that also pauses and resyncs newAudioPlayer is chosen.
        if (this.activity.audioReady) {
            this.activity.seekBar.setOnSeekBarChangeListener(this.activity.audioSeekListener);
        } else {
            this.activity.seekBar.setOnSeekBarChangeListener(this.activity.trimSeekListener);
        }
        this.activity.updateSeekProgress();
        this.activity.updatePlayButton();
    }
}
