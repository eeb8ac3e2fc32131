package com.jalrinia.screenrecorder.videogallery;

import android.content.DialogInterface;

/**
 * Saves the AAC preference on confirm, then closes the dialog.
 */
class AlertConfirmListener implements DialogInterface.OnClickListener {
	final AacWarningDialog confirmer;
	
	AlertConfirmListener(AacWarningDialog confirmer) {
		this.confirmer = confirmer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmer.saveAacPreference();
        dialog.dismiss();
	}
}
