package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "change ratio" broadcast refreshes the face camera view.
 */
class FaceCamRatioReceiver extends BroadcastReceiver 
{
	final RecordService service;

	FaceCamRatioReceiver( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// The whole window is rebuilt, since size and ratio are set only when it is added.
		service.refreshFaceCam();
	}
}
