package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Mute broadcast refreshes the watermark view.
 */
class MuteReceiver extends BroadcastReceiver 
{
	final RecordService service;

	MuteReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.refreshWatermark();
	}
}
