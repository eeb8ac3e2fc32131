/*
 * Positive-button handler for ExternalSdcardDialog: hands the not-again choice to the target
 * fragment first, then dismisses the dialog.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class ExternalSdcardClickListener implements DialogInterface.OnClickListener{
	
	final ExternalSdcardDialog dialog;
	ExternalSdcardClickListener(ExternalSdcardDialog dialog){
		this.dialog = dialog;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		this.dialog.sendResult();
		
		this.dialog.dismiss();
	}
	
	
};
