/*
 * Starts the repair once the warning dialog is confirmed. The new task is stored in
 * activity.repairTask, where CancelRepairListener can find and cancel it, and it runs on the
 * shared thread pool with the picked reference. A tracker task is then started on the same pool
 * with fixed event labels.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.jalrinia.screenrecorder.LibraryApplication;
import com.jalrinia.screenrecorder.helper.TrackerTask;

class RepairConfirmListener implements DialogInterface.OnClickListener {
	final RepairVideoActivity activity;
	
	RepairConfirmListener(RepairVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog closes before the background work is queued.
		dialog.dismiss();
		activity.repairTask = new RepairTask(activity, activity, activity.referencePicked);
		activity.repairTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		new TrackerTask((LibraryApplication) activity.getApplication(), "tracker event",
				"NEW FEATURES", "Click repair", "", 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}
}
