package com.jalrinia.screenrecorder.videogallery;

import android.media.MediaPlayer;

/**
 * Loops the GIF screen's video preview once it is ready to play.
 */
class LoopOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final CreateGifActivity activity;

    LoopOnPreparedListener(CreateGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Looping is set on the prepared player, so the preview restarts at its end.
        mp.setLooping(true);
    }
}
