/*
 * Stops the recording service when an intent with the action "exit app" arrives. If the service's
 * showTouches flag is set, show-touches is turned off first. Any other action is ignored.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrinia.screenrecorder.helper.ShowTouchesSettings;

class ExitAppReceiver extends BroadcastReceiver
{
	final RecordService service;

	ExitAppReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if( intent.getAction().equals("exit app") )
		{
			if( service.showTouches )
			{
				ShowTouchesSettings.disableShowTouches(service.getApplicationContext());
			}
			service.stopSelf();
		}
	}

}
