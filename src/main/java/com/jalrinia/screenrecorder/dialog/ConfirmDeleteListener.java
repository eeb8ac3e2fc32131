/*
 * Positive-button handler for the delete confirmation. It asks the gallery adapter to delete the
 * file at the dialog's position, then dismisses the dialog.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteConfirmDialog dialog;

    ConfirmDeleteListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both fields are set before any click: position in onCreate from the arguments, and
        // videos in onCreateDialog from the hosting activity.
        this.dialog.videos.deleteFile(this.dialog.position);
        this.dialog.dismiss();
    }
}
