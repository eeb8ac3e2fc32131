/*
 * Seek bar listener for video-only playback. It maps the bar's 0 to 1000 progress to a video
 * position and keeps the elapsed-time text in step. While the user drags, it stops the tick loop
 * and pauses the video, and it resumes only if the video was playing.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReplaceAudioActivity activity;

    SeekListener(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 250 on a 60000 ms video gives position 15000 ms.
        int position = Math.round(((float) progress / 1000.0f) * ((float) this.activity.duration));
        if (fromUser) {
            seekBar.setProgress(progress);
            this.activity.videoPlayer.seekTo(position);
        }
        this.activity.startText.setText(this.activity.formatTime(position));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Drops queued ticks so SeekProgressHandler does not set the bar while it is being
        // dragged.
        this.activity.progressHandler.removeMessages(2);
        this.activity.trackingTouch = true;
        this.activity.seekPending = this.activity.videoView.isPlaying();
        if (this.activity.seekPending) {
            this.activity.videoView.pause();
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.trackingTouch = false;
        if (this.activity.seekPending) {
            this.activity.videoView.start();
            this.activity.progressHandler.sendEmptyMessage(2);
        }
    }
}
