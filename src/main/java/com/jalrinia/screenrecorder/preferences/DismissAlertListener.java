/*
 * Closes the dialog whose button was clicked; the button id is ignored, so every button it is
 * attached to just dismisses.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener
{

    final SettingsFragment settings;

    DismissAlertListener(SettingsFragment settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        dialog.dismiss();
    }
}
