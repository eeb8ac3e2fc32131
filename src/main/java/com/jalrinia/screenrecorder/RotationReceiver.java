/*
 * Handles rotation broadcasts: flags a pending rotation notice on the service and, when the
 * face-cam overlay exists, swaps its window x and y and applies the new layout.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class RotationReceiver extends BroadcastReceiver{
	
	final RecordService service;
	RotationReceiver(RecordService service){
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent){
		Log.i("Screen Recorder", "configuration changed ");

		service.rotationNoticePending = true;
		// rotate layout
		if (service.faceCamView != null){
			int tmp = service.faceCamParams.x;
			// Same-sign offsets swap plainly, others swap and negate: (100, -50) becomes (50,
			// -100), and a zero coordinate negates, so (0, 30) becomes (-30, 0).
			if ((service.faceCamParams.x * service.faceCamParams.y) > 0){
				service.faceCamParams.x = service.faceCamParams.y;
				service.faceCamParams.y = tmp;
			} else {
				service.faceCamParams.x = -service.faceCamParams.y;
				service.faceCamParams.y = -tmp;
			}	
			service.windowManager.updateViewLayout(service.faceCamView, service.faceCamParams);
		}
	}
	
}
