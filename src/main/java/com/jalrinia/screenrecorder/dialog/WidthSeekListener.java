package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

/**
 * Neutral button of the SD card tutorial: sends no result, only dismisses.
 */
class WidthSeekListener implements DialogInterface.OnClickListener {
    final ExternalSdcardDialog dialog;

    WidthSeekListener(ExternalSdcardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
