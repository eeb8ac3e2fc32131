package com.jalrinia.screenrecorder;

import android.view.View;

/**
 * A second tap within 300 ms counts as a double click; a single tap runs singleTapTimeout after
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
		service.magicButtonTaps++;
		if( service.magicButtonTaps == 1 )
		{
			service.handler.postDelayed( service.singleTapTimeout, 300 );
		}
		else if( service.magicButtonTaps == 2 )
		{	
			// double click
			service.handler.removeCallbacks( service.singleTapTimeout );
			// The pending single-click callback is removed first so only the double-click action
			// runs.
			service.finishRecording( "Finish by magic button" );
			// The counter resets only on a double click, so the delayed callback must reset it for
			// single clicks.
			service.magicButtonTaps = 0;
		}			
	}
}
