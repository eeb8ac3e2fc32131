package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Show-controls broadcast removes the logo overlay.
 */
class ShowControlsReceiver extends BroadcastReceiver 
{
	final RecordService service;

	ShowControlsReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.removeLogo();
	}
}
