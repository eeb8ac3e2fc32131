/*
 * Builds and maintains the recorder's settings screen: it inflates the preference XML, caches the
 * preferences it works on, attaches the shared click and change listeners, and keeps each summary
 * and enabled state in step with the stored values through refreshSummary.
 * onSharedPreferenceChanged handles later edits: it refreshes summaries, toggles dependent option
 * groups, adds or removes the countdown-value and time-position rows, and sends string-action
 * broadcasts so overlays can react. Choosing an output folder runs through dialogs and pickers
 * whose answers come back through onActivityResult, routed by request code, or through
 * onDirectorySelected. Each of these paths writes the directory, its internal-storage flag and
 * sometimes a tree URI to preferences, and mirrors the path in outputDirectory for the summary.
 * The change listener is registered in onCreate and again in onResume, and removed in onPause.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.DocumentsContract;
import android.support.v4.util.Pair;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ArrayRes;
import com.jalrinia.screenrecorder.Defaults;
import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.XmlRes;
import com.jalrinia.screenrecorder.colorpicker.ColorPickerPreference;
import com.jalrinia.screenrecorder.dialog.DirectoryPickerDialog;
import com.jalrinia.screenrecorder.dialog.DirectorySelectedCallback;
import com.jalrinia.screenrecorder.dialog.EffectWarningDialog;
import com.jalrinia.screenrecorder.dialog.ExternalSdcardDialog;
import com.jalrinia.screenrecorder.dialog.ExternalSdcardWarningDialog;
import com.jalrinia.screenrecorder.dialog.StorageChoiceDialog;
import com.jalrinia.screenrecorder.helper.FontScanner;
import com.jalrinia.screenrecorder.helper.ShowTouchesSettings;
import com.jalrinia.screenrecorder.helper.StoragePaths;
import com.jalrinia.screenrecorder.helper.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Hosts the settings screen. As DirectorySelectedCallback it receives the folder picked in
 * DirectoryPickerDialog. As OnSharedPreferenceChangeListener it hears every write to the default
 * preferences while registered, including the writes this class makes itself.
 */
