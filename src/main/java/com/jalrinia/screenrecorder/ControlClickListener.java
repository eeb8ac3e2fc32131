package com.jalrinia.screenrecorder;

import android.view.View;

/**
 * Any click dismisses the start hint.
 */
class ControlClickListener implements View.OnClickListener
{
	final RecordService service;

	ControlClickListener( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onClick(View v) 
	{
		service.hideStartHint();
	}
}
