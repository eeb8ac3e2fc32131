/*
 * Exercises the recording service end to end under Robolectric. Each test presets preferences,
 * starts the app from its launcher through launch(), then acts on the floating views the service
 * adds to the window manager. It runs the main looper so posted work, including service starts and
 * stops, takes effect. Results are read from started intents, stored preferences, toasts, the
 * shadow of the service's mediaRecorder field and the notifications the service posts. Preferences
 * that shape a recording are written before launch, except the resolution, and record() works only
 * once the countdown and usage dialog are switched off.
 */
package com.jalrinia.screenrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrinia.screenrecorder.preferences.MainSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest extends RecorderTestBase
{
	@Test
	public void launcherBringsUpTheControlBarAndItsButtonsAct()
	{
		launch();
		// launch() ticks the warning's not-again box, so the flag must now be stored; the false
		// default makes a missing key fail.
		assertTrue(prefs.getBoolean(app.getString(ResourceIds.pref_overlay_warning_not_again), false));
		assertNotNull(find(ViewIds.btn_record));
		// Got it removes the start hint and stores that it should not show again; the true default
		// means only a stored false passes.
		find(ViewIds.btnHintGotit).performClick();
		assertNull(find(ViewIds.txtHint));
		assertFalse(prefs.getBoolean(app.getString(ResourceIds.pref_show_hint_start), true));

		find(ViewIds.btn_setting).performClick();
		// getNextStartedActivity pops the queue, so the gallery check below sees only the intent
		// from the directory button.
		assertEquals(MainSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		find(ViewIds.btn_open_directory).performClick();
		Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals("com.jalrinia.screenrecorder.videogallery.VideoViewerActivity", gallery.getComponent().getClassName());
		// No output folder is set in this test, so the gallery is given the external storage root.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), gallery.getStringExtra("output directory"));

		View bar = find(ViewIds.btn_record).getRootView();
		// The hide and show commands reach the service through startService and change the
		// visibility of the same root view, which stays attached.
		command("hide controlbar");
		assertEquals(View.GONE, bar.getVisibility());
		command("show controlbar");
		assertEquals(View.VISIBLE, bar.getVisibility());
		find(ViewIds.btn_exit).performClick();
		// Exit stops the service; the idle runs the posted delivery that destroys it and drops it
		// from the running map, so service() turns null.
		idle();
		assertNull(find(ViewIds.btn_record));
		assertNull(service());

		// A start with no command extra brings the control bar back without going through the
		// launcher.
		command(null);
		assertNotNull(find(ViewIds.btn_record));
		// The "exit app" broadcast tears down the service and its overlays the same way the exit
		// button does.
		app.sendBroadcast(new Intent("exit app"));
		idle();
		assertNull(service());
		assertNull(find(ViewIds.btn_record));
	}

	@Test
	public void resolutionListHoldsTheSizesTheEncoderSupports()
	{
		// The list keeps the 470:320 display ratio over standard heights: 1080 × 470 / 320 =
		// 1586.25 is listed as 1586, and 720 gives 1057.5, listed as 1056.
		Activity settings = launch();
		// the display is 320x470; Level 4 AVC takes up to 1920x1080
		assertEquals(new HashSet<>(Arrays.asList("470x320", "1586x1080", "1056x720", "704x480", "528x360", "352x240")),
				prefs.getStringSet(app.getString(ResourceIds.array_list_resulution), null));
		// No size goes above the encoder's 1080 limit, so the 2K flag is stored false; the true
		// default makes a missing key fail.
		assertFalse(prefs.getBoolean(app.getString(ResourceIds.pref_supported_2K), true));
		ListPreference resolution = (ListPreference) ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
				.findPreference(app.getString(ResourceIds.pref_resolution));
		// The default is the display's own size with the longer side first, while the entries,
		// unlike the unordered set above, start at the largest size.
		assertEquals("470x320", resolution.getValue());
		assertEquals("1586x1080", resolution.getEntries()[0].toString());
	}

	@Test
	public void withoutAnEncoderRecordingWaitsForTheList()
	{
		// Clearing the codec list drops the AVC encoder setUp registered, so launch finds no
		// encoder and toasts that.
		ShadowMediaCodecList.reset();
		launch();
		assertEquals(app.getString(ResourceIds.cannot_find_supported_encoder), ShadowToast.getTextOfLatestToast());
		// With no encoder list a record tap only toasts that encoders are being checked, and no
		// capture consent is started.
		find(ViewIds.btn_record).performClick();
		assertEquals(app.getString(ResourceIds.checking_encoder_toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void recordCountsDownThenCapturesWithTheSettings()
	{
		File folder = new File(app.getExternalFilesDir(null), "videos");
		set(ResourceIds.pref_show_usage_dialog, false);
		set(ResourceIds.pref_countdown_timer_value, "2");
		set(ResourceIds.pref_bitrate, "4000000");
		set(ResourceIds.pref_frame_rate, "24");
		set(ResourceIds.pref_orientation, "1");
		set(ResourceIds.pref_output_directory, folder.getPath());
		set(ResourceIds.pref_show_touches, true);
		// Touches are turned off in system settings first, so reading 1 later proves the recording
		// switched them on.
		Settings.System.putInt(app.getContentResolver(), "show_touches", 0);
		set(ResourceIds.pref_show_time_recording, true);
		launch();
		set(ResourceIds.pref_resolution, "1056x720");
		// With 40 MB free the record tap stops at the low-storage toast and starts no countdown;
		// 500 MB lets it go on.
		freeMegabytes(40);
		find(ViewIds.btn_record).performClick();
		assertEquals(app.getString(ResourceIds.toast_memory_lower_50), ShadowToast.getTextOfLatestToast());
		assertNull(find(ViewIds.countdown_text));

		freeMegabytes(500);
		find(ViewIds.btn_record).performClick();
		TextView countdown = (TextView) find(ViewIds.countdown_text);
		assertEquals("2", countdown.getText().toString());
		// Each 1100 ms step passes one second of the countdown: "2" turns to "1", and no consent
		// is asked until it ends after the second step.
		idleFor(1100);
		assertEquals("1", countdown.getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		idleFor(1100);
		assertNull(find(ViewIds.countdown_text));
		consent(Activity.RESULT_OK);

		ShadowMediaRecorder recorder = shadowOf(service().mediaRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(MediaRecorder.VideoSource.SURFACE, recorder.getVideoSource());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		// With orientation "1" the 1056x720 setting reaches the recorder as width 720 and height
		// 1056.
		assertEquals(720, recorder.getVideoWidth());
		assertEquals(1056, recorder.getVideoHeight());
		assertEquals(4000000, recorder.getVideoEncodingBitRate());
		assertEquals(24, recorder.getVideoFrameRate());
		// The file goes into the folder preference under the service's fixed outputFileName.
		assertEquals(new File(folder, RecordService.outputFileName).getPath(), recorder.getOutputPath());
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "show_touches", 0));
		// After 2.1 s the elapsed time label reads 00:02, and the control bar stays hidden while
		// recording.
		idleFor(2100);
		assertEquals("00:02", ((TextView) find(ViewIds.time_recording_txt)).getText().toString());
		assertEquals(View.GONE, find(ViewIds.btn_record).getRootView().getVisibility());
	}

	@Test
	public void eachStopWayEndsTheRecordingAndPostsTheSavedNotification() throws Exception
	{
		set(ResourceIds.pref_show_usage_dialog, false);
		set(ResourceIds.pref_enable_countdown_timer_start_recording, false);
		set(ResourceIds.pref_use_magic_button, true);
		set(ResourceIds.pref_stop_on_shake, true);
		set(ResourceIds.pref_stop_on_screen_off, true);
		set(ResourceIds.pref_time_limit_enable, true);
		set(ResourceIds.pref_timelimit, "5");
		SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
		// An accelerometer is added to the shadow SensorManager so the shake stop has a sensor to
		// listen on.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		launch();

		// record() goes straight to the consent screen because the countdown and usage dialog are
		// off.
		ShadowMediaRecorder recorder = record();
		// first-use hints of a recording: the magic button's fades the dimmed overlay in, then out
		idleFor(300);
		View dim = find(ViewIds.record_overlay_start);
		assertEquals(1f, dim.getAlpha(), 0f);
		// Each got-it tap dismisses one hint; after the 400 ms fade no hint view is left.
		find(ViewIds.btnHintGotit).performClick();
		find(ViewIds.btnHintGotit).performClick();
		idleFor(400);
		assertEquals(0f, dim.getAlpha(), 0f);
		assertNull(find(ViewIds.txtHint));
		View magic = find(ViewIds.btn_recording_controls);
		// Single taps 400 ms apart leave the recording going; two taps with no time between them
		// stop it.
		magic.performClick();
		idleFor(400);
		magic.performClick();
		idleFor(400);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		magic.performClick();
		magic.performClick();
		assertStopped(recorder, notifications);

		recorder = record();
		// The first action of the foreground notification stops the recording; send() only posts
		// it, so idle runs it.
		shadowOf(service()).getLastForegroundNotification().actions[0].actionIntent.send();
		idle();
		assertStopped(recorder, notifications);

		recorder = record();
		// One accelerometer sample of 40 on x counts as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 40f, 0f, 0f }).build());
		assertStopped(recorder, notifications);

		recorder = record();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertStopped(recorder, notifications);

		recorder = record();
		// With the time limit "5" the recording is still on after 4000 ms and has ended by 5000
		// ms.
		idleFor(4000);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		idleFor(1000);
		Notification saved = assertStopped(recorder, notifications);

		// the saved notification opens the file, edits it, deletes it
		String path = recorder.getOutputPath();
		// The content intent carries the output path under "file path" for OpenOutputFileActivity.
		Intent open = shadowOf(saved.contentIntent).getSavedIntent();
		assertEquals(path, open.getStringExtra("file path"));
		// While the player opened for the file is up the control bar is hidden; the player's
		// result brings it back.
		Activity player = Robolectric.buildActivity(OpenOutputFileActivity.class, open).setup().get();
		idle();
		assertEquals(View.GONE, find(ViewIds.btn_record).getRootView().getVisibility());
		ShadowActivity.IntentForResult view = shadowOf(player).getNextStartedActivityForResult();
		assertEquals("video/mp4", view.intent.getType());
		shadowOf(player).receiveResult(view.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(View.VISIBLE, find(ViewIds.btn_record).getRootView().getVisibility());
		// The first action opens the trim editor with the path and the service's name as caller.
		Intent edit = shadowOf(saved.actions[0].actionIntent).getSavedIntent();
		assertEquals("com.jalrinia.screenrecorder.videogallery.EditVideoActivity", edit.getComponent().getClassName());
		assertEquals(path, edit.getStringExtra("file path trim"));
		assertEquals("RecordService", edit.getStringExtra("class name"));
		// createNewFile succeeds only when the file was absent, so the shadow recorder wrote
		// nothing; the file is made here for the third action, delete, to remove.
		assertTrue(new File(path).createNewFile());
		saved.actions[2].actionIntent.send();
		idle();
		assertFalse(new File(path).exists());
		assertEquals(app.getString(ResourceIds.toast_text_video_was_deleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStopButtonAloneEndsTheRecording()
	{
		set(ResourceIds.pref_show_usage_dialog, false);
		set(ResourceIds.pref_enable_countdown_timer_start_recording, false);
		set(ResourceIds.pref_enable_stop_by_notification, false);
		set(ResourceIds.pref_use_button_stop, true);
		launch();
		ShadowMediaRecorder recorder = record();
		// With notification stopping off and the stop button on, one tap on the recording control
		// stops, unlike the magic button's double tap.
		find(ViewIds.btn_recording_controls).performClick();
		assertStopped(recorder, (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
	}

	/**
	 * Idles so posted stop work runs, then requires the recorder released, the control bar back,
	 * the recording control gone and a saved notification naming outputFileName. cancelAll clears
	 * it so the next stop must post its own, and the notification is returned for further checks.
	 */
	Notification assertStopped(ShadowMediaRecorder recorder, NotificationManager notifications)
	{
		idle();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(View.VISIBLE, find(ViewIds.btn_record).getRootView().getVisibility());
		assertNull(find(ViewIds.btn_recording_controls));
		Notification saved = shadowOf(notifications).getNotification(RecordService.SAVED_NOTIFICATION);
		assertEquals(RecordService.outputFileName, saved.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notifications.cancelAll();
		return saved;
	}

	@Test
	public void usageAndRotationNoticesGoOnToTheCapture()
	{
		set(ResourceIds.pref_enable_countdown_timer_start_recording, false);
		launch();
		// pref_show_usage_dialog is not turned off here, so the record tap opens UsageActivity
		// instead of the consent screen.
		find(ViewIds.btn_record).performClick();
		Intent usage = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(UsageActivity.class, usage).setup();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Cancelling consent toasts and shows the control bar again.
		consent(Activity.RESULT_CANCELED);
		assertEquals(app.getString(ResourceIds.toast_recording_cancelled), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, find(ViewIds.btn_record).getRootView().getVisibility());

		// After a configuration change the next record tap opens the rotation notice, flagged by
		// its "rotation notice" extra.
		app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		idle();
		find(ViewIds.btn_record).performClick();
		Intent rotation = shadowOf(app).getNextStartedActivity();
		assertTrue(rotation.getBooleanExtra("rotation notice", false));
		Robolectric.buildActivity(UsageActivity.class, rotation).setup();
		idle();
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) notice.findViewById(ViewIds.checkbox_not_again)).setChecked(true);
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs.getBoolean(app.getString(ResourceIds.pref_screen_rotation_not_again), false));
		consent(Activity.RESULT_OK);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(service().mediaRecorder).getState());
	}

	@Test
	public void overlayAndRotationNoticesAnswerTheirScreenAfterARotationOrARestart()
	{
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MainSettings> settings = Robolectric.buildActivity(MainSettings.class, launch).setup();
		idle();
		// After recreate, the overlay warning fragment's owner field, read by reflection, must
		// point at the new activity.
		settings.recreate();
		idle();
		assertSame(settings.get(), ReflectionHelpers.getField(settings.get().getFragmentManager().findFragmentByTag("overlay warning"), "owner"));
		Bundle state = new Bundle();
		// State saved and restored into a new activity must bring the dialog back with an OK that
		// still starts the control bar.
		settings.saveInstanceState(state);
		Robolectric.buildActivity(MainSettings.class, launch).setup(state);
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNotNull(find(ViewIds.btn_record));

		Intent rotation = new Intent(app, UsageActivity.class).putExtra("rotation notice", true);
		ActivityController<UsageActivity> usage = Robolectric.buildActivity(UsageActivity.class, rotation).setup();
		idle();
		// The rotation notice survives the same save and restore, and its OK finishes the restored
		// activity.
		usage.saveInstanceState(state = new Bundle());
		usage = Robolectric.buildActivity(UsageActivity.class, rotation).setup(state);
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(usage.get().isFinishing());
	}

	@Test
	public void xiaomiWithoutTheOverlayPermissionGetsItsPermissionScreen()
	{
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowSettings.setCanDrawOverlays(false);
		// With this manufacturer and no overlay permission, a start shows no bar and opens the
		// permission activity instead.
		command(null);
		assertNull(find(ViewIds.btn_record));
		Intent miui = shadowOf(app).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(MiuiPermissionActivity.class, miui).setup().get();
		// Grant opens the system's permission editor for this package; the video button opens a
		// view intent.
		activity.findViewById(ViewIds.btn_grant).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
		assertEquals(app.getPackageName(), editor.getStringExtra("extra_pkgname"));
		activity.findViewById(ViewIds.btn_watch_video).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
