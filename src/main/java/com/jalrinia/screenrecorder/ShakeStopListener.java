/*
 * Adapts the ShakeListener callback to the service by passing each shake count to
 * RecordService.onShake.
 */
package com.jalrinia.screenrecorder;

import com.jalrinia.screenrecorder.helper.ShakeListener;

class ShakeStopListener implements ShakeListener
{
	final RecordService service;

	ShakeStopListener( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onShake(int count) 
	{
		service.onShake( count );
	}
}
