/*
 * Watch-button handler for TutorialDialog: opens the video for the current tutorial type, then
 * dismisses the dialog.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class TutorialWatchListener implements DialogInterface.OnClickListener{
	
	final TutorialDialog dialog;
	
	TutorialWatchListener(TutorialDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.openTutorialVideo();
		dialog.dismiss();
		
	}
	
	
};
