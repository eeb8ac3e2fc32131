package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * The launcher: shows the settings screen and listens for the resolution list while it lives.
 */
public class MainSettings extends Activity
{
    /** Broadcast sent once the list of supported resolutions has been built. */
    public static final String ACTION_RESET_RESOLUTION = "reset resolution";

    static SettingsFragment settingsFragment;

    private SettingsReceiver settingsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        settingsFragment = (SettingsFragment) getFragmentManager().findFragmentById(android.R.id.content);
        if (settingsFragment == null)
        {
            settingsFragment = new SettingsFragment();
            getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
        }
        settingsReceiver = new SettingsReceiver(this);
        registerReceiver(settingsReceiver, new IntentFilter(ACTION_RESET_RESOLUTION));
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(settingsReceiver);
        super.onDestroy();
    }
}
