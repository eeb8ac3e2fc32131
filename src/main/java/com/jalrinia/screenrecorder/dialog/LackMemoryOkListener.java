/*
 * OK handler of the low-memory warning. It only closes the clicked window, through the
 * DialogInterface parameter rather than the stored fragment.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class LackMemoryOkListener implements DialogInterface.OnClickListener {
    final LackMemoryDialog dialog;
    LackMemoryOkListener(LackMemoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
