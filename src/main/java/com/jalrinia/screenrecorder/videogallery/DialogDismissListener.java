/*
 * Dialog button handler for the repair screen that dismisses the dialog whose button was clicked,
 * whatever the button id.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final RepairVideoActivity activity;

    DialogDismissListener(RepairVideoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
