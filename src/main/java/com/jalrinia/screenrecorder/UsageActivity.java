/*
 * Dialog-themed activity that shows either a screen-rotation dialog or a usage notice, then sends
 * RecordService the "start recording after usage" command. The command goes out when the positive
 * button or back is pressed. It is also sent from onStop when the activity stops before it has
 * been sent.
 */
package com.jalrinia.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.jalrinia.screenrecorder.dialog.GenericDialog;
import com.jalrinia.screenrecorder.dialog.ScreenRotationCallback;
import com.jalrinia.screenrecorder.dialog.ScreenRotationDialog;
import com.jalrinia.screenrecorder.helper.RecorderCallback;

public class UsageActivity extends Activity implements RecorderCallback, ScreenRotationCallback
{
	/**
	 * Set once the start command has been sent, so the onStop that follows startRecording's finish
	 * does not send it again.
	 */
	private boolean recordingStarted = false;

	private void startRecording() 
	{
		Intent i = new Intent( this, RecordService.class );
		i.putExtra("command", "start recording after usage");
		startService( i );
		recordingStarted = true;
		finish();
	}

	@Override
	public void onDialogPositive() 
	{ 
		startRecording();
	}

	@Override
	public void onDialogNegative() 
	{
		Log.i( "Screen Recorder", "in negative click");
	}

	@Override
	public void onDialogNeutral() { }

	@Override
	public void onScreenRotationCancelled()
	{
		finish();
	}

	@Override
	public void onBackPressed() 
	{
		// super.onBackPressed finishes the activity, yet recording is still started here.
		super.onBackPressed();

		startRecording();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		Log.i( "Screen Recorder", "change configure" );
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

		// A true "rotation notice" extra selects the rotation dialog. Otherwise the usage notice
		// is shown, and without an intent the activity simply finishes.
		if( getIntent() != null && getIntent().getBooleanExtra("rotation notice", false) )
		{
			new ScreenRotationDialog(this).show( getFragmentManager(), "dialog" );
		}
		else if( getIntent() != null )
		{
			GenericDialog.newInstance(
					ResourceIds.app_name_title,
					ResourceIds.dialog_usage_for_51,
					ResourceIds.dialog_usage_for_51_positive,
					ResourceIds.dialog_negative_no,
					ResourceIds.dialog_negative_no,
					Drawables.icon_launcher, "got it", true

					).show( getFragmentManager(), "dialog" );
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		Log.i( "Screen Recorder", "onDestroy" );
	}

	@Override
	protected void onStop() 
	{
		super.onStop();

		// This covers leaving by Home or switching to another app, so recording starts even if no
		// dialog button was pressed.
		if( !recordingStarted )
		{
			Intent i = new Intent( this, RecordService.class );
			i.putExtra( "command", "start recording after usage" );
			i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startService( i );
			recordingStarted = true;
		}
	}
}
