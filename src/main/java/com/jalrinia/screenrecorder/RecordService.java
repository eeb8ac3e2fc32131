/*
 * Owns every floating window of the recorder: the control bar, hints, countdown, watermark, logo,
 * face camera, drawing layer and the controls shown during a recording. Broadcast receivers
 * registered in onCreate, and "command" extras on start intents, drive it. The record button runs
 * through checkMemoryThenStart, the countdown and ScreenCaptureActivity; the user's consent
 * returns as "start capture", and beginRecording feeds a MediaProjection virtual display into a
 * MediaRecorder. finishRecording undoes that setup, scans the file and brings the control bar
 * back. Each view field is null while its window is absent, which removeOverlay keeps true.
 */
package com.jalrinia.screenrecorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraDevice;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.provider.DocumentFile;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrinia.screenrecorder.colorpicker.ColorPickerView;
import com.jalrinia.screenrecorder.helper.RecordingFiles;
import com.jalrinia.screenrecorder.helper.ShakeDetector;
import com.jalrinia.screenrecorder.helper.ShowTouchesSettings;
import com.jalrinia.screenrecorder.helper.StoragePaths;
import com.jalrinia.screenrecorder.helper.TrackerTask;
import com.jalrinia.screenrecorder.preferences.MainSettings;
import com.jalrinia.screenrecorder.videogallery.EditVideoActivity;
import com.jalrinia.screenrecorder.videogallery.VideoViewerActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The recorder: floating control bar and overlays, screen capture.
 */
public class RecordService extends Service
{
	/**
	 * Notification ids. The recording one is the foreground notification removed by
	 * stopForeground; the saved one is cancelled after a delete.
	 */
	static final int RECORDING_NOTIFICATION = 1;
	static final int SAVED_NOTIFICATION = 2;

	static boolean settingsDirty;
	/**
	 * Set by beginRecording to the name of the newest recording.
	 */
	static String outputFileName;

	WindowManager windowManager;
	Handler handler;
	/**
	 * Taps counted on the magic button for double-tap detection; singleTapTimeout resets the count
	 * to zero.
	 */
	int magicButtonTaps;
	// Single tap on the magic button: only ends the wait for a second tap.
	Runnable singleTapTimeout = new Runnable()
	{
		@Override
		public void run()
		{
			magicButtonTaps = 0;
		}
	};
	boolean stopRequested;
	/**
	 * True only when this service turned show touches on, so finishRecording turns it off only in
	 * that case.
	 */
	boolean showTouches;
	boolean drawingEnabled;
	/**
	 * Read and cleared by checkMemoryThenStart, so a pending rotation notice is offered at most
	 * once.
	 */
	boolean rotationNoticePending;
	View controlBarView;
	View overlayView;
	View watermarkView;
	View faceCamView;
	WindowManager.LayoutParams faceCamParams;
	CameraDevice faceCamera;
	TextView countdownText;
	Animation scaleUpAnimation;
	Animation fadeOutAnimation;
	int countdownRemaining;
	View drawingControlBarFull;
	DrawingView drawingView;
	View colorPickerContainer;
	ColorPickerView colorPicker;
	/**
	 * Filled by showColorPicker with the same index for the same cell: the frame view of each of
	 * the twelve cells, and each cell's colour. Set back to null by resetColorState.
	 */
	List colorBorderViews;
	List colorMap;
	int colorIndex;

