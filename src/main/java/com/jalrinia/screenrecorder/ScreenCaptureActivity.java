/*
 * Asks the user for permission to capture the screen, then passes the system's answer to
 * RecordService as a "start capture" command carrying the result code and data, and closes itself.
 * The activity has no screen of its own; it lives only between the system prompt and its reply.
 */
package com.jalrinia.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Asks the system for the screen capture and hands its answer to RecordService ("start capture").
 */
public class ScreenCaptureActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The prompt is requested only on a fresh start, so recreating the activity, for example
		// on rotation, does not show it twice.
		if (savedInstanceState == null)
		{
			startActivityForResult(((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent(), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The answer is forwarded whatever the user chose; RecordService gets resultCode to tell
		// acceptance from refusal.
		startService(new Intent(this, RecordService.class).putExtra("command", "start capture")
				.putExtra("result code", resultCode).putExtra("result data", data));
		finish();
	}
}
