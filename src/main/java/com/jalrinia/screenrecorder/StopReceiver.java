package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stop broadcast only refreshes the face camera view.
 */
class StopReceiver extends BroadcastReceiver 
{
	final RecordService service;

	StopReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.refreshFaceCam();
	}
}
