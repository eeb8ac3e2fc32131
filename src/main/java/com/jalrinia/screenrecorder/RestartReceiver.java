package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Adds the watermark only when none is shown, so repeated broadcasts do not stack views.
 */
class RestartReceiver extends BroadcastReceiver 
{
	final RecordService service;

	RestartReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if( service.watermarkView == null )
		{
			service.addWatermark();
		}
	}
}
