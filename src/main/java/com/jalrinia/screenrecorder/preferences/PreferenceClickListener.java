/*
 * Handles taps on three settings entries, the output directory, the logo image path and the
 * Samsung debloat entry, each by calling a method on the SettingsFragment. Returning true marks
 * the tap as consumed; any other preference returns false and gets its default click handling.
 */
package com.jalrinia.screenrecorder.preferences;

import android.os.Environment;
import android.preference.Preference;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.helper.StoragePaths;

class PreferenceClickListener implements Preference.OnPreferenceClickListener
{

    final SettingsFragment settings;

    PreferenceClickListener(SettingsFragment settings)
    {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean handled = false;

        if (preference == settings.outputDirPref)
        {
            // The current directory and the internal-storage flag (default true) are copied onto
            // the fragment before either dialog opens.
            settings.lastOutputDirectory = settings.sharedPrefs.getString(
                    settings.getString(ResourceIds.pref_output_directory),
                    Environment.getExternalStorageDirectory().getAbsolutePath());

            settings.defaultInternalStorage = settings.sharedPrefs
                    .getBoolean(settings.getString(ResourceIds.pref_output_dir_internal_storage),
                            true);

            // A second storage first offers a choice of storage; otherwise the file dialog opens
            // directly.
            if (StoragePaths.hasSecondaryExternalStorage(settings.getActivity()))
            {
                settings.showStorageDialog();
            }
            else
            {
                settings.showFileDialog();
            }

            handled = true;

        }
        else if (preference == settings.logoImagePathPref)
        {
            settings.openLogoImagePicker();

            handled = true;
        }
        else if (preference == settings.samsungDebloatPref)
        {
            settings.openPackageDisablerMarket();
            handled = true;
        }

        return handled;
    }
}
