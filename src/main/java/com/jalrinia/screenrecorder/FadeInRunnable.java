/*
 * Fades the service's overlay view back to full opacity over 200 ms, and does nothing if the
 * overlay is null.
 */
package com.jalrinia.screenrecorder;

class FadeInRunnable implements Runnable
{
	final RecordService service;

	FadeInRunnable( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void run() 
	{
		if( service.overlayView != null )
		{
			service.overlayView.animate().alpha(1).setDuration(200).start();
		}
	}
}
