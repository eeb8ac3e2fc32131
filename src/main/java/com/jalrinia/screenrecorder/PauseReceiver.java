package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pause broadcast removes the watermark.
 */
class PauseReceiver extends BroadcastReceiver 
{
	final RecordService service;

	PauseReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.removeWatermark();
	}
}
