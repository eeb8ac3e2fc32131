/*
 * Delegates every received broadcast to the service's refreshWatermark without inspecting the
 * intent's action or extras.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "update watermark" broadcast refreshes the watermark view.
 */
class UpdateWatermarkReceiver extends BroadcastReceiver 
{
	final RecordService service;

	UpdateWatermarkReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.refreshWatermark();
	}
}
