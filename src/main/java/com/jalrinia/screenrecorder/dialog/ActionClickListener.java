package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

/**
 * Starts the owner's action through the onDialogPositive callback.
 */
class ActionClickListener implements DialogInterface.OnClickListener {
    final PluginDialogFragment callbacks;

    ActionClickListener(PluginDialogFragment callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callbacks.owner.onDialogPositive();
        dialog.dismiss();
    }
}
