/*
 * Agree-button handler for the SD card warning. It reports true to the target fragment and then
 * dismisses the fragment.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class ExternalWarningAgreeListener implements DialogInterface.OnClickListener {
    final ExternalSdcardWarningDialog dialog;

    ExternalWarningAgreeListener(ExternalSdcardWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The report comes before dismiss, so the target fragment gets the choice before this
        // fragment is removed.
        this.dialog.finishWithResult(true);
        this.dialog.dismiss();
    }
}
