/*
 * Closes the trim-audio dialog without applying anything when its cancel button is pressed; only
 * the OK listener sends a range back to the activity.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TrimAudioDialog dialog;

    CancelClickListener(TrimAudioDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
