/*
 * Self-reposting task that moves the trim dialog's range bar to the player's position, every 500
 * ms by default.
 */
package com.jalrinia.screenrecorder.videogallery;

class PositionUpdater implements Runnable {
    final TrimAudioDialog dialog;

    PositionUpdater(TrimAudioDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        int delay = 500;
        if (this.dialog.player.isPlaying()) {
            int nextDelay = this.dialog.rangeSeekBar.updatePlaybackPosition(Integer.valueOf(this.dialog.player.getCurrentPosition()));
            // A positive value returned by the bar replaces the 500 ms default; zero or less keeps
            // the default.
            if (nextDelay > 0) {
                delay = nextDelay;
            }
        }
        // Always reposts itself, so it keeps running until onPause or onDismiss removes it from
        // the handler.
        this.dialog.handler.postDelayed(this, (long) delay);
    }
}
