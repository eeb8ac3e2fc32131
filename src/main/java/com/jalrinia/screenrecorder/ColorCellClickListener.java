/*
 * Selects a color cell by the integer index in its tag. The border drawable moves from the old
 * colorIndex cell to the new one, and the picker takes the matching colorMap color.
 */
package com.jalrinia.screenrecorder;

import android.view.View;

class ColorCellClickListener implements View.OnClickListener
{
	final RecordService service;

	ColorCellClickListener(RecordService aService)
	{
		service = aService;
	}

	@Override
	public void onClick(View v) 
	{
		if( v.getTag() != null )
		{
			int tag = Integer.parseInt( v.getTag().toString() );
			// Untagged views and taps on the cell that is already selected change nothing.
			if( tag != service.colorIndex )
			{
				((View) service.colorBorderViews.get(service.colorIndex)).setBackground( null );
				service.colorIndex = tag;
				((View) service.colorBorderViews.get(service.colorIndex)).setBackground( service.getResources().getDrawable(Drawables.color_cell_border) );
				service.colorPicker.setColor( (Integer)service.colorMap.get(service.colorIndex) );
			}
		}
	}
}
