/*
 * Shows a horizontal progress dialog while a crop runs and fills it from the plugin's progress
 * output. The background loop polls pluginClient once a second while activity.cropInProgress is
 * true. It turns the reported elapsed time into a percentage of duration and publishes it, and the
 * UI thread writes that into activity.progressDialog, which onPreExecute creates. The loop ends
 * only when cropInProgress is cleared, which CropVideoTask does after cropping.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jalrinia.screenrecorder.ResourceIds;

public class CropProgressTask extends AsyncTask<Void, Integer, Void> {
	final ActivityCropVideo activity;
	/**
	 * Total length in seconds, the same unit as the parsed time. It is the divisor of the
	 * percentage, so it must not be zero.
	 */
	private int duration;
	private Context context;

	CropProgressTask(ActivityCropVideo activity, Context context, int duration) {
		super();
		this.activity = activity;
		this.duration = duration;
		this.context = context;
	}

	protected Void trackProgress(Void... params) {

		while (activity.cropInProgress) {
			String info = activity.pluginClient.getProgressLine();
			if (info != null) {
				int indTime = info.indexOf("time=");
				// A "time=" found at position 0 is skipped, as is a line without one.
				if (indTime > 0) {
					// elapsed time is reported as hh:mm:ss after "time="
					int currentDuration = Integer.parseInt(info.substring(indTime + 5, indTime + 7))
							* 3600
							+ Integer.parseInt(info.substring(indTime + 8, indTime + 10))
									* 60
							+ Integer.parseInt(info.substring(indTime + 11, indTime + 13));

					// Integer division truncates, so 90 seconds of a 180-second video gives 50.
					// The result can go above the dialog's maximum of 100 if the reported time
					// passes duration.
					int percentage = currentDuration * 100 / duration;
					publishProgress(percentage);
				}
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected void finishProgress(Void result) {
		super.onPostExecute(result);
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);

		activity.progressDialog.setProgress(values[0]);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return trackProgress(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishProgress(result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog is stored on the activity so CropVideoTask can restyle and dismiss it later.
		activity.progressDialog = new ProgressDialog(context);

		activity.progressDialog
				.setTitle(activity.getString(ResourceIds.progress_dialog_crop_video_title));
		activity.progressDialog
				.setMessage(activity.getString(ResourceIds.progress_dialog_crop_video_message));
		activity.progressDialog.setMax(100);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

}
