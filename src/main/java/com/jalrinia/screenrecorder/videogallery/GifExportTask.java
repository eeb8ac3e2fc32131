/*
 * Drives a GIF export from the main thread: onPreExecute shows the dialog, and doInBackground
 * hands the task itself to saveGif as its ProgressCallback. Each percent reported on the worker
 * thread is first checked against the cancel flag, then passed through publishProgress to
 * onProgressUpdate, which moves the bar on the main thread. The cancel button calls cancel(true),
 * so the next onProgress throws and unwinds saveGif. AsyncTask then calls onCancelled instead of
 * onPostExecute, and onCancelled removes the partly written file.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;

import java.io.File;
import java.io.InterruptedIOException;

/**
 * Runs CreateGifActivity.saveGif off the main thread behind a progress dialog whose cancel button
 * stops the conversion at the next frame.
 */
class GifExportTask extends AsyncTask<Void, Integer, Boolean> implements ProgressCallback, DialogInterface.OnClickListener {
    final CreateGifActivity activity;
    private final Bundle parameters;
    private ProgressDialog progressDialog;

    GifExportTask(CreateGifActivity activity, Bundle parameters) {
        this.activity = activity;
        this.parameters = parameters;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(ResourceIds.progress_dialog_export_gif_title);
        progressDialog.setMessage(activity.getString(ResourceIds.progress_dialog_export_gif_msg));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // The negative button is the only way to close the dialog while the task runs, so back
        // presses cannot hide it.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(ResourceIds.button_cancel_converting), this);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return activity.saveGif(this, activity.filePath, activity.gifPath, activity.useUri, parameters);
    }

    @Override
    public void onProgress(int percent) throws InterruptedIOException {
        // The cancel flag alone does not stop saveGif; this throw ends the conversion at the next
        // progress report.
        if (isCancelled()) {
            throw new InterruptedIOException();
        }
        // The percent is queued for onProgressUpdate; the dialog must not be touched from this
        // worker thread.
        publishProgress(percent);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        progressDialog.dismiss();
        activity.showExportResult(saved);
    }

    /**
     * AsyncTask calls this instead of onPostExecute once cancel was called, even if saveGif went
     * on to return a result.
     */
    @Override
    protected void onCancelled(Boolean saved) {
        progressDialog.dismiss();
        if (!activity.useUri) {
            // saveGif opens the file before it encodes
            new File(activity.gifPath).delete();
        }
        Toast.makeText(activity.getApplicationContext(), ResourceIds.toast_converting_was_cancelled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // True also interrupts the worker thread, besides setting the flag that onProgress checks.
        cancel(true);
    }
}
