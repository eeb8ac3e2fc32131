package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class OverlayWarningClickListener implements DialogInterface.OnClickListener{
	
	final OverlayWarningDialog dialog;
	OverlayWarningClickListener(OverlayWarningDialog dialog){
		this.dialog = dialog;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The preference is saved before onDialogPositive so the owner sees the updated "not again" choice.
		this.dialog.savePreference();
		this.dialog.owner.onDialogPositive();
		
		dialog.dismiss();
	}
	
	
};
