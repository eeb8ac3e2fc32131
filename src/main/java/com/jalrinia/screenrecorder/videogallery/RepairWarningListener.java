/*
 * Shows the repair warning when the view is clicked. The dialog's only button is the activity's
 * repairConfirmListener, so repair starts only after OK; dismissing the dialog any other way
 * starts nothing.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.AlertDialog;
import android.view.View;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.ResourceIds;

class RepairWarningListener implements View.OnClickListener {
	final RepairVideoActivity activity;
	
	RepairWarningListener(RepairVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setIcon(Drawables.icon_launcher);
		alertDialog.setTitle(ResourceIds.activity_title_repair);
		alertDialog.setMessage(ResourceIds.dialog_repair_warning);
		alertDialog.setPositiveButton(ResourceIds.dialog_positive_ok, activity.repairConfirmListener);
		alertDialog.show();
	}
}
