/*
 * On any broadcast, calls resetResolution on the static MainSettings.settingsFragment and ignores
 * the intent; that field must be set whenever a broadcast can arrive.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsReceiver extends BroadcastReceiver
{
    final MainSettings settings;

    SettingsReceiver(MainSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        MainSettings.settingsFragment.resetResolution();
    }
}
