package com.jalrinia.screenrecorder;

import android.view.View;

/**
 * Any click dismisses the notification hint.
 */
class ToggleClickListener implements View.OnClickListener
{
	final RecordService service;

	ToggleClickListener( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onClick(View v) 
	{
		service.hideNotificationHint();
	}
}
