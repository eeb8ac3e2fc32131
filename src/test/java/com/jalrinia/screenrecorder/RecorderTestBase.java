/*
 * Provides the shared fixture: setUp gives every test one AVC encoder and 500 MB of free storage.
 * The helpers write preferences, run the main looper with or without moving the clock, and find
 * views in the overlays the service adds to the window manager. launch(), command(), consent() and
 * record() act as a user and the system would, each ending with idle() so posted service delivery
 * has run. service() reads the running services map that TestLibraryApplication keeps.
 */
package com.jalrinia.screenrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.android.systemui.mediaprojection.MediaProjectionGrant;
import com.jalrinia.screenrecorder.preferences.MainSettings;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app started as on a device, with the host answering the capture consent; helpers of the recorder tests. */
abstract class RecorderTestBase
{
	/**
	 * Robolectric supplies the test application, whose services map service() reads.
	 */
	final TestLibraryApplication app = (TestLibraryApplication) org.robolectric.RuntimeEnvironment.getApplication();
	SharedPreferences prefs;

	@Before
	public void setUp()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// One encoder, AVC High profile at level 4 with a 1920x1080 format, is what the resolution
		// list is built from; a test can drop it with ShadowMediaCodecList.reset().
		MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
		level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
		level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
						.setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
						.setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] { level }).setColorFormats(new int[0]).build()).build());
		freeMegabytes(500);
	}

	static void freeMegabytes(int megabytes)
	{
		// At the shadow's 4096-byte blocks, 256 blocks make a megabyte, so 40 gives 10240 blocks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), megabytes * 256, megabytes * 256, megabytes * 256);
	}

	void set(int key, Object value)
	{
		// Booleans are stored as booleans and any other value is cast to String, so other types
		// throw; commit writes synchronously before the next step.
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Boolean)
		{
			editor.putBoolean(app.getString(key), (Boolean) value);
		}
		else
		{
			editor.putString(app.getString(key), (String) value);
		}
		editor.commit();
	}

	static void idle()
	{
		// Runs the tasks due now; delayed ones wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis)
	{
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + millis;
		// Runs each task due by the end time in order, each moving the clock to its own time, then
		// moves the clock the rest of the way; a zero next time means nothing is queued. For 1100
		// ms with a tick at 1000, the tick runs and the clock moves 100 more.
		while (main.getNextScheduledTaskTime().toMillis() != 0 && main.getNextScheduledTaskTime().toMillis() <= end)
		{
			main.runOneTask();
		}
		ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
	}

	/** Starts the app from its launcher and accepts the overlay warning. */
	Activity launch()
	{
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity settings = Robolectric.buildActivity(MainSettings.class, launch).setup().get();
		idle();
		// The overlay warning is the first dialog the launcher shows; ticking not-again stores
		// that choice before OK.
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) warning.findViewById(ViewIds.checkbox_not_again)).setChecked(true);
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return settings;
	}

	RecordService service()
	{
		ServiceController<?> controller = app.services.get(RecordService.class);
		// Null until a start is delivered, and again once the service is destroyed.
		return controller == null ? null : (RecordService) controller.get();
	}

	List<View> overlays()
	{
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews();
	}

	View find(int id)
	{
		// Overlays are searched in window manager order and the first holder of the id wins; null
		// means no attached overlay has it, which tests use to assert removal.
		for (View overlay : overlays())
		{
			if (overlay.findViewById(id) != null)
			{
				return overlay.findViewById(id);
			}
		}
		return null;
	}

	void command(String command)
	{
		// A null command is a plain start; idle runs the posted delivery that creates the service
		// if needed and calls onStartCommand.
		app.startService(new Intent(app, RecordService.class).putExtra("command", command));
		idle();
	}

	/** Answers the app's screen-capture request as the system's consent screen does. */
	void consent(int resultCode)
	{
		// The capture request must be the next unread started activity, so any other pending
		// intent must be consumed first.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenCaptureActivity.class.getName(), next.getComponent().getClassName());
		ShadowActivity consent = shadowOf(Robolectric.buildActivity(ScreenCaptureActivity.class, next).setup().get());
		consent.receiveResult(consent.getNextStartedActivityForResult().intent, resultCode,
				resultCode == Activity.RESULT_OK ? MediaProjectionGrant.resultData() : null);
		idle();
	}

	ShadowMediaRecorder record()
	{
		// Needs the countdown and usage dialog off, or the next started activity is not the
		// capture one.
		find(ViewIds.btn_record).performClick();
		idle();
		consent(Activity.RESULT_OK);
		return shadowOf(service().mediaRecorder);
	}
}
