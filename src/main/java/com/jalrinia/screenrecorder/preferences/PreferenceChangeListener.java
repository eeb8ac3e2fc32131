/*
 * Vets changes to several settings before they are stored, since returning false from
 * onPreferenceChange makes the preference keep its old value. It reads two unlock flags from
 * settingsHelper on every call, then picks a branch by comparing the preference against fields of
 * the SettingsFragment. Each branch accepts, rejects with a toast, or rejects while opening a
 * dialog; the time-lapse branch also switches audio recording off as a side effect. A preference
 * with no branch is accepted.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.DialogFragment;
import android.os.Environment;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.dialog.EncoderChangedDialog;
import com.jalrinia.screenrecorder.dialog.TutorialDialog;
import com.jalrinia.screenrecorder.helper.StoragePaths;

import java.io.File;

class PreferenceChangeListener implements Preference.OnPreferenceChangeListener
{

    final SettingsFragment settings;

    PreferenceChangeListener(SettingsFragment settings)
    {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {

        // pref_vip1 is the key PurchaseFinishedListener sets after a donation; either flag unlocks
        // the magic button, but only pref_vip1 unlocks the face camera.
        Boolean overlaysUnlocked = settings.settingsHelper.getBoolean(
                settings.getString(ResourceIds.pref_vip1), false);
        Boolean magicUnlocked = settings.settingsHelper.getBoolean(
                settings.getString(ResourceIds.pref_unlock_magic_button), false);

        boolean handled = true;

        if (preference.equals(settings.recordingEnginePref))
        {
            // Engine value "2" is accepted at once; any other engine is accepted only when output
            // is on internal storage (flag default true) or in the second app-specific Movies
            // directory.
            if (newValue.toString().equals("2"))
            {
                handled = true;
            }
            else
            {
                Boolean internalStorage = settings.sharedPrefs.getBoolean(
                        settings.getString(ResourceIds.pref_output_dir_internal_storage), true);

                if (internalStorage == true)
                {
                    handled = true;
                }
                else
                {
                    // filesDirs[1] is read only after hasSecondaryExternalStorage returns true,
                    // and is compared with the saved output directory, which defaults to the
                    // external storage root.
                    if (StoragePaths.hasSecondaryExternalStorage(settings.getActivity()))
                    {
                        File filesDirs[] = settings.getActivity().getExternalFilesDirs(
                                Environment.DIRECTORY_MOVIES);

                        String outpathDir = settings.sharedPrefs.getString(
                                        settings.getString(ResourceIds.pref_output_directory),
                                        Environment.getExternalStorageDirectory().getAbsolutePath());

                        String secondEmmcPath = filesDirs[1].getAbsolutePath();

                        if (secondEmmcPath.equals(outpathDir))
                        {
                            handled = true;

                        }
                        else
                        {
                            // Rejects the engine change and opens EncoderChangedDialog with this
                            // fragment as its target and request code 12346.
                            DialogFragment encoderDialog = new EncoderChangedDialog();
                            encoderDialog.setTargetFragment(settings, 12346);
                            encoderDialog.show(settings.getFragmentManager(), "encoder");
                            handled = false;
                        }
                    }
                    else
                    {
                        // With no second storage, external output cannot be in the second Movies
                        // directory, so the engine change is rejected the same way.
                        DialogFragment encoderDialog = new EncoderChangedDialog();

                        encoderDialog.setTargetFragment(settings, 12346);
                        encoderDialog.show(settings.getFragmentManager(), "encoder");
                        handled = false;
                    }
                }
            }
        }
        else if (preference.equals(settings.stopByNotificationPref)
                || preference.equals(settings.useButtonStopPref)
                || preference.equals(settings.timeLimitEnablePref)
                || preference.equals(settings.stopOnScreenOffPref)
                || preference.equals(settings.stopOnShakePref))
        {
            // All five stop switches share one rule: settings.isStopOptionOtherwiseEnabled decides
            // from the switch and its new value whether the change may go through, and when it
            // returns false a toast is shown and the switch keeps its state.
            SwitchPreference switchPreference = (SwitchPreference) preference;

            Boolean uncheckIsLegal = settings
                    .isStopOptionOtherwiseEnabled(switchPreference, newValue);

            if (uncheckIsLegal)
            {
                handled = true;
            }
            else
            {
                Toast.makeText(settings.getActivity(), ResourceIds.toast_can_not_uncheck_checkbox,
                        Toast.LENGTH_LONG).show();
                handled = false;
            }
        }
        else if (preference.equals(settings.magicButtonPref))
        {
            // Either unlock flag lets the magic button change; otherwise
            // TutorialDialog.newInstance(1, false) is shown and the change is refused.
            if (overlaysUnlocked || magicUnlocked)
            {
                handled = true;
            }
            else
            {
                DialogFragment dialog = TutorialDialog.newInstance(1, false);
                dialog.show(settings.getFragmentManager(), "dialog");
                handled = false;
            }
        }
        else if (preference.equals(settings.watermarkTextSizePref))
        {
            // Validates the text in the dialog's EditText rather than newValue; an empty box is
            // refused and sizes 8 to 72 pass, e.g. 72 is kept while 7 and 73 are refused.
            EditText sizeBox = settings.watermarkTextSizePref.getEditText();
            Editable textValue = sizeBox.getText();
            int textSize;

            if (textValue.length() == 0)
            {
                handled = false;
            }
            else
            {
                textSize = Integer.parseInt(textValue.toString());
                handled = (textSize < 73 && textSize > 7);
            }
        }
        else if (preference.equals(settings.audioRecordPref))
        {
            boolean audio_record = (Boolean) newValue;

            // Switching audio off always passes; switching it on passes only while time-lapse is
            // "1.0", and at any other time-lapse value a toast appears and the switch stays off.
            if (settings.timeLapsePref.getValue().equals("1.0") || !audio_record)
            {
                handled = true;
            }
            else
            {
                Toast.makeText(settings.getActivity(),
                        ResourceIds.toast_cannot_record_audio_in_timelapse,
                        Toast.LENGTH_LONG).show();
                handled = false;
            }

        }
        else if (preference.equals(settings.timeLapsePref))
        {
            String timelapseString = String.valueOf(newValue);
            // getValue still returns the old setting here, so this fires only when leaving "1.0";
            // audio is switched off then, matching the audio rule above. The new time-lapse value
            // is always accepted.
            if (settings.timeLapsePref.getValue().equals("1.0") && !timelapseString.equals("1.0"))
            {
                SwitchPreference recordAudio = (SwitchPreference) settings
                        .findPreference(
                                settings.getString(ResourceIds.pref_audio_record_enable));

                recordAudio.setChecked(false);
            }
            handled = true;
        }
        else if (preference.equals(settings.showFacecamPref))
        {
            // The face camera needs the pref_vip1 flag; the magic-button unlock alone is not
            // enough, and TutorialDialog.newInstance(2, false) is shown instead.
            if (overlaysUnlocked)
            {
                handled = true;
            }
            else
            {
                DialogFragment dialog = TutorialDialog.newInstance(2, false);
                dialog.show(settings.getFragmentManager(), "dialog");
                handled = false;
            }
        }

        return handled;
    }
}
