/*
 * Negative-button handler for the delete confirmation. It only dismisses the owning
 * DeleteConfirmDialog, so no file is removed.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteConfirmDialog dialog;

    CancelDeleteListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
