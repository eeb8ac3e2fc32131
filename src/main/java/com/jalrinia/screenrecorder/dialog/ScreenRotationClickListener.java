/*
 * Positive-button handler for ScreenRotationDialog; it dismisses rather than cancels, so the
 * activity's onScreenRotationCancelled is not called on this path.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class ScreenRotationClickListener implements DialogInterface.OnClickListener{
	
	final ScreenRotationDialog dialog;
	ScreenRotationClickListener(ScreenRotationDialog dialog){
		this.dialog = dialog;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Saving first means onDialogPositive already sees the stored choice.
		this.dialog.savePreference();
		this.dialog.owner.onDialogPositive();
		
		dialog.dismiss();
	}
	
	
};
