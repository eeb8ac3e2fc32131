package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "resize facecam" and "change type" broadcasts refresh the face camera view.
 */
class ResizeFaceCamReceiver extends BroadcastReceiver 
{
	final RecordService service;

	ResizeFaceCamReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Both broadcasts end in the same refresh; the intent's action and extras are never read.
		service.refreshFaceCam();
	}
}
