/*
 * This is the launcher activity. It reuses the settings fragment already attached at
 * android.R.id.content, or adds a new one. It listens for ACTION_RESET_RESOLUTION from onCreate
 * until onDestroy. On a fresh start it either shows the overlay warning or starts RecordService
 * straight away. The dialog answers through OverlayWarningCallback: positive starts the service,
 * cancel closes the activity, and negative and neutral do nothing.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.jalrinia.screenrecorder.MenuRes;
import com.jalrinia.screenrecorder.RecordService;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.dialog.OverlayWarningCallback;
import com.jalrinia.screenrecorder.dialog.OverlayWarningDialog;
import com.jalrinia.screenrecorder.helper.RecorderCallback;

/**
 * The launcher: shows the settings screen and listens for the resolution list while it lives; its
 * menu opens the FAQ.
 */
public class MainSettings extends Activity implements RecorderCallback, OverlayWarningCallback
{
    /** Broadcast sent once the list of supported resolutions has been built. */
    public static final String ACTION_RESET_RESOLUTION = "reset resolution";

    /**
     * This field is static, so it is shared by all instances; each onCreate points it at the
     * current instance's fragment.
     */
    static SettingsFragment settingsFragment;

    private SettingsReceiver settingsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself. Looking it up first
        // keeps a second fragment from being stacked on the first.
        settingsFragment = (SettingsFragment) getFragmentManager().findFragmentById(android.R.id.content);
        if (settingsFragment == null)
        {
            settingsFragment = new SettingsFragment();
            getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
        }
        settingsReceiver = new SettingsReceiver(this);
        // Registration here pairs with unregisterReceiver in onDestroy, and the pair must stay
        // balanced: unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(settingsReceiver, new IntentFilter(ACTION_RESET_RESOLUTION));
        // The recorder's control bar comes up with the app; a launch first warns about the overlay.
        if (savedInstanceState == null)
        {
            // The warning appears only on an ACTION_MAIN launch while the "not again" flag is
            // unset (it defaults to false). Any other action, or the flag set, starts the service
            // directly. Because of the outer check, a rotation neither shows the dialog again nor
            // restarts the service.
            if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && !PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean(getString(ResourceIds.pref_overlay_warning_not_again), false))
            {
                new OverlayWarningDialog(this).show(getFragmentManager(), "overlay warning");
            }
            else
            {
                onDialogPositive();
            }
        }
    }

    @Override
    public void onDialogPositive()
    {
        // If the service is already running, another startService only delivers a further start
        // command to it.
        startService(new Intent(this, RecordService.class));
    }

    @Override
    public void onDialogNegative()
    {
    }

    @Override
    public void onDialogNeutral()
    {
    }

    @Override
    public void onOverlayWarningCancelled()
    {
        // Cancelling the warning closes the launcher without starting the recorder.
        finish();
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
        // The receiver is removed before super.onDestroy, while the activity is still valid.
        unregisterReceiver(settingsReceiver);
        super.onDestroy();
    }
}
