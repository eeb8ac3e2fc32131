/*
 * Handler that drives the replace-audio seek bar. Message 2 sets the bar from the video position
 * and, while the video plays and the user is not dragging, schedules the next tick.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.os.Handler;
import android.os.Message;

class SeekProgressHandler extends Handler {
    final ReplaceAudioActivity activity;

    SeekProgressHandler(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                int t = this.activity.videoPlayer.getCurrentPosition();
                // Long arithmetic keeps t * 1000 from overflowing an int for long videos; t 30000
                // of 120000 gives 250.
                this.activity.seekBar.setProgress((int) (((long) t) * 1000 / ((long) this.activity.duration)));
                if (!this.activity.trackingTouch && this.activity.videoView.isPlaying()) {
                    // Waits until the next whole second of playback: t 3400 gives a 600 ms delay.
                    sendMessageDelayed(obtainMessage(2), (long) (1000 - (t % 1000)));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
