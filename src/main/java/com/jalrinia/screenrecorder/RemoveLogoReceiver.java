/*
 * Calls the service's removeLogo for every intent delivered to it, without looking at the action
 * or extras.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "remove logo" broadcast removes the logo overlay.
 */
class RemoveLogoReceiver extends BroadcastReceiver 
{
	final RecordService service;

	RemoveLogoReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.removeLogo();
	}
}
