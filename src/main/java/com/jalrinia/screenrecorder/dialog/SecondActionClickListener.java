package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

/**
 * Runs the owner's onDialogNeutral callback, then closes the dialog.
 */
class SecondActionClickListener implements DialogInterface.OnClickListener {
    final PluginDialogFragment callbacks;

    SecondActionClickListener(PluginDialogFragment callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callbacks.owner.onDialogNeutral();
        dialog.dismiss();
    }
}
