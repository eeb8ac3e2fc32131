/*
 * Handler for the drawing-width seek bar. While the user drags, the control bar's width label
 * tracks the value. On release, the width is saved to preferences and applied to the drawing view.
 */
package com.jalrinia.screenrecorder;

import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

class DrawingWidthSeekListener implements SeekBar.OnSeekBarChangeListener 
{
	final RecordService service;
	
	DrawingWidthSeekListener(RecordService aService)
	{
		service = aService;
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser) 
	{
		if( fromUser )
		{
			if( service.drawingControlBarFull != null )
			{
				TextView tv_width = (TextView) (service.drawingControlBarFull).findViewById( ViewIds.txt_width);
				// The label is one-based: progress 0 shows 1 and progress 9 shows 10.
				tv_width.setText( ""+(progress+1) );
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		// The raw zero-based progress is what gets stored and passed to setWidth, not the
		// displayed progress+1.
		PreferenceManager.getDefaultSharedPreferences(service).edit().putInt(service.getString(ResourceIds.pref_drawing_width), seekBar.getProgress()).commit();
		if( service.drawingView != null )
		{
			service.drawingView.setWidth( seekBar.getProgress() );
		}
	}
}
