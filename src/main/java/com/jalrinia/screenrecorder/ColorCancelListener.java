/*
 * Cancel handler for the color picker. It removes the picker window and nulls its references
 * before resetting the color state, so later clicks see null and do nothing.
 */
package com.jalrinia.screenrecorder;

import android.view.View;

class ColorCancelListener implements View.OnClickListener
{
	final RecordService service;

	ColorCancelListener(RecordService aService)
	{
		service = aService;
	}

	@Override
	public void onClick(View v) 
	{
		if( service.colorPickerContainer != null )
		{
			service.windowManager.removeView( service.colorPickerContainer );
			service.colorPickerContainer = null;
			service.colorPicker = null;

			service.resetColorState();
		}
	}
}