	private SharedPreferences prefs;
	private final List<BroadcastReceiver> receivers = new ArrayList<>();
	private View startHintView;
	private View notificationHintView;
	private View magicHintView;
	private View countdownView;
	private View magicButtonView;
	private View stopButtonView;
	private View timeRecordingView;
	private View logoView;
	private View drawingControlBarNormal;
	private MediaProjection mediaProjection;
	/**
	 * Created in beginRecording and set to null in finishRecording.
	 */
	MediaRecorder mediaRecorder;
	private VirtualDisplay virtualDisplay;
	/**
	 * Open only when the storage-tree engine is used; closed and cleared in finishRecording.
	 */
	private ParcelFileDescriptor outputDescriptor;
	private String outputPath;
	/**
	 * The guard that lets finishRecording act only once per recording, whichever stop source fires
	 * first.
	 */
	boolean recording;
	private long recordingStart;
	private ShakeDetector shakeDetector;
	private BroadcastReceiver screenOffReceiver;
	/**
	 * Posted by showRecordingControls when a time limit is set; removed in finishRecording.
	 */
	private final Runnable timeLimitRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			finishRecording("Finish by time limit");
		}
	};
	/**
	 * Reposts itself every second while the time view exists. It stops when finishRecording
	 * removes it or the view is gone.
	 */
	private final Runnable timeTicker = new Runnable()
	{
		@Override
		public void run()
		{
			if (timeRecordingView != null)
			{
				((TextView) timeRecordingView.findViewById(ViewIds.time_recording_txt)).setText(RecordingFiles.formatDuration(SystemClock.elapsedRealtime() - recordingStart));
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		// Not bindable; the service is controlled only through start intents and broadcasts.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Created in onCreate, so it posts to the main thread, where every overlay is touched.
		handler = new Handler();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Every receiver goes through register, so onDestroy can unregister them all.
		register(new ExitAppReceiver(this), "exit app");
		register(new RotationReceiver(this), Intent.ACTION_CONFIGURATION_CHANGED);
		register(new ShowWatermarkReceiver(this), "show watermark");
		register(new RemoveWatermarkReceiver(this), "remove watermark");
		register(new UpdateWatermarkReceiver(this), "update watermark");
		register(new ShowLogoReceiver(this), "show logo");
		register(new RemoveLogoReceiver(this), "remove logo");
		register(new UpdateLogoReceiver(this), "update logo");
		register(new StopFaceCamReceiver(this), "stop facecam");
		register(new ShowFaceCamReceiver(this), "show facecam", "change effect");
		register(new ResizeFaceCamReceiver(this), "resize facecam", "change type");
		register(new FaceCamRatioReceiver(this), "change ratio");
		register(new AlphaReceiver(this), "change alpha");
		// The flag is stored as true only when at least one size was found, so a failed build is
		// retried the next time the service is created.
		if (!isListResolutionDone())
		{
			buildResolutionList();
		}
		// Overlays that are enabled in the settings appear as soon as the service starts.
		addWatermark();
		addLogo();
		refreshFaceCam();
	}

	/**
	 * Builds one filter holding all the given actions, and keeps the receiver for onDestroy.
	 */
	private void register(BroadcastReceiver receiver, String... actions)
	{
		IntentFilter filter = new IntentFilter();
		for (String action : actions)
		{
			filter.addAction(action);
		}
		registerReceiver(receiver, filter);
		receivers.add(receiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A start without a command, including a null intent, just shows the control bar.
		String command = intent == null ? null : intent.getStringExtra("command");
		if (command == null || command.equals("show controlbar"))
		{
			showControlBar();
		}
		else if (command.equals("hide controlbar") && controlBarView != null)
		{
			controlBarView.setVisibility(View.GONE);
		}
		else if (command.equals("start recording after usage"))
		{
			startCountdown();
		}
		else if (command.equals("start capture"))
		{
			// The result code and data are the screen capture consent, forwarded by
			// ScreenCaptureActivity. A missing code defaults to 0.
			beginRecording(intent.getIntExtra("result code", 0), intent.getParcelableExtra("result data"));
		}
		else if (command.equals("stop recording"))
		{
			finishRecording("Finish by notification");
		}
		else if (command.equals("delete recording"))
		{
			// delete() returns false when the file is already gone; the toast reports either
			// outcome.
			boolean deleted = new File(intent.getStringExtra("file path")).delete();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(SAVED_NOTIFICATION);
			Toast.makeText(this, deleted ? ResourceIds.toast_text_video_was_deleted : ResourceIds.toast_text_video_was_not_deleted, Toast.LENGTH_LONG).show();
		}
		// The system does not recreate the service after killing it; only a new start brings it
		// back.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		// Runs before removeOverlays because finishRecording shows the control bar again, and that
		// bar must be removed too. It returns at once when nothing is recording.
		finishRecording("Finish by exit");
		removeOverlays();
		for (BroadcastReceiver receiver : receivers)
		{
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Every overlay is not focusable, so key input still goes to the app underneath. From Android
	 * O onward, TYPE_APPLICATION_OVERLAY is the window type apps must use for overlays.
	 */
	private WindowManager.LayoutParams overlayParams(int width, int height, int flags, int gravity)
	{
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | flags, PixelFormat.TRANSLUCENT);
		params.gravity = gravity;
		return params;
	}

	/**
	 * Inflated without a parent; the window manager becomes its root.
	 */
	private View addOverlay(int layout, WindowManager.LayoutParams params)
	{
		View view = LayoutInflater.from(this).inflate(layout, null);
		windowManager.addView(view, params);
		return view;
	}

	private void removeOverlays()
	{
		// The face camera goes first, so its device is closed before its window is removed.
		removeFaceCam();
		removeWatermark();
		removeLogo();
		removeCountdownView();
		hideDrawingOverlay();
		controlBarView = removeOverlay(controlBarView);
		startHintView = removeOverlay(startHintView);
		notificationHintView = removeOverlay(notificationHintView);
		magicHintView = removeOverlay(magicHintView);
		removeRecordingControls();
	}

	/** The dimmed overlay, magic and stop buttons and elapsed time that a recording shows. */
	private void removeRecordingControls()
	{
		overlayView = removeOverlay(overlayView);
		magicButtonView = removeOverlay(magicButtonView);
		stopButtonView = removeOverlay(stopButtonView);
		timeRecordingView = removeOverlay(timeRecordingView);
	}

	/** Removes an overlay if it is there; gives the new value of its field. */
	private <T extends View> T removeOverlay(T view)
	{
		if (view != null)
		{
			windowManager.removeView(view);
		}
		return null;
	}

	/** Exit button: every overlay goes and the service stops. */
	void cleanupOverlays()
	{
		removeOverlays();
		stopSelf();
	}

	private void showControlBar()
	{
		// The bar stays hidden while a recording or a countdown is on screen.
		if (recording || countdownView != null)
		{
			return;
		}
		if (controlBarView == null)
		{
			// On that manufacturer's devices without the overlay permission, a permission screen
			// opens instead and no bar is added.
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
			{
				startActivity(new Intent(this, MiuiPermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return;
			}
			controlBarView = addOverlay(LayoutRes.control_bar, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, Gravity.END | Gravity.CENTER_VERTICAL));
			ControlBarClickListener listener = new ControlBarClickListener(this);
			for (int id : new int[] { ViewIds.btn_record, ViewIds.btn_setting, ViewIds.btn_open_directory, ViewIds.btn_exit })
			{
				controlBarView.findViewById(id).setOnClickListener(listener);
			}
			// The start hint is offered only when the bar is first created and
			// pref_show_hint_start is still true; hideHint sets it to false.
			if (prefs.getBoolean(getString(ResourceIds.pref_show_hint_start), true))
			{
				startHintView = showHint(ResourceIds.hint_text_start_recording, new StartHintClickListener(this));
			}
		}
		// A bar that already exists, but was hidden by "hide controlbar" or by the countdown, is
		// just made visible again.
		controlBarView.setVisibility(View.VISIBLE);
	}

	private View showHint(int text, View.OnClickListener listener)
	{
		View hint = addOverlay(LayoutRes.hint_with_9_patch, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, Gravity.CENTER));
		((TextView) hint.findViewById(ViewIds.txtHint)).setText(text);
		hint.findViewById(ViewIds.btnHintGotit).setOnClickListener(listener);
		return hint;
	}

	/** Removes a hint and remembers that it was seen; gives the new value of the hint's field. */
	private View hideHint(View hint, int shownKey)
	{
		// The "don't show again" pref is written only when a hint was actually on screen.
		if (hint != null)
		{
			windowManager.removeView(hint);
			prefs.edit().putBoolean(getString(shownKey), false).apply();
		}
		return null;
	}

	void hideStartHint()
	{
		startHintView = hideHint(startHintView, ResourceIds.pref_show_hint_start);
	}

	void hideNotificationHint()
	{
		notificationHintView = hideHint(notificationHintView, ResourceIds.pref_show_hint_notification);
	}

	void hideMagicHint()
	{
		magicHintView = hideHint(magicHintView, ResourceIds.pref_show_hint_magic_button);
	}

	void openSettings()
	{
		startActivity(new Intent(this, MainSettings.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	void openVideoViewer()
	{
		startActivity(new Intent(this, VideoViewerActivity.class).putExtra("output directory", outputDirectory()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private String outputDirectory()
	{
		// Falls back to the root of external storage when no folder has been chosen.
		return prefs.getString(getString(ResourceIds.pref_output_directory), Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	boolean isListResolutionDone()
	{
		return prefs.getBoolean(getString(ResourceIds.pref_create_list_resolution_success), false);
	}

	/**
	 * Lists the "WxH" sizes, from the display and Defaults.resolutions (heights, the width keeping
	 * the display's ratio), that the AVC encoder supports; the default is the largest one that fits
	 * the display.
	 */
	private void buildResolutionList()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		// Real metrics include the system bars, so sizes match the full captured screen.
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		MediaCodecInfo.VideoCapabilities encoder = null;
		// The last AVC encoder found wins. With none, encoder stays null and no size is accepted.
		for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos())
		{
			for (String type : info.getSupportedTypes())
			{
				if (info.isEncoder() && type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC))
				{
					encoder = info.getCapabilitiesForType(type).getVideoCapabilities();
				}
			}
		}
		Set<String> sizes = new HashSet<>();
		String defaultSize = "undefined";
		int defaultHeight = 0;
		boolean supported2K = false;
		int[] heights = Arrays.copyOf(Defaults.resolutions, Defaults.resolutions.length + 1);
		// The display's own short side is tried as well as the preset heights.
		heights[Defaults.resolutions.length] = shortSide;
		for (int height : heights)
		{
			// The width keeps the display's ratio and is rounded down to an even number. For
			// example, a 2400x1080 display at height 720 gives 2400*720/1080 = 1600, so
			// "1600x720".
			int width = longSide * height / shortSide / 2 * 2;
			if (encoder != null && encoder.isSizeSupported(width, height))
			{
				sizes.add(width + "x" + height);
				supported2K |= height >= 1440;
				// The default is the largest supported height not above the short side. It stays
				// "undefined" when none is supported.
				if (height <= shortSide && height > defaultHeight)
				{
					defaultHeight = height;
					defaultSize = width + "x" + height;
				}
			}
		}
		// commit writes synchronously, so the prefs are stored before the reset broadcast below is
		// sent.
		prefs.edit().putStringSet(getString(ResourceIds.array_list_resulution), sizes)
				.putString(getString(ResourceIds.pref_default_resolution), defaultSize)
				.putBoolean(getString(ResourceIds.pref_supported_2K), supported2K)
				.putBoolean(getString(ResourceIds.pref_create_list_resolution_success), !sizes.isEmpty()).commit();
		if (sizes.isEmpty())
		{
			Toast.makeText(this, ResourceIds.cannot_find_supported_encoder, Toast.LENGTH_LONG).show();
		}
		sendBroadcast(new Intent(MainSettings.ACTION_RESET_RESOLUTION));
	}

	/** Record button: refuses on low space, shows the usage or rotation notice once, then counts down. */
	void checkMemoryThenStart()
	{
		// Free megabytes on whichever storage is selected; under 50, recording is refused.
		long free = StoragePaths.isSecondaryStorageSelected(this) ? RecordingFiles.getSecondaryAvailableMegabytes(this) : RecordingFiles.getAvailableMegabytes();
		if (free < 50)
		{
			Toast.makeText(this, ResourceIds.toast_memory_lower_50, Toast.LENGTH_LONG).show();
			return;
		}
		boolean usage = prefs.getBoolean(getString(ResourceIds.pref_show_usage_dialog), true);
		// The rotation notice counts only when pending and not turned off by the user. Clearing
		// the pending flag here means it is asked for at most once.
		boolean rotation = rotationNoticePending && !prefs.getBoolean(getString(ResourceIds.pref_screen_rotation_not_again), false);
		rotationNoticePending = false;
		if (usage || rotation)
		{
			controlBarView.setVisibility(View.GONE);
			// The usage dialog is shown once. The "rotation notice" extra is true only when the
			// rotation notice is the sole reason. The "start recording after usage" command leads
			// back into startCountdown.
			prefs.edit().putBoolean(getString(ResourceIds.pref_show_usage_dialog), false).apply();
			startActivity(new Intent(this, UsageActivity.class).putExtra("rotation notice", !usage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		else
		{
			startCountdown();
		}
	}

	private void startCountdown()
	{
		if (controlBarView != null)
		{
			controlBarView.setVisibility(View.GONE);
		}
		// With the countdown turned off, the screen capture request is made straight away.
		if (!prefs.getBoolean(getString(ResourceIds.pref_enable_countdown_timer_start_recording), true))
		{
			startCapture();
			return;
		}
		countdownRemaining = Integer.parseInt(prefs.getString(getString(ResourceIds.pref_countdown_timer_value), "3"));
		// Not touchable, so touches pass through the countdown number to the screen below.
		countdownView = addOverlay(LayoutRes.count_down_timer, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, Gravity.CENTER));
		countdownText = (TextView) countdownView.findViewById(ViewIds.countdown_text);
		countdownText.setText(String.valueOf(countdownRemaining));
		// The number scales up from half size around its centre over 500 ms, and a 500 ms fade-out
		// follows in the sequence. Both listeners get the service, so they can reach countdownText
		// and countdownRemaining.
		scaleUpAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleUpAnimation.setDuration(500);
		scaleUpAnimation.setAnimationListener(new BlinkAnimationListener(this));
		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setAnimationListener(new CountdownAnimationListener(this));
		countdownText.startAnimation(scaleUpAnimation);
	}

	void removeCountdownView()
	{
		countdownView = removeOverlay(countdownView);
	}

	/** Asks for the screen capture; the consent comes back as the "start capture" command. */
	void startCapture()
	{
		startActivity(new Intent(this, ScreenCaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private void beginRecording(int resultCode, Intent data)
	{
		// getMediaProjection returns null when the result code is not RESULT_OK, which includes
		// the default 0 when consent was refused.
		mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
		if (mediaProjection == null)
		{
			Toast.makeText(this, ResourceIds.toast_recording_cancelled, Toast.LENGTH_LONG).show();
			showControlBar();
			return;
		}
		// When the system ends the projection, the recording is finished on the handler's thread.
		mediaProjection.registerCallback(new MediaProjection.Callback()
		{
			@Override
			public void onStop()
			{
				finishRecording("Finish by system");
			}
		}, handler);
		// Sizes are stored as "long x short": pref_resolution first, then the computed default,
		// then 1280x720. A portrait recording swaps the two, so "1600x720" records 720 wide by
		// 1600 high.
		String[] size = prefs.getString(getString(ResourceIds.pref_resolution), prefs.getString(getString(ResourceIds.pref_default_resolution), "1280x720")).split("x");
		String orientation = prefs.getString(getString(ResourceIds.pref_orientation), "0");
		// Orientation "2" is landscape, and "0" follows the current configuration; && binds before
		// ||. Any other value records in portrait.
		boolean landscape = orientation.equals("2") || orientation.equals("0") && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int width = Integer.parseInt(size[landscape ? 0 : 1]);
		int height = Integer.parseInt(size[landscape ? 1 : 0]);
		int frameRate = Integer.parseInt(prefs.getString(getString(ResourceIds.pref_frame_rate), "30"));
		float timeLapse = Float.parseFloat(prefs.getString(getString(ResourceIds.pref_time_lapse), "1.0"));
		// Sound is recorded only at normal speed, because time lapse would make it run out of
		// step.
		boolean audio = prefs.getBoolean(getString(ResourceIds.pref_audio_record_enable), true) && timeLapse == 1f;
		// The name carries the local time to the second, with Locale.US keeping the digits ASCII.
		outputFileName = "Recorder_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ".mp4";
		outputPath = outputDirectory() + "/" + outputFileName;
		String treeUri = prefs.getString(getString(ResourceIds.pref_output_directory_uri), null);
		mediaRecorder = new MediaRecorder();
		try
		{
			// MediaRecorder needs this order: sources, then output format, then file, size and
			// encoders, then prepare. A wrong order throws IllegalStateException, which the catch
			// below handles.
			if (audio)
			{
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			}
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// Engine "2" writes into the chosen storage tree; engine "1" to the folder path.
			if (prefs.getString(getString(ResourceIds.pref_recording_engine), "1").equals("2") && treeUri != null)
			{
				// The document is created with the video/mp4 type and the name without its last
				// four characters, ".mp4".
				DocumentFile file = DocumentFile.fromTreeUri(this, Uri.parse(treeUri)).createFile("video/mp4", outputFileName.substring(0, outputFileName.length() - 4));
				outputDescriptor = getContentResolver().openFileDescriptor(file.getUri(), "rw");
				mediaRecorder.setOutputFile(outputDescriptor.getFileDescriptor());
			}
			else
			{
				// Makes sure the folder exists; a failure here shows up as an error from prepare.
				new File(outputDirectory()).mkdirs();
				mediaRecorder.setOutputFile(outputPath);
			}
			mediaRecorder.setVideoSize(width, height);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			if (audio)
			{
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			}
			mediaRecorder.setVideoEncodingBitRate(Integer.parseInt(prefs.getString(getString(ResourceIds.pref_bitrate), "8000000")));
			mediaRecorder.setVideoFrameRate(frameRate);
			if (timeLapse > 1f)
			{
				// The capture rate is lower than the playback rate. For example, 30 fps with
				// timeLapse 2 captures 15 frames a second and plays them at 30, so the video runs
				// twice as fast.
				mediaRecorder.setCaptureRate(frameRate / timeLapse);
			}
			mediaRecorder.prepare();
		}
		catch (IOException | RuntimeException e)
		{
			Log.e("Screen Recorder", "recorder setup failed", e);
			Toast.makeText(this, ResourceIds.toast_media_recorder_start_fail, Toast.LENGTH_LONG).show();
			// Undoes the partial setup. Stopping the projection fires onStop, but finishRecording
			// returns because recording is still false.
			mediaRecorder.release();
			mediaProjection.stop();
			mediaProjection = null;
			showControlBar();
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// getSurface is valid only after prepare. The virtual display renders the screen at the
		// recording size and the device density into that surface.
		virtualDisplay = mediaProjection.createVirtualDisplay("Screen Recorder", width, height, metrics.densityDpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
		mediaRecorder.start();
		// Set only after start succeeds, so finishRecording always stops a started recorder.
		recording = true;
		recordingStart = SystemClock.elapsedRealtime();
		showRecordingControls();
	}

	/** What the settings add while a recording runs: stop ways, magic button, stop button, elapsed time. */
	private void showRecordingControls()
	{
		if (prefs.getBoolean(getString(ResourceIds.pref_show_touches), false))
		{
			ShowTouchesSettings.enableShowTouches(this);
			showTouches = true;
		}
		if (prefs.getBoolean(getString(ResourceIds.pref_enable_stop_by_notification), Defaults.stopByNotificationDefault))
		{
			Intent stop = new Intent(this, RecordService.class).putExtra("command", "stop recording");
			// Made foreground only when stopping from the notification is enabled. The action
			// sends "stop recording" back to this service, and stopForeground in finishRecording
			// removes the notification.
			startForeground(RECORDING_NOTIFICATION, new Notification.Builder(this).setSmallIcon(Drawables.ic_notification)
					.setContentTitle(getString(ResourceIds.notification_foreground_title))
					.setContentText(getString(ResourceIds.notification_foreground_content)).setOngoing(true)
					.addAction(Drawables.ic_action_stop, getString(ResourceIds.notification_button_stop_text),
							PendingIntent.getService(this, 0, stop, PendingIntent.FLAG_UPDATE_CURRENT)).build());
			if (prefs.getBoolean(getString(ResourceIds.pref_show_hint_notification), true))
			{
				notificationHintView = showHint(ResourceIds.hint_text_for_notification, new NotificationHintClickListener(this));
			}
		}
		if (prefs.getBoolean(getString(ResourceIds.pref_use_magic_button), Defaults.useMagicButtonDefault))
		{
			// With the magic hint, a dimmed full-screen layer fades in through FadeInRunnable and
			// the hint explains the button.
			boolean hint = prefs.getBoolean(getString(ResourceIds.pref_show_hint_magic_button), true);
			if (hint)
			{
				overlayView = addOverlay(LayoutRes.overlay_view, overlayParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, Gravity.CENTER));
				overlayView.setAlpha(0f);
				handler.post(new FadeInRunnable(this));
			}
			// The magic button sits at the left centre and the stop button at the right centre;
			// both use the same layout.
			magicButtonView = addOverlay(LayoutRes.stop_recording, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					0, Gravity.START | Gravity.CENTER_VERTICAL));
			View button = magicButtonView.findViewById(ViewIds.btn_recording_controls);
			button.setOnClickListener(new MagicButtonListener(this));
			button.setOnLongClickListener(new VipLongClickListener(this));
			if (hint)
			{
				magicHintView = showHint(ResourceIds.hint_text_magic_button, new FadeOutClickListener(this));
			}
		}
		if (prefs.getBoolean(getString(ResourceIds.pref_use_button_stop), Defaults.useButtonStopDefault))
		{
			stopButtonView = addOverlay(LayoutRes.stop_recording, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					0, Gravity.END | Gravity.CENTER_VERTICAL));
			stopButtonView.findViewById(ViewIds.btn_recording_controls).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					finishRecording("Finish by button stop");
				}
			});
		}
		if (prefs.getBoolean(getString(ResourceIds.pref_show_time_recording), false))
		{
			// positions 1..6: top left, centre, right, then bottom left, centre, right
			int position = Integer.parseInt(prefs.getString(getString(ResourceIds.pref_time_recording_pos), "5")) - 1;
			// For example, the default "5" becomes 4: 4 is not below 3, so bottom, and 4 % 3 = 1,
			// so centred horizontally.
			int gravity = (position < 3 ? Gravity.TOP : Gravity.BOTTOM) | new int[] { Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END }[position % 3];
			timeRecordingView = addOverlay(LayoutRes.time_recording, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, gravity));
			handler.post(timeTicker);
		}
		if (prefs.getBoolean(getString(ResourceIds.pref_stop_on_shake), false))
		{
			shakeDetector = new ShakeDetector();
			shakeDetector.setListener(new ShakeStopListener(this));
			SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			// ShakeStopListener receives the shakes; the detector is unregistered in
			// finishRecording.
			sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		}
		if (prefs.getBoolean(getString(ResourceIds.pref_stop_on_screen_off), Defaults.stopOnScreenOffDefault))
		{
			screenOffReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					finishRecording("Finish by screen off");
				}
			};
			// Registered only for this recording and unregistered in finishRecording.
			registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		}
		if (prefs.getBoolean(getString(ResourceIds.pref_time_limit_enable), Defaults.timeLimitEnableDefault))
		{
			// The limit is in seconds; the default 600 posts the stop after 600000 ms.
			handler.postDelayed(timeLimitRunnable, 1000L * Integer.parseInt(prefs.getString(getString(ResourceIds.pref_timelimit), "600")));
		}
	}

	void onShake(int count)
	{
		finishRecording("Finish by shake");
	}

	/** Ends the recording (the reason is the analytics label), scans the file and brings the bar back. */
	void finishRecording(String reason)
	{
		if (!recording)
		{
			return;
		}
		// Cleared first, so calls made during the teardown return early; mediaProjection.stop
		// below fires onStop, for instance.
		recording = false;
		handler.removeCallbacks(timeLimitRunnable);
		handler.removeCallbacks(timeTicker);
		try
		{
			// stop throws when the recorder received no valid data. That is logged, and the
			// release below still runs.
			mediaRecorder.stop();
		}
		catch (RuntimeException e)
		{
			Log.e("Screen Recorder", "stop failed", e);
		}
		mediaRecorder.release();
		// The display and projection are released after the recorder, which no longer reads their
		// surface.
		virtualDisplay.release();
		mediaProjection.stop();
		mediaRecorder = null;
		mediaProjection = null;
		try
		{
			if (outputDescriptor != null)
			{
				outputDescriptor.close();
				outputDescriptor = null;
			}
		}
		catch (IOException e)
		{
			Log.e("Screen Recorder", "close failed", e);
		}
		if (shakeDetector != null)
		{
			((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeDetector);
			shakeDetector = null;
		}
		if (screenOffReceiver != null)
		{
			unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
		if (showTouches)
		{
			ShowTouchesSettings.disableShowTouches(this);
			showTouches = false;
		}
		// Removes the recording notification; does nothing when the service never went foreground.
		stopForeground(true);
		hideNotificationHint();
		hideMagicHint();
		removeRecordingControls();
		// Duration sent in whole seconds; for example, 65432 ms gives 65.
		new TrackerTask((LibraryApplication) getApplication(), "tracker event", "FINISH RECORDING", reason, "",
				(int) ((SystemClock.elapsedRealtime() - recordingStart) / 1000)).execute();
		// ScanCompletedListener receives the scanned path and uri once the media scanner is done.
		MediaScannerConnection.scanFile(this, new String[] { outputPath }, null, new ScanCompletedListener(this));
		showControlBar();
	}

	void showSavedNotification(String path, Uri uri, String fileName)
	{
		// Request codes 1 to 4 keep the four PendingIntents distinct. FLAG_UPDATE_CURRENT swaps in
		// this recording's path for a previous one.
		Intent open = new Intent(this, OpenOutputFileActivity.class).putExtra("file path", path);
		Intent edit = new Intent(this, EditVideoActivity.class).putExtra("file path trim", path)
				.putExtra("UseUri", prefs.getString(getString(ResourceIds.pref_recording_engine), "1").equals("2")).putExtra("class name", "RecordService");
		// Shares the scanner's content uri when one exists, otherwise a file uri.
		Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri != null ? uri : Uri.fromFile(new File(path)));
		Intent delete = new Intent(this, RecordService.class).putExtra("command", "delete recording").putExtra("file path", path);
		Notification notification = new Notification.Builder(this).setSmallIcon(Drawables.ic_notification)
				.setContentTitle(getString(ResourceIds.notification_open_file_title)).setContentText(fileName).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 1, open, PendingIntent.FLAG_UPDATE_CURRENT))
				.addAction(Drawables.ic_video_edit, getString(ResourceIds.notification_button_edit), PendingIntent.getActivity(this, 2, edit, PendingIntent.FLAG_UPDATE_CURRENT))
				.addAction(Drawables.ic_share_grey, getString(ResourceIds.notification_button_share_text),
						PendingIntent.getActivity(this, 3, Intent.createChooser(share, getString(ResourceIds.notification_button_share_text)), PendingIntent.FLAG_UPDATE_CURRENT))
				.addAction(Drawables.ic_delete_grey, getString(ResourceIds.notification_button_delete), PendingIntent.getService(this, 4, delete, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(SAVED_NOTIFICATION, notification);
	}

	void addWatermark()
	{
		if (!prefs.getBoolean(getString(ResourceIds.pref_enable_watermark), false))
		{
			return;
		}
		watermarkView = addOverlay(LayoutRes.watermark, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, Gravity.BOTTOM | Gravity.END));
		TextView text = (TextView) watermarkView.findViewById(ViewIds.watermark);
		text.setText(prefs.getString(getString(ResourceIds.pref_watermark_text), getString(ResourceIds.dialog_edittext_watermark_text_default)));
		// setTextSize takes sp, so the default "30" means 30 sp. The background default 0x80000000
		// is half-transparent black.
		text.setTextSize(Float.parseFloat(prefs.getString(getString(ResourceIds.pref_watermark_text_size), "30")));
		text.setTextColor(prefs.getInt(getString(ResourceIds.pref_watermark_text_color), Color.WHITE));
		text.setBackgroundColor(prefs.getInt(getString(ResourceIds.pref_watermark_bg_color), 0x80000000));
		String font = prefs.getString(getString(ResourceIds.pref_watermark_font), "undefined");
		// "undefined" means no font was chosen. A font that fails to load leaves the default
		// typeface and shows a toast.
		if (!font.equals("undefined"))
		{
			try
			{
				text.setTypeface(Typeface.createFromFile(font));
			}
			catch (RuntimeException e)
			{
				Toast.makeText(this, ResourceIds.toast_cannot_load_font, Toast.LENGTH_LONG).show();
			}
		}
	}

	void removeWatermark()
	{
		watermarkView = removeOverlay(watermarkView);
	}

	void refreshWatermark()
	{
		removeWatermark();
		addWatermark();
	}

	void addLogo()
	{
		// Never adds a second logo; refreshLogo removes the old one first.
		if (logoView != null || !prefs.getBoolean(getString(ResourceIds.pref_enable_logo), false))
		{
			return;
		}
		// Tries the image path first, then the stored uri through the content resolver, then the
		// built-in icon.
		Bitmap logo = BitmapFactory.decodeFile(prefs.getString(getString(ResourceIds.pref_logo_image_path), ""));
		String url = prefs.getString(getString(ResourceIds.pref_logo_url), null);
		if (logo == null && url != null)
		{
			try
			{
				logo = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(url)));
			}
			catch (IOException | SecurityException e)
			{
				Toast.makeText(this, ResourceIds.toast_cannot_load_logo, Toast.LENGTH_LONG).show();
			}
		}
		if (logo == null)
		{
			logo = BitmapFactory.decodeResource(getResources(), Drawables.ic_android);
		}
		// the logo's width is pref_logo_size (0..1) of the display's short side
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, a 1080-pixel short side at 0.2 gives 216 wide, and a 500x250 image then
		// gets 108 high. The Math.max keeps both sizes at least 1, which createScaledBitmap
		// requires.
		int width = Math.max(1, (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * prefs.getFloat(getString(ResourceIds.pref_logo_size), 0.2f)));
		logoView = addOverlay(LayoutRes.logo, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, Gravity.TOP | Gravity.START));
		((ImageView) logoView.findViewById(ViewIds.logo)).setImageBitmap(Bitmap.createScaledBitmap(logo, width, Math.max(1, width * logo.getHeight() / logo.getWidth()), true));
	}

	void removeLogo()
	{
		logoView = removeOverlay(logoView);
	}

	void refreshLogo()
	{
		removeLogo();
		addLogo();
	}

	/** (Re)creates the face camera window with the current size, ratio, place and opacity, while pref_show_facecam is on. */
	void refreshFaceCam()
	{
		// Removing first means a refresh never stacks windows, and the old camera is closed.
		removeFaceCam();
		if (!prefs.getBoolean(getString(ResourceIds.pref_show_facecam), false))
		{
			return;
		}
		// sizes 1..3: a quarter, three eighths, half of the display's short side; ratios 1..3: 4:3, 16:9, 1:1
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, a short side of 1080 with size "2" gives 1080*3/8 = 405 pixels wide.
		int width = Math.min(metrics.widthPixels, metrics.heightPixels) * (Integer.parseInt(prefs.getString(getString(ResourceIds.pref_facecam_size), "2")) + 1) / 8;
		int ratio = Integer.parseInt(prefs.getString(getString(ResourceIds.pref_camera_ratio), "1")) - 1;
		// For example, ratio "2" picks 9/16, so 405*9/16 = 227 pixels high.
		faceCamParams = overlayParams(width, width * new int[] { 3, 9, 1 }[ratio] / new int[] { 4, 16, 1 }[ratio], 0, Gravity.CENTER);
		// The offsets are from the centre gravity, as stored by FaceCamPreview when a drag ends.
		faceCamParams.x = prefs.getInt(getString(ResourceIds.pref_facecam_pos_x), 0);
		faceCamParams.y = prefs.getInt(getString(ResourceIds.pref_facecam_pos_y), 0);
		faceCamView = addOverlay(LayoutRes.fragment_camera2_basic, faceCamParams);
		faceCamView.setAlpha(prefs.getFloat(getString(ResourceIds.pref_facecam_alpha), 0.5f));
		FaceCamPreview preview = new FaceCamPreview(this);
		// The same object handles dragging and the texture; the camera opens only once the texture
		// is available.
		faceCamView.setOnTouchListener(preview);
		((TextureView) faceCamView.findViewById(ViewIds.texture)).setSurfaceTextureListener(preview);
	}

	void removeFaceCam()
	{
		// Closed before the window goes. A camera that finishes opening later finds faceCamView
		// null and is closed by FaceCamPreview.
		if (faceCamera != null)
		{
			faceCamera.close();
			faceCamera = null;
		}
		faceCamView = removeOverlay(faceCamView);
	}

	void showDrawingOverlay()
	{
		// A new view each time, so strokes from an earlier session are gone.
		drawingView = new DrawingView(this);
		drawingView.setPaintColor(prefs.getInt(getString(ResourceIds.pref_drawing_color), Color.RED));
		drawingView.setWidth(prefs.getInt(getString(ResourceIds.pref_drawing_width), 10));
		// Full screen and touchable, so it takes every touch while drawing is on.
		windowManager.addView(drawingView, overlayParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, Gravity.CENTER));
		drawingControlBarNormal = addOverlay(LayoutRes.draw_controlbar_normal, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				0, Gravity.TOP | Gravity.START));
		drawingControlBarNormal.findViewById(ViewIds.btn_show_drawing_controlbar).setOnClickListener(new ControlBarClickListener(this));
		drawingEnabled = true;
	}

	void hideDrawingOverlay()
	{
		hideDrawingControlBar();
		drawingView = removeOverlay(drawingView);
		drawingControlBarNormal = removeOverlay(drawingControlBarNormal);
		colorPickerContainer = removeOverlay(colorPickerContainer);
		colorPicker = null;
		drawingEnabled = false;
	}

	void showDrawingControlBar()
	{
		drawingControlBarFull = addOverlay(LayoutRes.draw_controlbar_full, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				0, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		ControlBarClickListener listener = new ControlBarClickListener(this);
		for (int id : new int[] { ViewIds.btn_erase_previous, ViewIds.btn_clear_all, ViewIds.btn_exit_drawing, ViewIds.color })
		{
			drawingControlBarFull.findViewById(id).setOnClickListener(listener);
		}
		drawingControlBarFull.findViewById(ViewIds.color).setBackgroundColor(prefs.getInt(getString(ResourceIds.pref_drawing_color), Color.RED));
		int width = prefs.getInt(getString(ResourceIds.pref_drawing_width), 10);
		SeekBar seekBar = (SeekBar) drawingControlBarFull.findViewById(ViewIds.seekbar_width);
		// The seek bar starts at the stored width, while the label shows one more; a width of 10
		// shows 11.
		seekBar.setProgress(width);
		seekBar.setOnSeekBarChangeListener(new DrawingWidthSeekListener(this));
		((TextView) drawingControlBarFull.findViewById(ViewIds.txt_width)).setText(String.valueOf(width + 1));
	}

	void hideDrawingControlBar()
	{
		drawingControlBarFull = removeOverlay(drawingControlBarFull);
	}

	void erasePrevious()
	{
		drawingView.erasePrevious();
	}

	void clearAllDrawing()
	{
		drawingView.clearAll();
	}

	/** Opens the drawing colour picker: the picker view and twelve cells, the stored colour's cell framed. */
	void showColorPicker()
	{
		// Only one picker can be open; a second call does nothing.
		if (colorPickerContainer != null)
		{
			return;
		}
		colorPickerContainer = addOverlay(LayoutRes.color_picker_for_drawing, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				0, Gravity.CENTER));
		colorPicker = (ColorPickerView) colorPickerContainer.findViewById(ViewIds.color_picker_view);
		colorPicker.setColor(prefs.getInt(getString(ResourceIds.pref_drawing_color), Color.RED));
		colorBorderViews = new ArrayList();
		colorMap = new ArrayList();
		ColorCellClickListener cellListener = new ColorCellClickListener(this);
		for (int i = 0; i < 12; i++)
		{
			// Cells are found by the tags "0" to "11". The parent of each cell is the frame to
			// highlight, and each background must be a ColorDrawable.
			View cell = colorPickerContainer.findViewWithTag(String.valueOf(i));
			cell.setOnClickListener(cellListener);
			colorBorderViews.add(cell.getParent());
			colorMap.add(((ColorDrawable) cell.getBackground()).getColor());
		}
		int selected = prefs.getInt(getString(ResourceIds.pref_color_index), 0);
		// A stored -1 means the colour matches no cell; colorIndex then becomes 0 and no frame is
		// drawn.
		colorIndex = Math.max(selected, 0);
		if (selected >= 0)
		{
			((View) colorBorderViews.get(colorIndex)).setBackground(getResources().getDrawable(Drawables.color_cell_border));
		}
		colorPickerContainer.findViewById(ViewIds.btn_ok).setOnClickListener(new ColorConfirmListener(this));
		colorPickerContainer.findViewById(ViewIds.btn_cancel).setOnClickListener(new ColorCancelListener(this));
	}

	/** Remembers which cell holds the chosen colour, -1 for a colour of no cell. */
	void checkColorCellSelection(List colors)
	{
		// indexOf compares the boxed colour with each cell's colour, giving -1 when the picker
		// chose a colour that no cell holds.
		prefs.edit().putInt(getString(ResourceIds.pref_color_index), colors.indexOf(prefs.getInt(getString(ResourceIds.pref_drawing_color), Color.RED))).apply();
	}

	void resetColorState()
	{
		// Clears the picker's cell state so the next showColorPicker builds it afresh.
		colorBorderViews = null;
		colorMap = null;
		colorIndex = 0;
	}
}
