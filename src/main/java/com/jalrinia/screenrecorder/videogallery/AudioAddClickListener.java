/*
 * Handles the add-audio button on the replace-audio screen. It stops playback, then opens the
 * audio picker straight away or first shows the AAC warning dialog, depending on a saved
 * preference.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.preference.PreferenceManager;
import android.view.View;

import com.jalrinia.screenrecorder.ResourceIds;

class AudioAddClickListener implements View.OnClickListener {
    final ReplaceAudioActivity activity;

    AudioAddClickListener(ReplaceAudioActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.pausePlayback();
        this.activity.updatePlayButton();
        // Reads a boolean from the default preferences, which is false when unset, so only a
        // stored true skips the warning dialog.
        if (PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).getBoolean(this.activity.getString(ResourceIds.pref_aac_audio_not_again), false)) {
            this.activity.openAudioPicker();
        } else {
            new AacWarningDialog(this.activity).show(this.activity.getFragmentManager().beginTransaction(), "aac");
        }
    }
}
