/*
 * Cancels a running repair when this dialog button is pressed, then dismisses the dialog.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.DialogInterface;

import com.jalrinia.screenrecorder.ResourceIds;

class CancelRepairListener implements DialogInterface.OnClickListener {
	final RepairVideoActivity activity;
	
	CancelRepairListener(RepairVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both checks must pass; if no task exists or it has stopped running, the click only
		// dismisses the dialog.
		if(activity.repairTask != null && activity.repairRunning == true) {
			activity.statusText.setText(ResourceIds.repair_status_cancel);
			// Passing true lets the running task be interrupted; repairCancelled records that the
			// stop came from the user.
			activity.repairTask.cancel(true);
			activity.repairCancelled = true;
		}
		dialog.dismiss();
	}
}
