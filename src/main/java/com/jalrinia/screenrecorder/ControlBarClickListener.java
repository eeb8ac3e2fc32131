/*
 * Routes clicks on the overlay control bars to RecordService by view id, using only state held on
 * the service. A set stopRequested flag swallows one click, the record and folder buttons act only
 * once resolution listing is done, and the drawing-bar button toggles on whether
 * drawingControlBarFull exists. Ids that match no branch do nothing.
 */
package com.jalrinia.screenrecorder;

import android.view.View;
import android.widget.Toast;

/**
 * Listening to controlbar buttons click.
 */
class ControlBarClickListener implements View.OnClickListener{
	
	final RecordService service;
	
	ControlBarClickListener(final RecordService service){
		this.service = service;
	}
	
	@Override
	public void onClick(View view){
		// Swallows exactly one click, whichever button it hit, then clears itself so the next
		// click acts normally.
		if (service.stopRequested){
			service.stopRequested = false;// swallow event
			return;
		}
		
		final int id = view.getId();
		
		if (id == ViewIds.btn_record) { // start/stop recording
			service.hideStartHint();
			
			// Before listing is done only a long toast appears and nothing starts.
			if (service.isListResolutionDone()) {
				service.checkMemoryThenStart();
			}else{
				Toast.makeText(service.getApplicationContext(), service.getString(ResourceIds.checking_encoder_toast), Toast.LENGTH_LONG).show();
			}
			
		}
		else if (id == ViewIds.btn_setting){ //open settings
			service.hideStartHint();
			service.controlBarView.setVisibility(View.INVISIBLE);
			service.openSettings();
			RecordService.settingsDirty = true;
		}
		else if (id == ViewIds.btn_open_directory) { // open directory
			service.hideStartHint();
			if (service.isListResolutionDone()) {
				service.openVideoViewer();
			} else {
				Toast.makeText(service.getApplicationContext(),
						service.getString(ResourceIds.checking_encoder_toast),
						Toast.LENGTH_LONG).show();
			}
			
		} else if (id == ViewIds.btn_exit) { // exit
			 service.cleanupOverlays();
		} else if (id == ViewIds.btn_show_drawing_controlbar){
			// Hiding fades the full bar to transparent first; OverlayFadeListener removes it once
			// the fade ends.
			if (service.drawingControlBarFull != null){ // hide drawing controlbar
				service.drawingControlBarFull.animate().alpha(0.0f).setListener(new OverlayFadeListener(this));
			} else {
				service.showDrawingControlBar(); // show controlbar
			}
			
		} else if (id == ViewIds.btn_erase_previous){
			service.erasePrevious();
		} else if (id == ViewIds.btn_clear_all){
			service.clearAllDrawing();
		}else if (id == ViewIds.btn_exit_drawing){
			service.hideDrawingOverlay();
		} else if (id == ViewIds.color){
			service.showColorPicker();
		}
	}
	
	
	
}
