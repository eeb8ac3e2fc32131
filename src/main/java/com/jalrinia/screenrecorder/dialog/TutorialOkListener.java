/*
 * OK-button handler for TutorialDialog: for non-feature-info tutorials it starts IabTableActivity
 * from the host activity with request code 882, so the result reaches that activity, then it
 * dismisses the dialog.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalrinia.screenrecorder.preferences.IabTableActivity;

class TutorialOkListener implements DialogInterface.OnClickListener{
	
	final TutorialDialog dialog;
	
	TutorialOkListener(TutorialDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!TutorialDialog.isFeatureInfo) {
			Intent intent = new Intent(this.dialog.getActivity(), IabTableActivity.class);
			this.dialog.getActivity().startActivityForResult(intent, 882); 
		}
		
		dialog.dismiss();
	}
	
	
};
