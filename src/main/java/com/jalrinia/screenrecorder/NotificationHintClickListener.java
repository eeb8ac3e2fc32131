/*
 * Click handler whose only effect is to ask the service to hide its notification hint.
 */
package com.jalrinia.screenrecorder;

import android.view.View;

class NotificationHintClickListener implements View.OnClickListener
{
	final RecordService service;

	NotificationHintClickListener( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onClick(View v) 
	{
		service.hideNotificationHint();
	}
}
