/*
 * Neutral-button handler for TutorialDialog, added only for non-feature-info tutorials; it just
 * dismisses and skips the IabTableActivity launch done by the OK listener.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class TutorialCancelListener implements DialogInterface.OnClickListener{
	
	final TutorialDialog dialog;
	TutorialCancelListener(TutorialDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
	
	
};
