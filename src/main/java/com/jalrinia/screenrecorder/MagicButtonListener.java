package com.jalrinia.screenrecorder;

import android.view.View;

/**
 * A second tap within 300 ms counts as a double click; a single tap runs projectionCallback after
 * the delay.
 */
class MagicButtonListener implements View.OnClickListener
{
	final RecordService service;

	MagicButtonListener(RecordService aService)
	{
		service = aService;
	}

	@Override
	public void onClick( View v ) 
	{
		service.pendingFrames++;
		if( service.pendingFrames == 1 )
		{
			service.handler.postDelayed( service.projectionCallback, 300 );
		}
		else if( service.pendingFrames == 2 )
		{	
			// double click
			service.handler.removeCallbacks( service.projectionCallback );
			// The pending single-click callback is removed first so only the double-click action
			// runs.
			service.singleClickWorker( "Finish by magic button" );
			// The counter resets only on a double click, so the delayed callback must reset it for
			// single clicks.
			service.pendingFrames = 0;
		}			
	}
}
