package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "show facecam" and "change effect" broadcasts only refresh the face camera view.
 */
class ShowFaceCamReceiver extends BroadcastReceiver 
{
	final RecordService service;

	ShowFaceCamReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Same refresh as the resize receiver; the intent's action and extras are never read.
		service.refreshFaceCam();
	}
}
