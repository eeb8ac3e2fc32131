/*
 * Removes the face-cam overlay through its service whenever the broadcast arrives; the intent's
 * contents are ignored.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopFaceCamReceiver extends BroadcastReceiver{
	
	
	final RecordService service;
	StopFaceCamReceiver(RecordService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		service.removeFaceCam();
	}
	
}
