/*
 * Positive-button handler for GenericDialog. It forwards the click to the hosting activity as a
 * RecorderCallback, then closes the clicked window.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

import com.jalrinia.screenrecorder.helper.RecorderCallback;

/**
 * Calls onDialogPositive on the hosting activity, which must implement RecorderCallback.
 */
class PositiveButtonListener implements DialogInterface.OnClickListener {
    final GenericDialog dialog;

    PositiveButtonListener(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast throws ClassCastException when the activity is not a RecorderCallback.
        RecorderCallback act = (RecorderCallback) this.dialog.getActivity();
        act.onDialogPositive();
        // dismiss comes after the callback, so the activity handles the click while the dialog is
        // still open.
        dialog.dismiss();
    }
}
