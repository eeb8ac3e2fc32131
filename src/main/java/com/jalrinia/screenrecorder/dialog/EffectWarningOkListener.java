/*
 * OK handler of the effect warning. It first saves the not-again checkbox through the fragment,
 * then dismisses the clicked dialog.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class EffectWarningOkListener implements DialogInterface.OnClickListener {
    final EffectWarningDialog dialog;

    EffectWarningOkListener(EffectWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.saveNotShowAgain();
        // Here dialog is the DialogInterface parameter, which hides the field of the same name.
        dialog.dismiss();
    }
}
