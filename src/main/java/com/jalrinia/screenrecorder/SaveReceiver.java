package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Save broadcast adds the logo overlay.
 */
class SaveReceiver extends BroadcastReceiver 
{
	final RecordService service;

	SaveReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.addLogo();
	}
}
