/*
 * Positive-button handler for PluginDialogFragment. The owner's callback runs first, and the
 * clicked window is dismissed afterwards.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

/**
 * Starts the owner's action through the onDialogPositive callback.
 */
class PluginPositiveListener implements DialogInterface.OnClickListener {
    final PluginDialogFragment dialog;

    PluginPositiveListener(PluginDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.owner.onDialogPositive();
        // dialog is the DialogInterface parameter, not the fragment field.
        dialog.dismiss();
    }
}
