/*
 * Click handler that only asks the service to hide its start hint.
 */
package com.jalrinia.screenrecorder;

import android.view.View;

class StartHintClickListener implements View.OnClickListener
{
	final RecordService service;

	StartHintClickListener( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onClick(View v) 
	{
		service.hideStartHint();
	}
}
