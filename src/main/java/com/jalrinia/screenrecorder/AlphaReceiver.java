/*
 * Sets the face-cam overlay's transparency from the broadcast's "alpha level" float extra, using
 * 0.5 when the extra is missing and doing nothing while no face-cam view exists.
 */
package com.jalrinia.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlphaReceiver extends BroadcastReceiver{
	
	
	final RecordService service;
	AlphaReceiver(RecordService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		float alpha = intent.getFloatExtra("alpha level", 0.5f);
		if (service.faceCamView != null)
				service.faceCamView.setAlpha(alpha);
	}
	
}
