/*
 * Button handler that passes false to EncoderChangedDialog.onChoice and then dismisses the clicked
 * dialog.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class FalseChoiceClickListener implements DialogInterface.OnClickListener {
    final EncoderChangedDialog callback;

    FalseChoiceClickListener(EncoderChangedDialog callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onChoice(false);
        dialog.dismiss();
    }
}
