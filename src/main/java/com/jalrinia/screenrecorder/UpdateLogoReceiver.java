/*
 * Triggers the service's refreshLogo for any intent it receives, without reading the intent's
 * action or extras.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "update logo" broadcast refreshes the logo.
 */
class UpdateLogoReceiver extends BroadcastReceiver 
{
	final RecordService service;

	UpdateLogoReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.refreshLogo();
	}
}
