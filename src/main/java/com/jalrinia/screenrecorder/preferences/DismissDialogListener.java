/*
 * Dismisses the dialog whose button was pressed, for any button id; nothing is saved and no other
 * state is touched.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{

    final SettingsFragment settings;

    DismissDialogListener(SettingsFragment settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
