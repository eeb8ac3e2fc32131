/*
 * Seek bar listener used when replacement audio is loaded. It converts progress to a video
 * position like the video-only listener and also pauses the new audio player when a drag begins.
 * When the drag ends, if the video was playing, it moves the audio to the video's position and
 * restarts both.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.widget.SeekBar;

class SeekWithAudioListener implements SeekBar.OnSeekBarChangeListener {
    final ReplaceAudioActivity activity;

    SeekWithAudioListener(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 500 on a 90000 ms video gives 45000 ms.
        int position = Math.round(((float) progress / 1000.0f) * ((float) this.activity.duration));
        if (fromUser) {
            seekBar.setProgress(progress);
            this.activity.videoPlayer.seekTo(position);
        }
        this.activity.startText.setText(this.activity.formatTime(position));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.progressHandler.removeMessages(2);
        this.activity.trackingTouch = true;
        this.activity.seekPending = this.activity.videoView.isPlaying();
        if (this.activity.seekPending) {
            this.activity.videoView.pause();
        }
        // The audio is paused whether or not the video was playing, so a drag always silences it.
        if (this.activity.newAudioPlayer.isPlaying()) {
            this.activity.newAudioPlayer.pause();
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.trackingTouch = false;
        if (this.activity.seekPending) {
            // The audio takes the video's position, so both resume from the point where the user
            // released the bar.
            this.activity.newAudioPlayer.seekTo(this.activity.videoView.getCurrentPosition());
            this.activity.newAudioPlayer.start();
            this.activity.videoView.start();
            this.activity.progressHandler.sendEmptyMessage(2);
        }
    }
}
