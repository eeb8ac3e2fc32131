package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

import com.jalrinia.screenrecorder.helper.RecorderCallback;

/**
 * Calls onDialogNeutral on the hosting activity. This is only attached for the "neutral" task.
 */
class NeutralButtonListener implements DialogInterface.OnClickListener {
    final GenericDialog dialog;

    NeutralButtonListener(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RecorderCallback act = (RecorderCallback) this.dialog.getActivity();
        act.onDialogNeutral();
        dialog.dismiss();
    }
}
