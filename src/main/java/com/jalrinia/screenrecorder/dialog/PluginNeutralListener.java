/*
 * Neutral-button handler for PluginDialogFragment. The owner's callback runs first, and the
 * clicked window is dismissed afterwards.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

/**
 * Runs the owner's onDialogNeutral callback, then closes the dialog.
 */
class PluginNeutralListener implements DialogInterface.OnClickListener {
    final PluginDialogFragment dialog;

    PluginNeutralListener(PluginDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.owner.onDialogNeutral();
        // dialog is the DialogInterface parameter, not the fragment field.
        dialog.dismiss();
    }
}
