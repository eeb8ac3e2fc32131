package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Exit-stop broadcast refreshes the face camera view.
 */
class ExitStopReceiver extends BroadcastReceiver 
{
	final RecordService service;

	ExitStopReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.refreshFaceCam();
	}
}
