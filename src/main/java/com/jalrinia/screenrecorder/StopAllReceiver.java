package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stop-all broadcast refreshes the face camera view.
 */
class StopAllReceiver extends BroadcastReceiver 
{
	final RecordService service;

	StopAllReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.refreshFaceCam();
	}
}
