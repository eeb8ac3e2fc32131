package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

import com.jalrinia.screenrecorder.helper.RecorderCallback;

/**
 * Calls onDialogNegative on the hosting activity, which must implement RecorderCallback or a
 * ClassCastException is thrown.
 */
class NegativeButtonListener implements DialogInterface.OnClickListener {
    final GenericDialog dialog;

    NegativeButtonListener(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final RecorderCallback act = (RecorderCallback) this.dialog.getActivity();
        act.onDialogNegative();
        dialog.dismiss();
    }
}
