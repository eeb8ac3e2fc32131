/*
 * Button handler that passes true to EncoderChangedDialog.onChoice and then dismisses the clicked
 * dialog.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class TrueChoiceClickListener implements DialogInterface.OnClickListener {
    final EncoderChangedDialog callback;

    TrueChoiceClickListener(EncoderChangedDialog callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onChoice(true);
        dialog.dismiss();
    }
}
