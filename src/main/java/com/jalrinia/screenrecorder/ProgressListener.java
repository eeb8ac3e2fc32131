package com.jalrinia.screenrecorder;

import com.jalrinia.screenrecorder.helper.ShakeListener;

/**
 * Passes shake events to the service.
 */
class ProgressListener implements ShakeListener
{
	final RecordService service;

	ProgressListener( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onShake(int force) 
	{
		service.onShake( force );
	}
}
