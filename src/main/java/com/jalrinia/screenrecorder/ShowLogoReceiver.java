/*
 * Calls the service's addLogo for each broadcast delivered, with no check of the intent or of
 * whether a logo is already shown.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "show logo" broadcast adds the logo overlay.
 */
class ShowLogoReceiver extends BroadcastReceiver 
{
	final RecordService service;

	ShowLogoReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		service.addLogo();
	}
}