public class SettingsFragment
extends PreferenceFragment
implements SharedPreferences.OnSharedPreferenceChangeListener,
DirectorySelectedCallback {
  /**
   * Request code for the document-tree picker. Because it is final with a constant initializer, it
   * is a constant expression, which lets onActivityResult use it as a case label.
   */
  private final int outputDirRequestCode = 12345;

  /**
   * Resolution strings read from preferences in updateResolutionList; each must start with an
   * integer width followed by "x", such as "1920x1080".
   */
  private Set resolutionSet;
  /**
   * The same strings as resolutionSet, reordered widest first.
   */
  private String[] resolutionValues;
  /**
   * The sorted list after dropping entries equal to their predecessor; it becomes both the entries
   * and the values of resolutionPref.
   */
  private String[] uniqueResolutionValues;
  /**
   * Empty fallback for getStringSet, so a missing stored list leaves the resolution entries
   * untouched.
   */
  private Set defaultResolutionSet = new HashSet();
  private ListPreference resolutionPref;
  private FontPreference fontPref;
  EditTextPreference watermarkTextSizePref;
  Preference outputDirPref;
  private SwitchPreference showTimeRecordingPref;
  ListPreference recordingEnginePref;
  Preference logoImagePathPref;
  /**
   * Directory that onSdcardResult restores when the user declines the sd-card warning.
   */
  String lastOutputDirectory;
  private EditTextPreference timeLimitPref;
  private SwitchPreference enableWatermarkPref;
  private SwitchPreference enableLogoPref;
  SwitchPreference showFacecamPref;
  /**
   * Path shown as the output-directory summary. refreshSummary reads this field, not preferences,
   * so every path that stores a new directory sets it before asking for a refresh. It stays empty
   * until onCreate loads the stored value.
   */
  private String outputDirectory = "";
  /**
   * Internal-storage flag written back together with lastOutputDirectory when the sd-card warning
   * is declined.
   */
  Boolean defaultInternalStorage = true;
  private SwitchPreference countdownPref;
  SwitchPreference magicButtonPref;
  SwitchPreference stopByNotificationPref;
  SwitchPreference useButtonStopPref;
  SwitchPreference timeLimitEnablePref;
  SwitchPreference stopOnScreenOffPref;
  SwitchPreference stopOnShakePref;
  ListPreference timeLapsePref;
  SwitchPreference audioRecordPref;
  Preference samsungDebloatPref;
  private ListPreference bitratePref;

  SharedPreferences sharedPrefs;
  EncryptedSharedPreferences settingsHelper;
  /**
   * Listener objects built once in the constructor around this fragment and shared by every
   * preference they are attached to in onCreate.
   */
  Preference.OnPreferenceClickListener clickListener;
  Preference.OnPreferenceChangeListener changeListener;

  /**
   * Builds the two listeners before onCreate runs, so they exist when onCreate attaches them. With
   * setRetainInstance(true) the same instance and listeners survive configuration changes.
   */
  public SettingsFragment() {
    this.clickListener = new PreferenceClickListener(this);
    this.changeListener = new PreferenceChangeListener(this);
  }

  /**
   * Handles request 12346. A missing "result" extra counts as yes. A yes resets the output to the
   * external storage root, marks it internal and sets the recording engine to "1". The
   * ListPreference persists that value, so onSharedPreferenceChanged then refreshes the engine
   * summary.
   */
  private void onOutputDirSelected(int requestCode, int resultCode, Intent intent) {
    if (intent == null) {
      return;
    }
    if (intent.getBooleanExtra("result", true)) {
      this.outputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
      this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_output_dir_internal_storage), true).commit();
      this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_output_directory), this.outputDirectory).commit();
      this.recordingEnginePref.setValue("1");
      Toast.makeText(this.getActivity(), ResourceIds.toast_output_dir_changed, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Handles the StorageChoiceDialog answer (888). Internal storage, or a missing "internal" extra,
   * opens the folder browser. For external storage the next step depends on the recording engine.
   * With engine "1", which is also the fallback when nothing is stored, the app-specific Movies
   * folder on the secondary volume is used directly. Otherwise the document-tree picker opens,
   * preceded by a tutorial dialog unless that was turned off.
   */
  private void onStorageChosen(int requestCode, int resultCode, Intent intent) {
    if (intent == null) {
      return;
    }
    if (intent.getBooleanExtra("internal", true)) {
      this.showFileDialog();
      return;
    }
    if (this.sharedPrefs.getString(this.getString(ResourceIds.pref_recording_engine), "1").equals("1")) {
      if (StoragePaths.hasSecondaryExternalStorage(this.getActivity())) {
        // Index 0 of getExternalFilesDirs is the primary volume and index 1 the first secondary
        // one, which hasSecondaryExternalStorage is checked for just above. Without such a volume
        // nothing is stored and the previous directory stays.
        this.outputDirectory = this.getActivity().getExternalFilesDirs(Environment.DIRECTORY_MOVIES)[1].getAbsolutePath();
        this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_output_directory), this.outputDirectory).commit();
        this.refreshSummary(this.getString(ResourceIds.pref_output_directory));
        this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_output_dir_internal_storage), false).commit();
        // The warning's answer returns through request 999 to onSdcardResult, which can still roll
        // this choice back to lastOutputDirectory.
        this.showSdcardWarning();
      }
      return;
    }
    // While this flag is unset, the tutorial shows first (request 12347) and onTutorialResult then
    // opens the picker; once it is set, the picker opens straight away.
    Boolean tutorialNotAgain = this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_sdcard_tutorial_not_again), false);
    if (!tutorialNotAgain.booleanValue()) {
      DialogFragment dialogFragment = new ExternalSdcardDialog();
      dialogFragment.setTargetFragment(this, 12347);
      dialogFragment.show(this.getFragmentManager(), "tutorial");
      return;
    }
    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    // The tree picker's answer arrives under outputDirRequestCode in onTreeUriPicked.
    this.startActivityForResult(intent, outputDirRequestCode);
  }

  /**
   * Turns a picked document tree into the stored output folder. Access is kept across restarts,
   * and the tree root is resolved to a filesystem path. On success the tree URI, the path and the
   * "primary" flag (stored as the internal-storage flag) are written before the summary is
   * refreshed. A tree that cannot be resolved leaves all preferences unchanged and shows a toast.
   */
  private void onTreeUriPicked(int requestCode, int resultCode, Intent intent) {
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    Uri uri = intent.getData();
    // takePersistableUriPermission accepts only the read/write grant bits the picker actually
    // gave, so the intent's flags are masked down to those two.
    int flags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    this.getActivity().getContentResolver().takePersistableUriPermission(uri, flags);
    // A tree URI names the tree rather than a document; building the document URI for the tree's
    // root id gives something StoragePaths can resolve to a path.
    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
    Bundle bundle = StoragePaths.resolveDocumentPath(this.getActivity(), documentUri);
    // A bundle without "success" counts as failure.
    if (bundle.getBoolean("success", false)) {
      this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_output_directory_uri), uri.toString()).commit();
      String path = bundle.getString("path");
      this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_output_dir_internal_storage), bundle.getBoolean("primary")).commit();
      this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_output_directory), path).commit();
      this.outputDirectory = path;
      this.refreshSummary(this.getString(ResourceIds.pref_output_directory));
      return;
    }
    Toast.makeText(this.getActivity(), "Cannot select this directory", Toast.LENGTH_LONG).show();
  }

  /**
   * Handles the sd-card warning (999). A missing "result" counts as no, and a no restores the
   * previous directory and internal-storage flag. A yes without "readWarning" set shows the
   * warning again, so it returns until the user confirms having read it.
   */
  private void onSdcardResult(int requestCode, int resultCode, Intent intent) {
    if (intent == null) {
      return;
    }
    Boolean answer = Boolean.valueOf(intent.getBooleanExtra("result", false));
    if (!answer.booleanValue()) {
      this.outputDirectory = this.lastOutputDirectory;
      this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_output_directory), this.lastOutputDirectory).commit();
      this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_output_dir_internal_storage), this.defaultInternalStorage.booleanValue()).commit();
      this.refreshSummary(this.getString(ResourceIds.pref_output_directory));
      return;
    }
    answer = Boolean.valueOf(intent.getBooleanExtra("readWarning", false));
    if (!answer.booleanValue()) {
      this.showSdcardWarning();
    }
  }

  /**
   * After the tutorial (12347), its "don't show again" choice is saved (false when missing), and
   * the tree picker opens whatever the answer was.
   */
  private void onTutorialResult(int requestCode, int resultCode, Intent intent) {
    if (intent == null) {
      return;
    }
    Boolean notAgain = intent.getBooleanExtra("notAgain", false);
    this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_sdcard_tutorial_not_again), notAgain.booleanValue()).commit();
    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    this.startActivityForResult(intent, outputDirRequestCode);
  }

  /**
   * Handles the logo image (100100). Read and write grants are kept across restarts so the image
   * can be opened again later. The resolved file path feeds the summary while the URI string is
   * stored separately, and an "update logo" broadcast tells listeners to reload.
   */
  private void onLogoImagePicked(int requestCode, int resultCode, Intent intent) {
    Uri uri = intent.getData();
    this.getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_logo_image_path), UriUtils.getFilePath(this.getActivity(), uri)).commit();
    this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_logo_url), uri.toString()).commit();
    this.refreshSummary(this.getString(ResourceIds.pref_logo_image_path));
    this.getActivity().sendBroadcast(new Intent("update logo"));
  }

  /**
   * Folder browser rooted at external storage. Its choice comes back through onDirectorySelected
   * rather than onActivityResult, so its target request code 0 has no case there.
   */
  final void showFileDialog() {
    DialogFragment dialogFragment = new DirectoryPickerDialog(this.getActivity(), this, new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
    dialogFragment.setTargetFragment(this, 0);
    dialogFragment.show(this.getFragmentManager(), "file_dialog");
  }

  /**
   * Hands the dialog the current internal-storage flag, true when nothing is stored; the answer
   * arrives as request 888 in onStorageChosen.
   */
  final void showStorageDialog() {
    Boolean internalStorage = this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_output_dir_internal_storage), true);
    DialogFragment dialogFragment = new StorageChoiceDialog(internalStorage);
    dialogFragment.setTargetFragment(this, 888);
    dialogFragment.show(this.getFragmentManager().beginTransaction(), "Storage");
  }

  /**
   * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE yields a content URI that can be opened as a
   * stream and supports the persistable permission taken in onLogoImagePicked.
   */
  final void openLogoImagePicker() {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);
    intent.setType("image/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    this.startActivityForResult(intent, 100100);
  }

  /**
   * Enables or disables the six facecam settings together. Each must exist in the inflated XML: a
   * missing one makes findPreference return null and its setEnabled call throw.
   */
  private void setCameraOptionsEnabled(boolean enabled) {
    ListPreference cameraTypePref = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_camera_type));
    ListPreference facecamSizePref = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_facecam_size));
    SeekBarCameraAlphaPreference seekBarCameraAlphaPreference = (SeekBarCameraAlphaPreference)this.findPreference(this.getString(ResourceIds.pref_facecam_alpha));
    SwitchPreference moveWhileRecordingPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_move_camera_while_recording));
    ListPreference cameraRatioPref = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_camera_ratio));
    ListPreference cameraEffectPref = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_camera_effect));
    cameraTypePref.setEnabled(enabled);
    cameraRatioPref.setEnabled(enabled);
    facecamSizePref.setEnabled(enabled);
    seekBarCameraAlphaPreference.setEnabled(enabled);
    moveWhileRecordingPref.setEnabled(enabled);
    cameraEffectPref.setEnabled(enabled);
  }

  /**
   * Same pattern for the five watermark settings.
   */
  private void setWatermarkOptionsEnabled(boolean enabled) {
    EditTextPreference textPref = (EditTextPreference)this.findPreference(this.getString(ResourceIds.pref_watermark_text));
    FontPreference fontPreference = (FontPreference)this.findPreference(this.getString(ResourceIds.pref_watermark_font));
    ColorPickerPreference textColorPref = (ColorPickerPreference)this.findPreference(this.getString(ResourceIds.pref_watermark_text_color));
    ColorPickerPreference backgroundColorPref = (ColorPickerPreference)this.findPreference(this.getString(ResourceIds.pref_watermark_bg_color));
    EditTextPreference textSizePref = (EditTextPreference)this.findPreference(this.getString(ResourceIds.pref_watermark_text_size));
    textPref.setEnabled(enabled);
    fontPreference.setEnabled(enabled);
    textColorPref.setEnabled(enabled);
    backgroundColorPref.setEnabled(enabled);
    textSizePref.setEnabled(enabled);
  }

  /**
   * Same pattern for the logo image path and the logo size.
   */
  private void setLogoOptionsEnabled(boolean enabled) {
    Preference preference = this.findPreference(this.getString(ResourceIds.pref_logo_image_path));
    SeekbarDialogPreference seekbarDialogPreference = (SeekbarDialogPreference)this.findPreference(this.getString(ResourceIds.pref_logo_size));
    preference.setEnabled(enabled);
    seekbarDialogPreference.setEnabled(enabled);
  }

  /**
   * Drops the debloat entry from the "others" category unless the stored device flag is true; an
   * absent flag counts as false, so the entry is removed then too.
   */
  private void removeSamsungDebloatPref() {
    if (!this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_is_samsung_device), false) && this.samsungDebloatPref != null) {
      ((PreferenceCategory)this.findPreference(this.getString(ResourceIds.pref_category_others))).removePreference(this.samsungDebloatPref);
    }
  }

  /**
   * Camera options follow the facecam switch, and a null switch counts as off.
   */
  private void updateFacecamOptionsState() {
    if (this.showFacecamPref != null && this.showFacecamPref.isChecked()) {
      this.setCameraOptionsEnabled(true);
      return;
    }
    this.setCameraOptionsEnabled(false);
  }

  /**
   * Syncs both option groups to their switches once in onCreate; later toggles go through
   * onSharedPreferenceChanged, which calls the same setters.
   */
  private void updateWatermarkAndLogoEnabled() {
    boolean checked = this.enableWatermarkPref.isChecked();
    if (checked) {
      this.setWatermarkOptionsEnabled(true);
    } else {
      this.setWatermarkOptionsEnabled(false);
    }
    checked = this.enableLogoPref.isChecked();
    if (checked) {
      this.setLogoOptionsEnabled(true);
      return;
    }
    this.setLogoOptionsEnabled(false);
  }

  /**
   * Adds the countdown-value row while the countdown switch is on and removes it when off. The row
   * is built in code under the stored key, so it reads and writes the same preference. The null
   * check keeps repeated calls from adding a second copy. Order 5 sets its place in the timer
   * category, and MaxMinutesInputFilter limits what can be typed.
   */
  private void updateCountdownPref() {
    this.countdownPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_enable_countdown_timer_start_recording));
    EditTextPreference countdownValuePref = (EditTextPreference)this.findPreference(this.getString(ResourceIds.pref_countdown_timer_value));
    PreferenceCategory preferenceCategory = (PreferenceCategory)this.findPreference(this.getString(ResourceIds.pref_category_timer));
    if (this.countdownPref.isChecked()) {
      if (countdownValuePref == null) {
        EditTextPreference editTextPreference = new EditTextPreference(this.getActivity());
        // "3" is used when nothing is stored yet.
        String value = this.sharedPrefs.getString(this.getString(ResourceIds.pref_countdown_timer_value), "3");
        editTextPreference.setKey(this.getString(ResourceIds.pref_countdown_timer_value));
        editTextPreference.setTitle(this.getString(ResourceIds.pref_countdown_timer_value_title));
        editTextPreference.setText(value);
        editTextPreference.setDialogTitle(ResourceIds.pref_countdown_timer_value_dialog_title);
        editTextPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextPreference.setIcon(Drawables.ic_settings_hourglass);
        editTextPreference.setOrder(5);
        editTextPreference.getEditText().setFilters(new InputFilter[]{new MaxMinutesInputFilter(this)});
        preferenceCategory.addPreference(editTextPreference);
        // Must follow addPreference. refreshSummary finds the row by key, which only works once
        // the row is attached, and it also replaces blank text with "3".
        this.refreshSummary(this.getString(ResourceIds.pref_countdown_timer_value));
      }
    } else if (countdownValuePref != null) {
      preferenceCategory.removePreference(countdownValuePref);
    }
  }

  /**
   * Same add-or-remove pattern for the time-position list, driven by showTimeRecordingPref, which
   * must be assigned before the first call. The fallback position value is "5", and order 2 places
   * the row in the timer category. Its summary is set here directly from the chosen entry.
   */
  private void updateTimeRecordingPref() {
    ListPreference listPreference = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_time_recording_pos));
    PreferenceCategory preferenceCategory = (PreferenceCategory)this.findPreference(this.getString(ResourceIds.pref_category_timer));
    String value = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString(this.getString(ResourceIds.pref_time_recording_pos), "5");
    if (this.showTimeRecordingPref.isChecked()) {
      if (listPreference == null) {
        ListPreference positionPref = new ListPreference(this.getActivity());
        positionPref.setKey(this.getString(ResourceIds.pref_time_recording_pos));
        positionPref.setTitle(this.getString(ResourceIds.position_time_recording_title));
        positionPref.setIcon(Drawables.ic_time_rec_pos);
        positionPref.setEntries(ArrayRes.position_time_recording_entries);
        positionPref.setEntryValues(ArrayRes.position_time_recording_values);
        positionPref.setValue(value);
        positionPref.setSummary(positionPref.getEntry());
        positionPref.setOrder(2);
        preferenceCategory.addPreference(positionPref);
      }
    } else if (listPreference != null) {
      preferenceCategory.removePreference(listPreference);
    }
  }

  /**
   * Devices flagged as supporting 2K get the larger bitrate arrays. Entries and values are always
   * swapped as a pair, so their indexes keep lining up.
   */
  private void updateBitrateEntries() {
    if (this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_supported_2K), false)) {
      this.bitratePref.setEntries(ArrayRes.bitrate_entries_for2k);
      this.bitratePref.setEntryValues(ArrayRes.bitrate_entry_values_for2k);
      return;
    }
    this.bitratePref.setEntries(ArrayRes.bitrate_entries);
    this.bitratePref.setEntryValues(ArrayRes.bitrate_entry_values);
  }

  /**
   * Opens a store page through the market: URI scheme.
   */
  final void openPackageDisablerMarket() {
    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.packagedisabler")));
  }

  /**
   * The warning's answer arrives as request 999 in onSdcardResult.
   */
  private void showSdcardWarning() {
    DialogFragment dialogFragment = new ExternalSdcardWarningDialog();
    dialogFragment.setTargetFragment(this, 999);
    dialogFragment.show(this.getFragmentManager().beginTransaction(), "SdcardWarning");
  }

  /**
   * Gives the watermark font a value the first time. When the font key is absent or "undefined",
   * the pair's first element from FontScanner is stored as the font value and its second as the
   * display name that refreshSummary shows. With no font found, both keys are written as
   * "undefined", so the scan runs again on the next onCreate.
   */
  private void initWatermarkFont() {
    boolean noFontChosen = this.sharedPrefs.getString(this.getString(ResourceIds.pref_watermark_font), "undefined").equals("undefined");
    if (noFontChosen) {
      Pair entryPair = FontScanner.findFirstFont();
      if (entryPair == null) {
        this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_watermark_font), "undefined").commit();
        this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_watermark_font_name), "undefined").commit();
        return;
      }
      this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_watermark_font), (String)entryPair.first).commit();
      this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_watermark_font_name), (String)entryPair.second).commit();
    }
  }

  // True when the new value, the magic button or another stop switch still leaves a way to stop recording.
  final boolean isStopOptionOtherwiseEnabled(SwitchPreference switchPreference, Object object) {
    // The switch being changed is left out of the checks, so only object speaks for its new state.
    // Example: turning off the button stop while the time limit is on gives true through
    // timeLimitEnablePref. Turning off the last checked switch with the magic button off gives
    // false.
    return (Boolean)object
        || this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_use_magic_button), Defaults.useMagicButtonDefault)
        || !this.stopByNotificationPref.equals(switchPreference) && this.stopByNotificationPref.isChecked()
        || !this.useButtonStopPref.equals(switchPreference) && this.useButtonStopPref.isChecked()
        || !this.timeLimitEnablePref.equals(switchPreference) && this.timeLimitEnablePref.isChecked()
        || !this.stopOnScreenOffPref.equals(switchPreference) && this.stopOnScreenOffPref.isChecked()
        || !this.stopOnShakePref.equals(switchPreference) && this.stopOnShakePref.isChecked();
  }

  /**
   * Restores the resolution to the stored default ("undefined" if none), re-enables the list and
   * then rebuilds its entries from the stored set; setValue also persists the value.
   */
  public void resetResolution() {
    ListPreference listPreference = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_resolution));
    String resolution = this.sharedPrefs.getString(this.getString(ResourceIds.pref_default_resolution), "undefined");
    listPreference.setSummary(resolution);
    listPreference.setEnabled(true);
    listPreference.setValue(resolution);
    this.updateResolutionList();
  }

  /**
   * Rebuilds the resolution choices from the stored set. Widths are parsed from the text before
   * "x", values are sorted by width, neighbours with equal text are dropped, and the result
   * becomes both entries and values. An entry without a leading integer throws
   * NumberFormatException, which onCreate does not catch.
   */
  private void updateResolutionList() {
    this.resolutionSet = this.sharedPrefs.getStringSet(this.getString(ResourceIds.array_list_resulution), this.defaultResolutionSet);
    this.resolutionPref = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_resolution));
    if (this.resolutionSet.size() > 0) {
      this.resolutionValues = (String[])this.resolutionSet.toArray(new String[0]);
      int[] widths = new int[this.resolutionValues.length];
      for (int index = 0; index < this.resolutionValues.length; index++) {
        // Example: "1280x720" splits into "1280" and "720", giving a width of 1280.
        widths[index] = Integer.parseInt(this.resolutionValues[index].split("x")[0]);
      }
      // widest resolution first
      for (int index = 0; index < widths.length - 1; index++) {
        // Selection sort, largest width first, that swaps widths and strings together so they stay
        // paired. Example: {"1280x720","1920x1080","720x480"} ends as 1920x1080, 1280x720,
        // 720x480. Entries of equal width keep whatever relative order the swaps leave.
        for (int other = index + 1; other < widths.length; other++) {
          if (widths[other] > widths[index]) {
            int width = widths[index];
            widths[index] = widths[other];
            widths[other] = width;
            String value = this.resolutionValues[index];
            this.resolutionValues[index] = this.resolutionValues[other];
            this.resolutionValues[other] = value;
          }
        }
      }
      List uniqueList = new ArrayList<>();
      // Index 0 exists because this block runs only for a non-empty set.
      uniqueList.add(this.resolutionValues[0]);
      for (int index = 1; index < this.resolutionValues.length; index++) {
        if (!this.resolutionValues[index].equals(this.resolutionValues[index - 1])) {
          uniqueList.add(this.resolutionValues[index]);
        }
      }
      this.uniqueResolutionValues = (String[])uniqueList.toArray(new String[0]);
      this.resolutionPref.setEntries(this.uniqueResolutionValues);
      this.resolutionPref.setEntryValues(this.uniqueResolutionValues);
    }
    // Runs even for an empty set, so a list with no value shows the checking-encoder message and
    // stays disabled.
    this.refreshSummary(this.getString(ResourceIds.pref_resolution));
  }

  /**
   * Updates the summary, and for some keys the text or enabled state, of the preference named by
   * key. List preferences show their chosen entry. Other branches format stored values, build the
   * stop-options and watermark/logo summaries, or forward to the stop-options branch when a single
   * stop switch changed. A key with no matching branch changes nothing.
   */
  private void refreshSummary(String key) {
    if (key.equals(this.getString(ResourceIds.pref_camera_type))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_time_recording_pos))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_camera_effect))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_camera_ratio))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_facecam_size))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_resolution))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      // No value means the resolution list has not been filled yet, so the list stays disabled
      // until resetResolution sets a value.
      if (listPreference.getValue() == null) {
        listPreference.setSummary(this.getString(ResourceIds.checking_encoder_settings));
        listPreference.setEnabled(false);
        return;
      }
      listPreference.setSummary(listPreference.getValue());
      listPreference.setEnabled(true);
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_bitrate))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_frame_rate))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_recording_engine))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_time_lapse))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_orientation))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getValue());
      listPreference.setSummary(listPreference.getEntry());
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_countdown_timer_value))) {
      EditTextPreference editTextPreference = (EditTextPreference)this.findPreference(this.getString(ResourceIds.pref_countdown_timer_value));
      // Empty text is replaced by "3". setText persists it, so onSharedPreferenceChanged sees the
      // key again but finds it non-empty.
      if (editTextPreference.getText().equals("")) {
        editTextPreference.setText("3");
      }
      editTextPreference.setSummary(String.valueOf(editTextPreference.getText()) + " s");
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_time_limit_enable))) {
      SwitchPreference switchPreference = (SwitchPreference)this.findPreference(key);
      EditTextPreference editTextPreference = (EditTextPreference)this.findPreference(this.getString(ResourceIds.pref_timelimit));
      // The value field is editable only while the limit switch is on; when it is off it shows the
      // default summary. The stop-options summary is recomputed because this switch is one of its
      // inputs.
      if (switchPreference.isChecked()) {
        editTextPreference.setEnabled(true);
        editTextPreference.setSummary(editTextPreference.getText());
      } else {
        editTextPreference.setEnabled(false);
        editTextPreference.setSummary(this.getString(ResourceIds.time_limit_edittext_default_summarry));
      }
      this.refreshSummary(this.getString(ResourceIds.pref_prefrencescreen_stop_options));
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_timelimit))) {
      EditTextPreference editTextPreference = (EditTextPreference)this.findPreference(key);
      String text = editTextPreference.getText();
      if (!((SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_time_limit_enable))).isChecked()) {
        editTextPreference.setSummary(this.getString(ResourceIds.time_limit_edittext_default_summarry));
        return;
      }
      // A positive value loses its leading zeros, so "0045" becomes "45"; zero or a negative value
      // becomes 600. The cleaned text is written back with setText and shown with " sec".
      if (Integer.parseInt(text) > 0) {
        while (text.startsWith("0")) {
          text = text.replaceFirst("0", "");
        }
      } else {
        text = String.valueOf(600);
      }
      editTextPreference.setText(text);
      editTextPreference.setSummary(text + " sec");
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_output_directory))) {
      // Shows the field rather than the stored value, so callers update outputDirectory before
      // asking for this refresh.
      this.outputDirPref.setSummary(this.outputDirectory);
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_facecam_alpha))) {
      SeekBarCameraAlphaPreference seekBarCameraAlphaPreference = (SeekBarCameraAlphaPreference)this.findPreference(key);
      // stored alpha 0..1 maps onto 20%..100%
      int percent = (int)Math.floor((0.8f * this.sharedPrefs.getFloat(key, 0.5f) + 0.2f) * 100.0f);
      // With the default 0.5 stored: 0.8 × 0.5 + 0.2 = 0.6, shown as 60%.
      seekBarCameraAlphaPreference.setSummary(percent + "%");
      return;
    }
    if (key.equals(this.getString(ResourceIds.pref_facecam_size))) {
      ListPreference listPreference = (ListPreference)this.findPreference(key);
      listPreference.setSummary(listPreference.getEntry());
    }
    // Rebuilds the stop-options summary from stored flags in a fixed order: notification, screen
    // off, button, time limit, shake, separated by commas. nothingAdded decides whether a
    // separator is needed. Example: only screen off and shake on gives "<screen-off text>, <shake
    // text>" with its first letter upper-cased. With every switch off, the "none" text is used.
    if (key.equals(this.getString(ResourceIds.pref_prefrencescreen_stop_options))) {
      PreferenceScreen preferenceScreen = (PreferenceScreen)this.findPreference(key);
      // The stop-options flag follows the five stop switches.
      if (!this.stopByNotificationPref.isChecked() && !this.useButtonStopPref.isChecked() && !this.timeLimitEnablePref.isChecked() && !this.stopOnScreenOffPref.isChecked() && !this.stopOnShakePref.isChecked()) {
        this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_use_stop_options), false).commit();
      } else {
        this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_use_stop_options), true).commit();
      }
      String summary;
      if (this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_use_stop_options), Defaults.useStopOptionsDefault)) {
        boolean nothingAdded;
        if (this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_enable_stop_by_notification), Defaults.stopByNotificationDefault)) {
          summary = "" + this.getString(ResourceIds.preferencescreen_stop_options_add_notification);
          nothingAdded = false;
        } else {
          summary = "";
          nothingAdded = true;
        }
        if (this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_stop_on_screen_off), Defaults.stopOnScreenOffDefault)) {
          if (nothingAdded) {
            nothingAdded = false;
          } else {
            summary = summary + ", ";
          }
          summary = summary + this.getString(ResourceIds.preferencescreen_stop_options_add_scr_off);
        }
        if (this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_use_button_stop), Defaults.useButtonStopDefault)) {
          if (nothingAdded) {
            nothingAdded = false;
          } else {
            summary = summary + ", ";
          }
          summary = summary + this.getString(ResourceIds.preferencescreen_stop_options_add_red_dot);
        }
        if (this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_time_limit_enable), Defaults.timeLimitEnableDefault)) {
          if (nothingAdded) {
            nothingAdded = false;
          } else {
            summary = summary + ", ";
          }
          summary = summary + this.getString(ResourceIds.preferencescreen_stop_options_add_time_out);
        }
        if (this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_stop_on_shake), false)) {
          if (!nothingAdded) {
            summary = summary + ", ";
          }
          summary = summary + this.getString(ResourceIds.preferencescreen_stop_options_add_shake);
        }
      } else {
        summary = this.getString(ResourceIds.preferencescreen_stop_options_none);
      }
      // Upper-casing with Locale.US gives the same result under any device locale.
      // notifyDataSetChanged makes the root list redraw, since the summary of a nested screen is
      // shown there.
      preferenceScreen.setSummary(summary.substring(0, 1).toUpperCase(Locale.US) + summary.substring(1));
      ((BaseAdapter)this.getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
    }
    // Each single stop switch feeds the combined summary, so a change to any of them recomputes
    // it.
    if (key.equals(this.getString(ResourceIds.pref_enable_stop_by_notification))) {
      this.refreshSummary(this.getString(ResourceIds.pref_prefrencescreen_stop_options));
    }
    if (key.equals(this.getString(ResourceIds.pref_use_button_stop))) {
      this.refreshSummary(this.getString(ResourceIds.pref_prefrencescreen_stop_options));
    }
    if (key.equals(this.getString(ResourceIds.pref_stop_on_screen_off))) {
      this.refreshSummary(this.getString(ResourceIds.pref_prefrencescreen_stop_options));
    }
    if (key.equals(this.getString(ResourceIds.pref_stop_on_shake))) {
      this.refreshSummary(this.getString(ResourceIds.pref_prefrencescreen_stop_options));
    }
    // The summary text reflects whether the magic button is on or off.
    if (key.equals(this.getString(ResourceIds.pref_use_magic_button))) {
      SwitchPreference switchPreference = (SwitchPreference)this.findPreference(key);
      if (switchPreference.isChecked()) {
        switchPreference.setSummary(this.getString(ResourceIds.checkbox_use_magic_button_summary_ticked));
      } else {
        switchPreference.setSummary(this.getString(ResourceIds.checkbox_use_magic_button_summary));
      }
    }
    // Shows the stored display name rather than the font value itself, which is why
    // initWatermarkFont writes both keys.
    if (key.equals(this.getString(ResourceIds.pref_watermark_font))) {
      this.fontPref.setSummary(this.sharedPrefs.getString(this.getString(ResourceIds.pref_watermark_font_name), "undefined"));
    }
    // Text and summary both come from the stored value, with the resource default as fallback.
    if (key.equals(this.getString(ResourceIds.pref_watermark_text))) {
      EditTextPreference editTextPreference = (EditTextPreference)this.findPreference(key);
      editTextPreference.setText(this.sharedPrefs.getString(key, this.getString(ResourceIds.dialog_edittext_watermark_text_default)));
      editTextPreference.setSummary(this.sharedPrefs.getString(key, this.getString(ResourceIds.dialog_edittext_watermark_text_default)));
    }
    // Summary and text both fall back to "30".
    if (key.equals(this.getString(ResourceIds.pref_watermark_text_size))) {
      EditTextPreference editTextPreference = (EditTextPreference)this.findPreference(key);
      editTextPreference.setSummary(this.sharedPrefs.getString(key, "30"));
      editTextPreference.setText(this.sharedPrefs.getString(key, "30"));
    }
    // Stored as a fraction: the default 0.2 shows as 20%, and 0.35 as 35%.
    if (key.equals(this.getString(ResourceIds.pref_logo_size))) {
      ((SeekbarDialogPreference)this.findPreference(key))
          .setSummary(String.valueOf(Math.round(this.sharedPrefs.getFloat(this.getString(ResourceIds.pref_logo_size), 0.2f) * 100.0f) + "%"));
    }
    // Falls back to "Android" when no image path is stored.
    if (key.equals(this.getString(ResourceIds.pref_logo_image_path))) {
      this.findPreference(this.getString(ResourceIds.pref_logo_image_path))
          .setSummary(this.sharedPrefs.getString(this.getString(ResourceIds.pref_logo_image_path), "Android"));
    }
    // Picks one of four summaries from the two stored switches, then redraws the root list for the
    // same reason as the stop-options screen.
    if (key.equals(this.getString(ResourceIds.pref_preferencescreen_watermark_logo))) {
      PreferenceScreen preferenceScreen = (PreferenceScreen)this.findPreference(key);
      boolean watermarkEnabled = this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_enable_watermark), false);
      boolean logoEnabled = this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_enable_logo), false);
      if (logoEnabled && watermarkEnabled) {
        preferenceScreen.setSummary(this.getString(ResourceIds.text_logo_summary_both));
      } else if (logoEnabled) {
        preferenceScreen.setSummary(this.getString(ResourceIds.text_logo_summary_logo));
      } else if (watermarkEnabled) {
        preferenceScreen.setSummary(this.getString(ResourceIds.text_logo_summary_text));
      } else {
        preferenceScreen.setSummary(this.getString(ResourceIds.text_logo_summary_none));
      }
      ((BaseAdapter)this.getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
    }
  }

  @Override
  public void addPreferencesFromIntent(Intent intent) {
    super.addPreferencesFromIntent(intent);
  }

  /**
   * Drops every result other than RESULT_OK, then routes by request code: 12346 output-directory
   * confirmation, 12347 tutorial, outputDirRequestCode tree picker, 100100 logo image, 888 storage
   * choice and 999 sd-card warning. Any other code, such as 0 from the folder browser, is ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
	case 12346: {
      onOutputDirSelected(requestCode, resultCode, intent);
      return;
    }
	case 12347: {
      onTutorialResult(requestCode, resultCode, intent);
      return;
    }
	case outputDirRequestCode: {
      onTreeUriPicked(requestCode, resultCode, intent);
      return;
    }
	case 100100: {
      onLogoImagePicked(requestCode, resultCode, intent);
      return;
    }
	case 888: {
      onStorageChosen(requestCode, resultCode, intent);
      return;
    }
	case 999: {
      onSdcardResult(requestCode, resultCode, intent);
      return;
    }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  /**
   * Setup order matters. The XML must be inflated before any findPreference, and sharedPrefs must
   * exist before the helpers that read it. outputDirectory must be loaded before its summary
   * refresh, and initWatermarkFont must run before the font summary. The stop switches must be
   * assigned before refreshSummary touches the stop-options screen, and showTimeRecordingPref
   * before updateTimeRecordingPref.
   */
  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The fragment instance, with its fields and listeners, is kept across configuration changes
    // instead of being rebuilt.
    this.setRetainInstance(true);
    this.addPreferencesFromResource(XmlRes.preferences);
    this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
    this.settingsHelper = new EncryptedSharedPreferences(this.getActivity(), this.sharedPrefs);
    this.fontPref = (FontPreference)this.findPreference(this.getString(ResourceIds.pref_watermark_font));
    this.logoImagePathPref = this.findPreference(this.getString(ResourceIds.pref_logo_image_path));
    this.logoImagePathPref.setOnPreferenceClickListener(this.clickListener);
    this.outputDirPref = this.getPreferenceManager().findPreference(this.getString(ResourceIds.pref_output_directory));
    this.outputDirPref.setOnPreferenceClickListener(this.clickListener);
    SharedPreferences sharedPreferences = this.getPreferenceScreen().getSharedPreferences();
    // From here on, commits made later in this method, for instance by initWatermarkFont, also
    // reach onSharedPreferenceChanged.
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    // Without a stored directory, the external storage root is shown.
    this.outputDirectory = sharedPreferences.getString(this.getString(ResourceIds.pref_output_directory), Environment.getExternalStorageDirectory().getAbsolutePath());
    this.bitratePref = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_bitrate));
    this.recordingEnginePref = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_recording_engine));
    this.recordingEnginePref.setOnPreferenceChangeListener(this.changeListener);
    // The resolution and bitrate lists get their entries before any summary reads the chosen
    // entry.
    this.updateResolutionList();
    this.updateBitrateEntries();
    this.initWatermarkFont();
    this.watermarkTextSizePref = (EditTextPreference)this.findPreference(this.getString(ResourceIds.pref_watermark_text_size));
    this.watermarkTextSizePref.setOnPreferenceChangeListener(this.changeListener);
    this.timeLimitPref = (EditTextPreference)this.findPreference(this.getString(ResourceIds.pref_timelimit));
    // MaxDurationInputFilter limits what can be typed as the time limit.
    this.timeLimitPref.getEditText().setFilters(new InputFilter[]{new MaxDurationInputFilter(this)});
    this.refreshSummary(this.getString(ResourceIds.pref_output_directory));
    this.refreshSummary(this.getString(ResourceIds.pref_recording_engine));
    this.refreshSummary(this.getString(ResourceIds.pref_bitrate));
    this.refreshSummary(this.getString(ResourceIds.pref_time_lapse));
    this.refreshSummary(this.getString(ResourceIds.pref_frame_rate));
    this.refreshSummary(this.getString(ResourceIds.pref_orientation));
    this.refreshSummary(this.getString(ResourceIds.pref_audio_record_enable));
    this.showFacecamPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_show_facecam));
    this.showFacecamPref.setOnPreferenceChangeListener(this.changeListener);
    this.enableWatermarkPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_enable_watermark));
    this.enableWatermarkPref.setOnPreferenceChangeListener(this.changeListener);
    this.enableLogoPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_enable_logo));
    this.enableLogoPref.setOnPreferenceChangeListener(this.changeListener);
    this.countdownPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_enable_countdown_timer_start_recording));
    this.countdownPref.setOnPreferenceChangeListener(this.changeListener);
    this.magicButtonPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_use_magic_button));
    this.magicButtonPref.setOnPreferenceChangeListener(this.changeListener);
    this.stopByNotificationPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_enable_stop_by_notification));
    this.useButtonStopPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_use_button_stop));
    this.stopOnScreenOffPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_stop_on_screen_off));
    this.timeLimitEnablePref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_time_limit_enable));
    this.stopOnShakePref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_stop_on_shake));
    this.stopByNotificationPref.setOnPreferenceChangeListener(this.changeListener);
    this.useButtonStopPref.setOnPreferenceChangeListener(this.changeListener);
    this.timeLimitEnablePref.setOnPreferenceChangeListener(this.changeListener);
    this.stopOnScreenOffPref.setOnPreferenceChangeListener(this.changeListener);
    this.stopOnShakePref.setOnPreferenceChangeListener(this.changeListener);
    this.timeLapsePref = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_time_lapse));
    this.timeLapsePref.setOnPreferenceChangeListener(this.changeListener);
    this.audioRecordPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_audio_record_enable));
    this.audioRecordPref.setOnPreferenceChangeListener(this.changeListener);
    this.showTimeRecordingPref = (SwitchPreference)this.findPreference(this.getString(ResourceIds.pref_show_time_recording));
    this.samsungDebloatPref = this.findPreference(this.getString(ResourceIds.pref_samsung_debloat_app));
    this.samsungDebloatPref.setOnPreferenceClickListener(this.clickListener);
    // Needs the debloat preference looked up just above and sharedPrefs, which is assigned at the
    // start.
    this.removeSamsungDebloatPref();
    this.updateCountdownPref();
    // The time-limit switch goes first so the value field's enabled state is set before its own
    // summary. This call also builds the stop-options summary from the five switch fields assigned
    // above.
    this.refreshSummary(this.getString(ResourceIds.pref_time_limit_enable));
    this.refreshSummary(this.getString(ResourceIds.pref_timelimit));
    this.refreshSummary(this.getString(ResourceIds.pref_use_magic_button));
    this.refreshSummary(this.getString(ResourceIds.pref_watermark_font));
    this.refreshSummary(this.getString(ResourceIds.pref_watermark_text));
    this.refreshSummary(this.getString(ResourceIds.pref_watermark_text_size));
    this.refreshSummary(this.getString(ResourceIds.pref_logo_image_path));
    this.refreshSummary(this.getString(ResourceIds.pref_logo_size));
    this.refreshSummary(this.getString(ResourceIds.pref_preferencescreen_watermark_logo));
    this.updateWatermarkAndLogoEnabled();
    this.updateFacecamOptionsState();
    this.refreshSummary(this.getString(ResourceIds.pref_camera_type));
    this.refreshSummary(this.getString(ResourceIds.pref_facecam_size));
    this.refreshSummary(this.getString(ResourceIds.pref_facecam_alpha));
    this.refreshSummary(this.getString(ResourceIds.pref_camera_ratio));
    this.refreshSummary(this.getString(ResourceIds.pref_camera_effect));
    this.updateTimeRecordingPref();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Called by DirectoryPickerDialog. isAdded guards the getString and getActivity calls, which
   * need an attached fragment. A writable folder is stored and shown; for an unwritable one the
   * stored directory stays as it was and an alert is shown instead.
   */
  @Override
  public void onDirectorySelected(File file) {
    this.outputDirectory = file.getAbsolutePath();
    if (this.isAdded()) {
      // The internal-storage flag is written even when the folder is not writable.
      this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_output_dir_internal_storage), true).commit();
      if (file.canWrite()) {
        this.sharedPrefs.edit().putString(this.getString(ResourceIds.pref_output_directory), this.outputDirectory).commit();
        this.refreshSummary(this.getString(ResourceIds.pref_output_directory));
        return;
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
      builder.setIcon(Drawables.icon_launcher);
      builder.setTitle(this.getString(ResourceIds.app_name_title));
      builder.setMessage(this.getString(ResourceIds.dialog_can_not_write_data_msg));
      builder.setPositiveButton(this.getString(ResourceIds.dialog_positive_ok), new DismissAlertListener(this));
      builder.create().show();
    }
  }

  @Override
  public void onPause() {
    // Paired with onResume: while paused, no preference change updates this screen, and the
    // listener is added back on resume.
    this.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  /**
   * Single entry point for every preference write while registered. The whole body sits in a
   * catch-all, so any exception, such as a cast on a missing preference, is printed and dropped
   * rather than ending the screen. Many branches write preferences themselves, which calls this
   * method again for that key.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    try {
      // A time limit that is not a number, including empty text, is replaced by 600 and shown; a
      // valid number goes to refreshSummary, which normalises it.
      if (key.equals(this.getString(ResourceIds.pref_timelimit))) {
        EditTextPreference editTextPreference = (EditTextPreference)this.findPreference(this.getString(ResourceIds.pref_timelimit));
        try {
          Integer.parseInt(editTextPreference.getText());
        }
        catch (NumberFormatException e) {
          editTextPreference.setText(String.valueOf(600));
          this.refreshSummary(key);
          return;
        }
        this.refreshSummary(key);
      } else if (key.equals(this.getString(ResourceIds.pref_dont_show_rate_dialog_again))) {
        Preference preference = this.findPreference(this.getString(ResourceIds.pref_rate_az_recorder));
        // This only ever disables the rate entry, once the "don't show again" flag is stored as
        // true.
        if (preference != null && sharedPreferences.getBoolean(key, Defaults.rateDialogNotAgainDefault.booleanValue())) {
          preference.setEnabled(false);
        }
      } else {
        // Every camera-effect change is broadcast and summarised; values "1" and "4" also show the
        // effect warning unless it has been silenced.
        if (key.equals(this.getString(ResourceIds.pref_camera_effect))) {
          this.getActivity().sendBroadcast(new Intent("change effect"));
          ListPreference listPreference = (ListPreference)this.findPreference(this.getString(ResourceIds.pref_camera_effect));
          listPreference.setSummary(listPreference.getEntry());
          if (listPreference.getValue().equals("1") || listPreference.getValue().equals("4")) {
            this.showEffectDialogIfNeeded();
          }
        }
        if (key.equals(this.getString(ResourceIds.pref_show_facecam))) {
          SwitchPreference switchPreference = (SwitchPreference)this.findPreference(key);
          // Turning facecam on needs a front camera. Without one the switch is turned back off,
          // which persists false and re-enters this method on the stop-facecam path, and an alert
          // explains why.
          if (switchPreference.isChecked()) {
            if (this.hasFrontCamera()) {
              this.getActivity().sendBroadcast(new Intent("show facecam"));
            } else {
              switchPreference.setChecked(false);
              new AlertDialog.Builder(this.getActivity())
                  .setTitle(this.getString(ResourceIds.app_name_title))
                  .setIcon(Drawables.ic_delete_grey)
                  .setMessage(this.getString(ResourceIds.dialog_front_camera_not_available_msg))
                  .setPositiveButton(this.getString(ResourceIds.dialog_positive_ok), new DismissDialogListener(this))
                  .create().show();
            }
          } else {
            this.getActivity().sendBroadcast(new Intent("stop facecam"));
          }
          // Options follow whatever state the switch ended in, including after being reset to off.
          this.updateFacecamOptionsState();
        } else if (key.equals(this.getString(ResourceIds.pref_enable_watermark))) {
          // Enables or disables the watermark options, broadcasts show or remove, then refreshes
          // the combined watermark/logo summary.
          if (this.enableWatermarkPref.isChecked()) {
            this.setWatermarkOptionsEnabled(true);
            this.getActivity().sendBroadcast(new Intent("show watermark"));
          } else {
            this.setWatermarkOptionsEnabled(false);
            this.getActivity().sendBroadcast(new Intent("remove watermark"));
          }
          this.refreshSummary(this.getString(ResourceIds.pref_preferencescreen_watermark_logo));
        } else if (key.equals(this.getString(ResourceIds.pref_show_facecam))) {
          if (((SwitchPreference)this.findPreference(key)).isChecked()) {
            this.setCameraOptionsEnabled(true);
          } else {
            this.setCameraOptionsEnabled(false);
          }
        } else if (key.equals(this.getString(ResourceIds.pref_show_touches))) {
          // Applies the switch to the system show-touches setting through ShowTouchesSettings.
          if (((SwitchPreference)this.findPreference(key)).isChecked()) {
            ShowTouchesSettings.enableShowTouches(this.getActivity());
          } else {
            ShowTouchesSettings.disableShowTouches(this.getActivity());
          }
        } else if (key.equals(this.getString(ResourceIds.pref_enable_logo))) {
          // Same handling as the watermark switch, for the logo.
          if (this.enableLogoPref.isChecked()) {
            this.setLogoOptionsEnabled(true);
            this.getActivity().sendBroadcast(new Intent("show logo"));
          } else {
            this.setLogoOptionsEnabled(false);
            this.getActivity().sendBroadcast(new Intent("remove logo"));
          }
          this.refreshSummary(this.getString(ResourceIds.pref_preferencescreen_watermark_logo));
        } else {
          if (key.equals(this.getString(ResourceIds.pref_facecam_size))) {
            this.getActivity().sendBroadcast(new Intent("resize facecam"));
          }
          if (key.equals(this.getString(ResourceIds.pref_camera_type))) {
            this.getActivity().sendBroadcast(new Intent("change type"));
          }
          if (key.equals(this.getString(ResourceIds.pref_camera_ratio))) {
            this.getActivity().sendBroadcast(new Intent("change ratio"));
          }
          if (key.equals(this.getString(ResourceIds.pref_watermark_font))) {
            this.broadcastWatermarkUpdate();
          }
          if (key.equals(this.getString(ResourceIds.pref_watermark_text))) {
            // Empty watermark text is replaced by the default and committed. That commit re-enters
            // this method with non-empty text, which then broadcasts, so this pass returns without
            // broadcasting.
            if (this.sharedPrefs.getString(key, this.getString(ResourceIds.dialog_edittext_watermark_text_default)).equals("")) {
              this.sharedPrefs.edit().putString(key, this.getString(ResourceIds.dialog_edittext_watermark_text_default)).commit();
              return;
            }
            this.broadcastWatermarkUpdate();
          }
          if (key.equals(this.getString(ResourceIds.pref_watermark_text_size))) {
            // Same handling for an empty text size, with "30".
            if (this.sharedPrefs.getString(key, "30").equals("")) {
              this.sharedPrefs.edit().putString(key, "30").commit();
              return;
            }
            this.broadcastWatermarkUpdate();
          }
          // An empty countdown value becomes "3", and the re-entry handles the non-empty value.
          if (key.equals(this.getString(ResourceIds.pref_countdown_timer_value)) && this.sharedPrefs.getString(key, "3").equals("")) {
            this.sharedPrefs.edit().putString(key, "3").commit();
          } else {
            if (key.equals(this.getString(ResourceIds.pref_watermark_text_color))) {
              this.broadcastWatermarkUpdate();
            }
            if (key.equals(this.getString(ResourceIds.pref_watermark_bg_color))) {
              this.broadcastWatermarkUpdate();
            }
            if (key.equals(this.getString(ResourceIds.pref_logo_size))) {
              this.getActivity().sendBroadcast(new Intent("update logo"));
            }
            // The countdown and time-recording switches add or remove their dependent rows instead
            // of refreshing a summary.
            if (key.equals(this.getString(ResourceIds.pref_enable_countdown_timer_start_recording))) {
              this.updateCountdownPref();
            } else if (key.equals(this.getString(ResourceIds.pref_show_time_recording))) {
              this.updateTimeRecordingPref();
            } else {
              if (key.equals(this.getString(ResourceIds.pref_use_magic_button))) {
                SwitchPreference switchPreference = (SwitchPreference)this.findPreference(key);
                boolean useStopOptions = sharedPreferences.getBoolean(this.getString(ResourceIds.pref_use_stop_options), Defaults.useStopOptionsDefault);
                // keep at least one way to stop recording
                if (!switchPreference.isChecked() && !useStopOptions) {
                  // setChecked persists true, which re-enters this method under the notification
                  // key and refreshes the stop-options summary.
                  this.stopByNotificationPref.setChecked(true);
                }
              }
              // Every remaining key, including the magic button, goes to refreshSummary; keys
              // without a branch there are left as they are.
              this.refreshSummary(key);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the same default preferences as sharedPrefs; once the flag is set, the dialog is not
   * shown again.
   */
  private void showEffectDialogIfNeeded() {
    boolean notShowAgain = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean(this.getString(ResourceIds.pref_effect_not_show_again), false);
    if (notShowAgain) {
      return;
    }
    EffectWarningDialog effectWarningDialog = new EffectWarningDialog();
    FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
    effectWarningDialog.show(fragmentTransaction, "effect");
  }

  /**
   * Cached lookup: a stored answer is returned as is. Otherwise each camera is checked until a
   * front-facing one is found, and true is then stored and returned.
   */
  private Boolean hasFrontCamera() {
    Boolean result;
    if (this.sharedPrefs.contains(this.getString(ResourceIds.pref_front_camera_available))) {
      result = this.sharedPrefs.getBoolean(this.getString(ResourceIds.pref_front_camera_available), Defaults.frontCameraAvailableDefault);
    } else {
      CameraManager cameraManager = (CameraManager)this.getActivity().getSystemService(Context.CAMERA_SERVICE);
      try {
        String[] cameraIds = cameraManager.getCameraIdList();
        for (String cameraId : cameraIds) {
          // LENS_FACING 0 is the front-facing lens
          if (cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING).intValue() == CameraCharacteristics.LENS_FACING_FRONT) {
            this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_front_camera_available), true).commit();
            return true;
          }
        }
      }
      catch (CameraAccessException e) {
        e.printStackTrace();
        // not cached: the camera may be free on the next try
        return false;
      }
      // If no front lens is found, false is cached and the facecam switch is turned back off.
      this.sharedPrefs.edit().putBoolean(this.getString(ResourceIds.pref_front_camera_available), false).commit();
      result = false;
    }
    return result;
  }

  /**
   * One action covers font, text, size and both colours, so listeners reload the whole watermark.
   */
  private void broadcastWatermarkUpdate() {
    Intent intent = new Intent("update watermark");
    this.getActivity().sendBroadcast(intent);
  }
}
