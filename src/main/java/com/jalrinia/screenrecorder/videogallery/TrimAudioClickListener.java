/*
 * Opens the trim-audio dialog for the loaded replacement audio, passing the video duration and the
 * current range. Playback is paused and the play button and seek bar are refreshed first. Without
 * loaded audio it shows a toast instead.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;

class TrimAudioClickListener implements View.OnClickListener {
    final ReplaceAudioActivity activity;

    TrimAudioClickListener(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.audioReady) {
            this.activity.pausePlayback();
            this.activity.updatePlayButton();
            this.activity.updateSeekProgress();
            // The current start, end and repeat choice are passed so the dialog opens on the range
            // already chosen.
            new TrimAudioDialog(this.activity, this.activity.audioUri, this.activity.duration, true, this.activity.startMs, this.activity.endMs, this.activity.repeatAudio).show(this.activity.getFragmentManager().beginTransaction(), "TrimAudio");
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), ResourceIds.toast_no_audio_added, Toast.LENGTH_LONG).show();
    }
}
