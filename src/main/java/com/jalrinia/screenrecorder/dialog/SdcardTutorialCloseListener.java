package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

/**
 * Neutral button of the SD card tutorial: sends no result, only dismisses.
 */
class SdcardTutorialCloseListener implements DialogInterface.OnClickListener {
    final ExternalSdcardDialog dialog;

    SdcardTutorialCloseListener(ExternalSdcardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter, not the field, is dismissed; ExternalSdcardDialog itself gets no call.
        dialog.dismiss();
    }
}
