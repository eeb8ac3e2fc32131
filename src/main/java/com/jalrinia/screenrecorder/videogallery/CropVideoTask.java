/*
 * Runs the crop through activity.pluginClient on a background thread and reports the outcome. The
 * output name is the source path without its last four characters, plus "_HH_mm_ss.mp4". When
 * useInternalStorage is false, the plugin writes to a temporary file at the root of external
 * storage, which is then copied to the output path and deleted while the dialog shows a spinner.
 * Clearing cropInProgress after the plugin returns ends CropProgressTask's polling loop. On
 * success the task posts a notification, sets refreshResult and scans the file into the media
 * store; otherwise it shows a toast.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.helper.NotificationHelper;
import com.jalrinia.screenrecorder.helper.RecordingFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class CropVideoTask extends AsyncTask<Void, Boolean, Void> {
	final ActivityCropVideo activity;
	/**
	 * Set by cropInBackground and read by finishCrop to choose between the success notification
	 * and the failure toast.
	 */
	private boolean exportFinished = false;
	private Context context;

	public CropVideoTask(ActivityCropVideo activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	protected Void cropInBackground(Void... params) {
		SimpleDateFormat s = new SimpleDateFormat("HH_mm_ss", Locale.getDefault());
		String timestamp = s.format(Calendar.getInstance().getTime());

		// Example: "/x/rec.mp4" cropped at 14:05:09 becomes "/x/rec_14_05_09.mp4". The path is
		// assumed to end in a four-character extension.
		activity.outputPath = activity.filePath.substring(0, activity.filePath.length() - 4) + "_"
				+ timestamp + ".mp4";
		String tempOutputPath = activity.outputPath;

		if (!activity.useInternalStorage) {
			// The current time in milliseconds gives the temporary file a different name on each
			// run.
			tempOutputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ System.currentTimeMillis() + ".mp4";
		}

		// cropping
		int result = activity.pluginClient
				.cropVideo(activity.filePath, tempOutputPath, activity.cropWidth,
						activity.cropHeight, activity.cropX, activity.cropY,
						activity.videoQuality);

		activity.cropInProgress = false;

		// Only a plugin result of 1 counts as success. On external storage, the outcome then
		// depends on whether the copy succeeds.
		if (result == 1) {

			if (!activity.useInternalStorage) {
				// Switches the dialog to the copy style on the UI thread before the copy begins.
				publishProgress(true);

				exportFinished = activity.copyToOutput(tempOutputPath, activity.outputPath);

				// The temporary file is deleted whether or not the copy succeeded.
				new File(tempOutputPath).delete();

			} else
				exportFinished = true;
		} else {
			exportFinished = false;
		}

		return null;
	}

	protected void finishCrop(Void result) {
		super.onPostExecute(result);
		// The dialog is null if CropProgressTask never created it.
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();

		if (exportFinished) {
			NotificationHelper.showResultNotification(activity.getBaseContext(), activity.outputPath,
					ResourceIds.notification_export_video_title, ResourceIds.notification_export_video_content, true);

			activity.refreshResult = true;

			RecordingFiles.scanMediaFile(activity.getBaseContext(), activity.outputPath);
		} else {
			Toast.makeText(context, ResourceIds.warning_fail_crop_video, Toast.LENGTH_LONG).show();
		}
	}

	protected void showCopyProgress(Boolean... values) {
		if (values[0] && activity.progressDialog != null) {
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setTitle(ResourceIds.progress_dialog_copy_to_SD_title);
			activity.progressDialog.setMessage(activity
					.getString(ResourceIds.progress_dialog_copy_to_SD_message));
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return cropInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishCrop(result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		exportFinished = false;
	}

	@Override
	protected void onProgressUpdate(Boolean... values) {
		showCopyProgress(values);
	}
}
