package com.jalrinia.screenrecorder.videogallery;

import android.content.DialogInterface;

/**
 * The Cancel button of the AAC warning: saves the AAC preference, then closes the dialog.
 */
class AacCancelListener implements DialogInterface.OnClickListener {
	final AacWarningDialog confirmer;
	
	AacCancelListener(AacWarningDialog confirmer) {
		this.confirmer = confirmer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The preference is saved before the dialog closes, so Cancel keeps it too.
		confirmer.saveAacPreference();
        dialog.dismiss();
	}
}
