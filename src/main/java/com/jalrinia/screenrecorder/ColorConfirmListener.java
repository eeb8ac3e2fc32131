/*
 * Confirm handler for the color picker. It stores the picked color in the drawing-color preference
 * and applies it to the drawing view and to the control bar's color swatch when they exist. It
 * then closes the picker.
 */
package com.jalrinia.screenrecorder;

import android.preference.PreferenceManager;
import android.view.View;

class ColorConfirmListener implements View.OnClickListener
{
	final RecordService service;

	ColorConfirmListener(RecordService aService)
	{
		service = aService;
	}

	@Override
	public void onClick(View v) 
	{
		if( service.colorPickerContainer != null )
		{
			PreferenceManager.getDefaultSharedPreferences(service).edit().putInt(service.getString(ResourceIds.pref_drawing_color), service.colorPicker.getColor() ).commit();
			if( service.drawingView != null )
			{
				service.drawingView.setPaintColor( service.colorPicker.getColor() );
			}
			if( service.drawingControlBarFull != null )
			{
				service.drawingControlBarFull.findViewById( ViewIds.color ).setBackgroundColor( service.colorPicker.getColor() );
			}
			// The window is removed and colorPicker nulled only after every read of its color
			// above. Moving these steps earlier would make those reads fail.
			service.windowManager.removeView( service.colorPickerContainer );
			service.colorPickerContainer = null;
			service.colorPicker = null;

			service.checkColorCellSelection( service.colorMap );
			service.resetColorState();
		}
	}
}
