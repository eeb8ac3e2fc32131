/*
 * Calls addWatermark on any delivered broadcast, but only while the service holds no
 * watermarkView. A repeated broadcast skips the call once a view exists.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowWatermarkReceiver extends BroadcastReceiver 
{
	final RecordService service;

	ShowWatermarkReceiver( RecordService aService )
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
