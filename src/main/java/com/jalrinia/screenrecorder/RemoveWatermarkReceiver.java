/*
 * Forwards any intent it receives to the service's removeWatermark and ignores its action and
 * extras, so the registered filter alone decides which broadcasts act.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "remove watermark" broadcast removes the watermark.
 */
class RemoveWatermarkReceiver extends BroadcastReceiver 
{
	final RecordService service;

	RemoveWatermarkReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.removeWatermark();
	}
}
