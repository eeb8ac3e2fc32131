/*
 * Once the video player is prepared, seeks the activity's video view back to the saved
 * playPosition, so playback resumes where it was.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.media.MediaPlayer;

class RestorePositionListener implements MediaPlayer.OnPreparedListener {

    final EditVideoActivity activity;

    RestorePositionListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoView.seekTo(activity.playPosition);
    }
}
