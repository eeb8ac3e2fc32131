package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalrinia.screenrecorder.MenuRes;
import com.jalrinia.screenrecorder.ViewIds;

/**
 * The launcher: shows the settings screen and listens for the resolution list while it lives; its
 * menu opens the FAQ.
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
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MenuRes.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == ViewIds.action_open_faq)
        {
            startActivity(new Intent(this, FaqActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(settingsReceiver);
        super.onDestroy();
    }
}
