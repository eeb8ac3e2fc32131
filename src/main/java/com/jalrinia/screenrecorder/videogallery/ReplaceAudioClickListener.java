/*
 * Starts replacing the video's audio when replacement audio is loaded, after pausing playback and
 * refreshing the play button and seek bar. Without audio it only shows a toast.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;

class ReplaceAudioClickListener implements View.OnClickListener {
    final ReplaceAudioActivity activity;

    ReplaceAudioClickListener(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.audioReady) {
            this.activity.pausePlayback();
            this.activity.updatePlayButton();
            this.activity.updateSeekProgress();
            // THREAD_POOL_EXECUTOR lets this AddAudioTask run alongside other AsyncTasks instead
            // of waiting on the default serial executor.
            new AddAudioTask(this.activity, this.activity.useUri, this.activity.filePath, this.activity.audioPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), ResourceIds.toast_no_audio_added, Toast.LENGTH_LONG).show();
    }
}
