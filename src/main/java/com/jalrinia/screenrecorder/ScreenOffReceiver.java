package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen-off broadcast refreshes the logo.
 */
class ScreenOffReceiver extends BroadcastReceiver 
{
	final RecordService service;

	ScreenOffReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.refreshLogo();
	}
}
