/*
 * Confirm button of the AAC warning: saves the preference, opens the audio picker, then dismisses
 * the dialog.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.DialogInterface;

class ReplaceAudioConfirmListener implements DialogInterface.OnClickListener {

    final AacWarningDialog helper;
    
    ReplaceAudioConfirmListener(AacWarningDialog helper){
	this.helper=helper;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

	// helper.context must be a ReplaceAudioActivity, or the cast on the next line fails.
	helper.saveAacPreference();
	((ReplaceAudioActivity) helper.context).openAudioPicker();

	dialog.dismiss();
    }
}
