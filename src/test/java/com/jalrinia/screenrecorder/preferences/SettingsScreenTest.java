/*
 * Drives the settings activity through its preference rows, dialogs and returned results under
 * Robolectric, then checks what reached the default shared preferences, the summaries, the
 * broadcasts, the toasts and the activities started. The private helpers launch the screen or
 * rebuild it from saved state and reach preferences through the static
 * MainSettings.settingsFragment. They click rows and dialog buttons and idle the main looper after
 * each action, so posted work has run before anything is asserted. The activity field is replaced
 * on every start, so answer() and the shadowOf(activity) checks act on the screen started last.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.*;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.colorpicker.ColorPickerView;
import com.jalrinia.screenrecorder.error.BillingHelper;
import com.jalrinia.screenrecorder.videogallery.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

import static android.content.DialogInterface.*;
import static com.jalrinia.screenrecorder.ResourceIds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The same store the settings screen writes, so get() reads exactly what a click or a dialog
   * saved.
   */
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
  /**
   * Set by start(), so after restart() it refers to the rebuilt activity and not to the one whose
   * state was saved.
   */
  private MainSettings activity;

  private ActivityController<MainSettings> launch() {
    return start(null);
  }

  /** Starts the screen from the launcher, or again from the state the system kept of it. */
  private ActivityController<MainSettings> start(Bundle state) {
    // The manifest's launcher intent, so the activity starts with the intent a home screen would
    // send.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<MainSettings> controller = Robolectric.buildActivity(MainSettings.class, launch);
    // setup(state) hands the Bundle to the create and restore steps, so saved fragments such as
    // open dialog fragments come back.
    controller = state == null ? controller.setup() : controller.setup(state);
    activity = controller.get();
    // Idling lets work the screen posted during start run before the caller inspects preferences
    // or dialogs.
    idle();
    return controller;
  }

  private ActivityController<MainSettings> restart(ActivityController<MainSettings> controller) {
    Bundle state = new Bundle();
    // The old controller is only asked for its state and is not destroyed; start() then builds a
    // second activity from that Bundle.
    controller.saveInstanceState(state);
    return start(state);
  }

  private static void idle() {
    // Runs every task already due on the main looper; dialogs, listeners and broadcast receivers
    // post work, so each helper calls this after acting.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String s(int id) {
    // Preference keys are string resources, so every key id is turned into its string here.
    return app.getString(id);
  }

  /** The stored value of a preference. */
  private Object get(int key) {
    // getAll() holds only keys that were written, so an unwritten key gives null; the boxed type
    // is whatever the screen stored, e.g. a Float 0.35f or the String "2".
    return prefs.getAll().get(s(key));
  }

  private Preference pref(int key) {
    // findPreference returns null for a key not currently in the hierarchy, which the tests use to
    // check that an entry was removed.
    return MainSettings.settingsFragment.findPreference(s(key));
  }

  /** Taps the preference's row, as the list of its screen does. */
  private Preference click(int key) {
    // performClick with the screen runs the same click path as tapping the row; the preference is
    // looked up again afterwards and returned to the caller.
    pref(key).performClick(MainSettings.settingsFragment.getPreferenceScreen());
    idle();
    return pref(key);
  }

  /** Picks an entry in the list preference's dialog. */
  private void choose(int key, int index) {
    click(key);
    // Selects the entry at that index in the latest alert dialog, which is the list dialog the
    // click just opened.
    shadowOf(dialog()).clickOnItem(index);
    idle();
  }

  private static AlertDialog dialog() {
    // Robolectric's record of the last alert dialog created, whether or not it is still showing.
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private static void ok() {
    press(BUTTON_POSITIVE);
  }

  private static void press(int button) {
    dialog().getButton(button).performClick();
    idle();
  }

  private static <T extends View> T view(int id) {
    // Searches the latest dialog's window, so it finds views of whichever dialog opened last.
    return dialog().findViewById(id);
  }

  private List<String> broadcasts() {
    List<String> actions = new ArrayList<>();
    // Keeps the order in which the application sent them, so tests can compare exact sequences.
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      actions.add(intent.getAction());
    }
    return actions;
  }

  /** Answers the activity started last for a result with RESULT_OK and data. */
  private Intent answer(String data) {
    // Taking the next started-for-result entry removes it from the queue; -1 is RESULT_OK.
    Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(activity).receiveResult(started, -1, new Intent().setData(Uri.parse(data)));
    idle();
    return started;
  }

  /** The device's storage documents provider, which the system pickers' URIs name. */
  private void storageDocuments() {
    ResolveInfo provider = new ResolveInfo();
    provider.providerInfo = new ProviderInfo();
    provider.providerInfo.authority = "com.android.externalstorage.documents";
    // Registers a resolve entry for the documents-provider action carrying this authority, so a
    // package manager query for that action finds a provider with the authority the test URIs use.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.content.action.DOCUMENTS_PROVIDER"), provider);
  }

  /** Buys the full version on the purchase screen, the store answering paid for once. */
  private void purchase() {
    Videos.deviceId();
    // The paid answer is switched on only around the buy click and off again at once, so later
    // store queries answer unpaid.
    BillingHelper.answerPaid(true);
    Robolectric.buildActivity(IabTableActivity.class).setup().get().findViewById(ViewIds.btn_buy_full).performClick();
    BillingHelper.answerPaid(false);
  }

  private void tapFolder(String name) {
    // The picker's content view is a list of folder names; every row equal to the name is clicked,
    // not only the first.
    ListView list = (ListView) shadowOf(dialog()).getView();
    for (int i = 0; i < list.getCount(); i++) {
      if (name.equals(list.getItemAtPosition(i))) {
        list.performItemClick(null, i, i);
      }
    }
  }

  @Test
  public void outputFolderIsPickedAndAnUnwritableOneRefused() {
    File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    File gone = new File(Environment.getExternalStorageDirectory(), "gone");
    // Both folders are created before launch, so the picker lists them.
    movies.mkdirs();
    gone.mkdirs();
    launch();
    click(pref_output_directory);
    tapFolder("Movies");
    ok();
    assertEquals(movies.getPath(), get(pref_output_directory));

    click(pref_output_directory);
    tapFolder("gone");
    // The chosen folder is deleted after it is tapped but before OK, so the check on OK fails: an
    // error dialog shows and the earlier path stays stored.
    gone.delete();
    ok();
    assertEquals(s(dialog_can_not_write_data_msg), shadowOf(dialog()).getMessage());
    assertEquals(movies.getPath(), get(pref_output_directory));
  }

  @Test
  public void folderPickerFollowsARotationAndARestart() {
    File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    movies.mkdirs();
    ActivityController<MainSettings> controller = launch();
    click(pref_output_directory);
    // recreate() rebuilds the activity as a rotation does; the picker fragment must now show its
    // dialog with the new activity as context.
    controller.recreate();
    idle();
    DialogFragment picker = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("file_dialog");
    assertSame(controller.get(), shadowOf((AlertDialog) picker.getDialog()).getView().getContext());
    // After a save and restore the restored picker is the latest dialog, so tapFolder and ok() act
    // on it.
    restart(controller);
    tapFolder("Movies");
    ok();
    assertEquals(movies.getPath(), get(pref_output_directory));
  }

  @Test
  public void aFolderPickedOnceTheScreenIsGoneIsIgnored() {
    ActivityController<MainSettings> controller = launch();
    SettingsFragment settings = MainSettings.settingsFragment;
    // The fragment reference is kept while its activity is destroyed, then the folder callback is
    // called on it.
    controller.pause().stop().destroy();
    settings.onDirectorySelected(Environment.getExternalStorageDirectory());
    // Nothing is written, so the key stays unset and reads null.
    assertNull(get(pref_output_dir_internal_storage));
  }

  /** A device with an SD card: the app's folder on it is the second external files folder. */
  @Implements(className = "android.app.ContextImpl")
  public static class ShadowSdCard extends ShadowContextImpl {
    /**
     * Static because the shadow is created by the runner; each test must set it before launch().
     */
    static File card;

    @Implementation
    protected File[] getExternalFilesDirs(String type) {
      // Index 0 is the usual app folder and index 1 a folder under the card, which the screen
      // treats as the card's app folder.
      return new File[]{getExternalFilesDir(type), new File(card, "Android/data/app/files/" + type)};
    }
  }

  @Test
  @Config(shadows = ShadowSdCard.class)
  public void sdCardFoldersGoThroughTheirWarningsAndTheEngineGuard() {
    // A fresh temporary folder stands in as the card's root, one per test.
    ShadowSdCard.card = RuntimeEnvironment.getTempDirectory().create("card").toFile();
    launch();
    // engine 1 writes to the app's folder on the card once the warning is read; declining restores the folder
    for (int button : new int[]{BUTTON_NEUTRAL, BUTTON_POSITIVE}) {
      click(pref_output_directory);
      ((RadioGroup) shadowOf(dialog()).getView()).check(ViewIds.external_storage);
      ok();
      ((CheckBox) view(ViewIds.checkbox_i_read_it)).setChecked(true);
      press(button);
    }
    // Index 1 of the shadowed list, i.e. card/Android/data/app/files/Movies.
    assertEquals(activity.getExternalFilesDirs(Environment.DIRECTORY_MOVIES)[1].getPath(), get(pref_output_directory));
    assertEquals(false, get(pref_output_dir_internal_storage));

    // engine 2 goes through the tutorial (its neutral button only closes it) to the system folder picker
    choose(pref_recording_engine, 1);
    for (int button : new int[]{BUTTON_NEUTRAL, BUTTON_POSITIVE}) {
      click(pref_output_directory);
      ((RadioGroup) shadowOf(dialog()).getView()).check(ViewIds.external_storage);
      ok();
      ((CheckBox) view(ViewIds.checkbox_donot_show_again)).setChecked(true);
      // Nothing has been started before the press, so the neutral press leaves the tutorial
      // without opening the system picker.
      assertNull(shadowOf(activity).peekNextStartedActivityForResult());
      press(button);
    }
    new File(ShadowSdCard.card, "Rec").mkdirs();
    storageDocuments();
    // The tree id names volume 1234-5678 and folder Rec; the stored path shows the screen mapped
    // it onto the card folder Rec.
    Intent picker = answer("content://com.android.externalstorage.documents/tree/1234-5678%3ARec");
    assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", picker.getAction());
    assertEquals(new File(ShadowSdCard.card, "Rec").getPath(), get(pref_output_directory));
    assertEquals(true, get(pref_sdcard_tutorial_not_again));

    // engine 1 cannot write there: refused, and "yes" moves the output back to internal storage
    choose(pref_recording_engine, 0);
    // Choosing index 0 first opens a refusal dialog, so the stored engine is still "2" until OK is
    // pressed.
    assertEquals("2", get(pref_recording_engine));
    ok();
    assertEquals("1", get(pref_recording_engine));
    assertEquals(Environment.getExternalStorageDirectory().getPath(), get(pref_output_directory));
    assertEquals(s(toast_output_dir_changed), ShadowToast.getTextOfLatestToast());
  }

  @Test
  @Config(shadows = ShadowSdCard.class)
  public void storageChoiceComesBackAfterARestart() {
    ShadowSdCard.card = RuntimeEnvironment.getTempDirectory().create("card").toFile();
    // Committed before launch so the screen starts with external storage as the current choice.
    prefs.edit().putBoolean(s(pref_output_dir_internal_storage), false).commit();
    ActivityController<MainSettings> controller = launch();
    click(pref_output_directory);
    restart(controller);
    // The storage dialog opened before the restart is rebuilt with the external option still
    // checked.
    assertEquals(ViewIds.external_storage, ((RadioGroup) shadowOf(dialog()).getView()).getCheckedRadioButtonId());
    ok();
    // OK on the restored dialog still leads to the card warning with its confirmation box.
    assertNotNull(view(ViewIds.checkbox_i_read_it));
  }

  @Test
  public void logoImageAndSizeAreStoredAndBroadcast() {
    storageDocuments();
    launch();
    click(pref_enable_logo);
    click(pref_logo_image_path);
    // The document id is primary:Pictures/logo.png, URL-encoded.
    String logo = "content://com.android.externalstorage.documents/document/primary%3APictures%2Flogo.png";
    assertEquals("image/*", answer(logo).getType());
    // The path is stored relative to the volume root while the full URI is kept under a second
    // key.
    assertEquals("Pictures/logo.png", get(pref_logo_image_path));
    assertEquals(logo, get(pref_logo_url));
    assertTrue(broadcasts().containsAll(Arrays.asList("show logo", "update logo")));

    // Cleared so the next check sees only broadcasts caused by the size change and the switch.
    shadowOf(app).clearBroadcastIntents();
    click(pref_logo_size);
    ((SeekBar) view(ViewIds.seekbar_logo_size)).setProgress(35);
    ok();
    // Progress 35 is stored as the fraction 35 / 100 = 0.35f and shown as "35%".
    assertEquals(0.35f, get(pref_logo_size));
    assertEquals("35%", pref(pref_logo_size).getSummary());
    click(pref_enable_logo);
    // Exact order: the size change sends an update, then turning the logo off sends a remove.
    assertEquals(Arrays.asList("update logo", "remove logo"), broadcasts());
  }

  @Test
  public void watermarkTextSizeAndFontAreStoredAndBroadcast() {
    launch();
    click(pref_enable_watermark);
    for (String size : new String[]{"73", "8"}) {
      ((EditTextPreference) click(pref_watermark_text_size)).getEditText().setText(size);
      ok();
      // "73" is stored as "30" while "8" is kept, so the first value is replaced on OK and the
      // second accepted.
      assertEquals(size.equals("8") ? "8" : "30", get(pref_watermark_text_size));
    }
    ((EditTextPreference) click(pref_watermark_text)).getEditText().setText("My channel");
    ok();
    assertEquals("My channel", pref(pref_watermark_text).getSummary());

    shadowOf(app).clearBroadcastIntents();
    FontPreference font = (FontPreference) click(pref_watermark_font);
    // Clicks the dialog row at the index of that label in the preference's own label list.
    shadowOf(dialog()).clickOnItem(font.fontLabels.indexOf("DejaVu Serif"));
    idle();
    // The font's file path and its label are stored under two keys and the label becomes the
    // summary.
    assertEquals("/system/fonts/DejaVuSerif.ttf", get(pref_watermark_font));
    assertEquals("DejaVu Serif", get(pref_watermark_font_name));
    assertEquals("DejaVu Serif", font.getSummary());
    click(pref_enable_watermark);
    assertEquals(Arrays.asList("update watermark", "remove watermark"), broadcasts());
  }

  @Test
  public void watermarkColoursArePickedStoredAndBroadcast() {
    launch();
    click(pref_enable_watermark);
    click(pref_watermark_text_color);
    EditText hex = view(ViewIds.hex_val);
    hex.setText("#FF00FF00");
    // The hex text takes effect through the editor's done action before OK is pressed.
    hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
    ok();
    // Stored as the int 0xFF00FF00 (alpha FF, green FF), compared as a boxed Integer.
    assertEquals(0xFF00FF00, get(pref_watermark_text_color));
    assertTrue(broadcasts().contains("update watermark"));

    // dragged to the square's top right corner: full saturation and value of the hue (red), alpha kept
    click(pref_watermark_bg_color);
    ColorPickerView picker = view(ViewIds.color_picker_view);
    // 40 dp turned into pixels with the display density, so the touch point depends only on the
    // picker's layout, not on the density.
    float right = picker.getWidth() - 40 * app.getResources().getDisplayMetrics().density;
    picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, right, 0, 0));
    // Alpha 80 is the background colour's alpha from before the drag; only hue, saturation and
    // value changed.
    assertEquals("#80FF0000", ((EditText) view(ViewIds.hex_val)).getText().toString());
    ok();
    assertEquals(0x80FF0000, get(pref_watermark_bg_color));
  }

  @Test
  public void countdownAndTimeDisplayEntriesFollowTheirSwitchesAndLimits() {
    launch();
    PreferenceCategory timer = (PreferenceCategory) pref(pref_category_timer);
    // The position entry is absent until the time display is switched on.
    assertNull(pref(pref_time_recording_pos));
    click(pref_show_time_recording);
    ListPreference position = (ListPreference) timer.findPreference(s(pref_time_recording_pos));
    assertEquals("Bottom center", position.getSummary());

    // the filters test the text that results: the selected "6" replaced by "9" is 9, "99" is over 60
    EditText seconds = ((EditTextPreference) click(pref_countdown_timer_value)).getEditText();
    seconds.setText("6");
    seconds.selectAll();
    // Replacing the selected "6" with "9" is accepted because the filter checks the resulting text
    // "9", not the typed character alone.
    seconds.getText().replace(0, 1, "9");
    seconds.append("9");
    ok();
    assertEquals("9 s", pref(pref_countdown_timer_value).getSummary());

    click(pref_time_limit_enable);
    EditText limit = ((EditTextPreference) click(pref_timelimit)).getEditText();
    limit.setText("7200");
    // "72001" is refused, so the text stays "7200".
    limit.append("1");
    assertEquals("7200", limit.getText().toString());
    // Replacing the four characters with "5" leaves "5", within the limit.
    limit.getText().replace(0, 4, "5");
    ok();
    assertEquals("5 sec", pref(pref_timelimit).getSummary());

    click(pref_enable_countdown_timer_start_recording);
    // Switching the countdown off removes its value entry from the category.
    assertNull(timer.findPreference(s(pref_countdown_timer_value)));
  }

  @Test
  public void theLastWayToStopCannotBeUnticked() {
    launch();
    Preference stopScreen = pref(pref_prefrencescreen_stop_options);
    // With only the notification enabled, the summary lists that one way.
    assertEquals("Notification", stopScreen.getSummary());
    click(pref_stop_on_screen_off);
    assertEquals("Notification, screen off", stopScreen.getSummary());
    click(pref_enable_stop_by_notification);
    click(pref_stop_on_screen_off);
    // Screen off is now the only way left, so unticking it is refused with a toast and it stays
    // true.
    assertEquals(s(toast_can_not_uncheck_checkbox), ShadowToast.getTextOfLatestToast());
    assertEquals(true, get(pref_stop_on_screen_off));
    assertEquals("Screen off", stopScreen.getSummary());
    click(pref_stop_on_shake);
    click(pref_stop_on_screen_off);
    // With shake enabled, screen off may be unticked and the summary lists only shake.
    assertEquals("Shake", stopScreen.getSummary());
  }

  @Test
  public void purchaseGatedSwitchesOfferThePurchaseScreen() {
    launch();
    click(pref_use_magic_button);
    // The tutorial text and the purchase suggestion are joined by a blank line.
    assertEquals(s(dialog_tutorial_msg_magic) + "\n\n" + s(iab_suggestions), shadowOf(dialog()).getMessage());
    ok();
    ShadowActivity.IntentForResult purchaseScreen = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(IabTableActivity.class.getName(), purchaseScreen.intent.getComponent().getClassName());
    // The purchase screen is started for a result with request code 882.
    assertEquals(882, purchaseScreen.requestCode);
    click(pref_show_facecam);
    assertTrue(shadowOf(dialog()).getMessage().toString().startsWith(s(dialog_tutorial_msg_facecam)));
    // Without a purchase both switches stay off; only the dialogs are shown.
    assertEquals(false, get(pref_show_facecam));
    assertEquals(false, get(pref_use_magic_button));

    purchase();
    click(pref_use_magic_button);
    // After the purchase the same click is accepted and stored.
    assertEquals(true, get(pref_use_magic_button));
    // without a front camera the face camera is switched back off with its alert
    click(pref_show_facecam);
    assertEquals(s(dialog_front_camera_not_available_msg), shadowOf(dialog()).getMessage());
    assertEquals(false, get(pref_show_facecam));
  }

  @Test
  public void faceCameraOptionsAreSent() {
    CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
    // Registers camera "1" as front facing, so the face camera can be switched on.
    shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
    // Bought before launch so the face camera switch is accepted on the first click.
    purchase();
    launch();
    click(pref_show_facecam);
    assertTrue(pref(pref_camera_type).isEnabled());
    choose(pref_camera_type, 1);
    choose(pref_facecam_size, 0);
    choose(pref_camera_ratio, 1);
    choose(pref_camera_effect, 1);
    ((CheckBox) view(ViewIds.checkbox_not_again)).setChecked(true);
    ok();
    // Ticking the box before OK stores that the effect notice should not show again.
    assertEquals(true, get(pref_effect_not_show_again));
    choose(pref_camera_effect, 4);
    assertEquals("4", get(pref_camera_effect));
    // With that flag set, choosing another effect stores it without opening a notice.
    assertFalse(dialog().isShowing());

    // the opacity follows the finger on the seek bar of its row and is stored when the finger lifts
    SeekBar bar = pref(pref_facecam_alpha).getView(null, activity.findViewById(android.R.id.list)).findViewById(ViewIds.slider_preference_seekbar);
    bar.setProgress(75);
    // The listener is called by hand with fromUser true, as a finger drag would report it; the
    // value is stored on onStopTrackingTouch.
    shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 75, true);
    shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    // broadcasts() lists actions in the same order as the recorded intents, so the last "change
    // alpha" index picks the matching intent.
    Intent live = shadowOf(app).getBroadcastIntents().get(broadcasts().lastIndexOf("change alpha"));
    assertEquals(0.75f, live.getFloatExtra("alpha level", 0), 0);
    assertEquals(0.75f, get(pref_facecam_alpha));
    assertEquals("80%", pref(pref_facecam_alpha).getSummary());
    click(pref_show_facecam);
    // Each option sent its own broadcast, and switching the face camera off sent the stop.
    assertTrue(broadcasts().containsAll(Arrays.asList("show facecam", "change type", "resize facecam", "change ratio", "change effect", "stop facecam")));
  }

  @Test
  public void showTouchesWritesTheSystemSetting() {
    // Written as 0 first so the first click turns it on and the second off.
    Settings.System.putInt(app.getContentResolver(), "show_touches", 0);
    launch();
    click(pref_show_touches);
    assertEquals(1, Settings.System.getInt(app.getContentResolver(), "show_touches", -1));
    click(pref_show_touches);
    assertEquals(0, Settings.System.getInt(app.getContentResolver(), "show_touches", -1));
  }

  @Test
  public void showTouchesIsTurnedOnWhereTheSettingWasNeverWritten() {
    launch();
    click(pref_show_touches);
    // getInt's default of -1 would show an unwritten setting; the click writes 1.
    assertEquals(1, Settings.System.getInt(app.getContentResolver(), "show_touches", -1));
  }

  @Test
  public void samsungEntryOnlyOnSamsungAndRateEntryDisabledOnceDeclined() {
    launch();
    // The entry is absent until the device flag is set.
    assertNull(pref(pref_samsung_debloat_app));
    prefs.edit().putBoolean(s(pref_is_samsung_device), true).commit();
    // Launched again so the screen is built with the flag committed.
    launch();
    click(pref_samsung_debloat_app);
    assertEquals("market://details?id=com.example.packagedisabler", shadowOf(activity).getNextStartedActivity().getDataString());
    prefs.edit().putBoolean(s(pref_dont_show_rate_dialog_again), true).commit();
    // Committing the flag disables the rate entry without a relaunch.
    assertFalse(pref(pref_rate_az_recorder).isEnabled());
  }

  @Test
  public void resolutionListIsRebuiltOnTheResetBroadcast() {
    launch();
    ListPreference resolution = (ListPreference) pref(pref_resolution);
    assertFalse(resolution.isEnabled());
    // Until the encoder check reports, the list is disabled with a waiting summary.
    assertEquals(s(checking_encoder_settings), resolution.getSummary());
    // A HashSet has no order, so the sorted entries below come from the screen itself.
    prefs.edit().putStringSet(s(array_list_resulution), new HashSet<>(Arrays.asList("1280x720", "720x480", "1920x1080")))
        .putString(s(pref_default_resolution), "1280x720").commit();
    app.sendBroadcast(new Intent(MainSettings.ACTION_RESET_RESOLUTION));
    idle();
    // Sorted largest first: 1920x1080, 1280x720, 720x480, not lexical order, which would put
    // 720x480 first.
    assertArrayEquals(new String[]{"1920x1080", "1280x720", "720x480"}, resolution.getEntryValues());
    assertEquals("1280x720", resolution.getValue());
    assertTrue(resolution.isEnabled());
  }
}
