/*
 * Runs ClipExporter off the UI thread behind an indeterminate progress dialog and reports to
 * activity.finishExport whether the file was written.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jalrinia.screenrecorder.ResourceIds;

import java.io.IOException;

class ExportClipTask extends AsyncTask<Void, Void, Void> {
	final EditVideoActivity activity;
	private boolean success = false;
	private Context context;
	private ProgressDialog progressDialog;
	
	public ExportClipTask(EditVideoActivity a, Context c) {
		activity = a;
		context = c;
	}
	
	@Override
	protected Void doInBackground(Void... args) {
		activity.setRefreshFlag(false);
		ClipExporter clipper;
		try {
			// An IOException from reading or building the movie is printed and leaves success
			// false; a RuntimeException from ClipExporter is not caught here.
			clipper = new ClipExporter(activity.getBaseContext(), activity.segmentStarts, activity.segmentEnds, activity.segmentCount);
			success = clipper.exportClips();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return null;
	}

	@Override
	protected void onPostExecute(Void arg) {
		super.onPostExecute(arg);
		// Called on the UI thread once the export returns, so the dialog closes whatever the
		// result.
		progressDialog.dismiss();
		activity.finishExport(success);
		activity.resetSelection();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, activity.getString(ResourceIds.progress_dialog_export_video_title), activity.getString(ResourceIds.progress_dialog_export_video_msg), true);
		success = false;
	}
}
