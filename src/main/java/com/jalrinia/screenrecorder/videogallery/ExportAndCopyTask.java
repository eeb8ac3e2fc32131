/*
 * Runs the cut, and an optional copy to external storage, off the UI thread behind a progress
 * dialog. onPreExecute shows the dialog. doInBackground calls activity.cutParts and, when internal
 * storage is not chosen, RecordingFiles.exportRecording. onPostExecute closes the dialog and hands
 * the result to the activity.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.helper.RecordingFiles;

import java.io.File;

class ExportAndCopyTask extends AsyncTask<Void, Void, Void> {
	final EditVideoActivity activity;
	private boolean success = false;
	private Context context;
	private ProgressDialog progressDialog;
	
	public ExportAndCopyTask(EditVideoActivity a, Context c) {
		activity = a;
		context = c;
	}
	
	@Override
	protected Void doInBackground(Void... args) {
		activity.setRefreshFlag(true);
		if (!activity.cutParts(activity.segmentStarts, activity.segmentEnds, activity.segmentCount)) {
			success = false; // failed
		} else { // successful cut
			if (!activity.useInternalStorage) { // copy to external SD storage if required
				// Switches the dialog text to the copy step; onProgressUpdate runs on the UI
				// thread.
				publishProgress((Void[]) null);  // updateProgress
				success = RecordingFiles.exportRecording(context, activity.outputFile, EditVideoActivity.outputPath, EditVideoActivity.useUri, true);
				// The internal copy is deleted only once the export has succeeded.
				if (success) new File(activity.outputFile).delete();  // delete clip from internal storage
			} else {
				success = true;  // successful cut and internal storage
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void arg) {
		super.onPostExecute(arg);
		// Runs on the UI thread after doInBackground has returned, so success is final here.
		progressDialog.dismiss();
		activity.finishExport(success);
		activity.resetSelection();
	}
	
	@Override
	protected void onProgressUpdate(Void... vo) {
		super.onProgressUpdate(vo);
		progressDialog.setTitle(ResourceIds.progress_dialog_copy_to_SD_title);
		progressDialog.setMessage(activity.getString(ResourceIds.progress_dialog_copy_to_SD_message));
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, activity.getString(ResourceIds.progress_dialog_export_video_title), activity.getString(ResourceIds.progress_dialog_export_video_msg), true);
		// success is reset so that any path through doInBackground that does not set it reports
		// false.
		success = false;
	}
}
