/*
 * Runs a video repair in the background and reports progress and the outcome on the repair
 * screen's views. The background step analyzes the video unless that was already done and loads
 * references once. It exports the repaired video only when at least one primary or secondary
 * reference exists, and the activity's repair methods receive this task so they can report
 * progress. Progress values up to 100 are plain percentages; higher values mean exporting. The
 * activity's repairRunning flag is set in onPreExecute and cleared on both finish and cancel.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.jalrinia.screenrecorder.ColorRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.helper.NotificationHelper;

import java.io.File;

class RepairTask extends AsyncTask<Void, Integer, Void> {
    final RepairVideoActivity activity;
    private Context context;
    /**
     * Stays true unless cancellation is noticed at one of the isCancelled checks; onCancelled
     * discards partial repair output only while it is still true.
     */
    private boolean keepGoing;
    // 0 = repaired, 1 = cannot repair, 2 = export failed
    private int status = 0;
    /**
     * Passed unchanged to exportRepairedVideo.
     */
    private boolean withReferences = false;

    public RepairTask(RepairVideoActivity activity, Context context, boolean withReferences) {
        this.keepGoing = true;
        this.activity = activity;
        this.context = context;
        this.withReferences = withReferences;
    }

    /**
     * Each failure path sets status and returns early; showResult reads status later on the UI
     * thread.
     */
    protected Void repairInBackground(Void... params) {
        if (!this.activity.analyzed) {
            if (activity.analyzeVideo()) {
                // Percent of the file analyzed, relative to the size measured in onPreExecute: 50
                // MB processed of 200 MB gives 25.
                publishProgress(new Integer[]{(int) ((100 * this.activity.bytesProcessed) / this.activity.fileSize)});
            } else {
                this.status = 1;
                return null;
            }
        }
        if (isCancelled()) {
            this.keepGoing = false;
        } else {
            if (!this.activity.referencesLoaded) {
                activity.loadReferences(this);
            }
            // Neither reference list has an entry, so nothing is exported and status becomes
            // "cannot repair".
            if (this.activity.primaryReferences.size() < 1 && activity.secondaryReferences.size() < 1) {
                this.status = 1;
            } else {
                // 102 shows as "exporting 1 %", marking the start of the export phase.
                publishProgress(new Integer[]{Integer.valueOf(102)});
                if (isCancelled()) {
                    this.keepGoing = false;
                } else if (activity.exportRepairedVideo(this.context, this.withReferences, this)) {
                    this.status = 0;
                } else {
                    this.status = 2;
                }
            }
        }
        return null;
    }

    /**
     * Public entry for progress reports from outside the task, because AsyncTask's publishProgress
     * is protected.
     */
    public void publishPercent(int progress) {
        publishProgress(new Integer[]{Integer.valueOf(progress)});
    }

    /**
     * Runs on the UI thread after the background step. Status 0 posts a notification for the
     * repaired video and sets repaired, status 1 hides both buttons, and status 2 marks both texts
     * red and leaves only the reference button enabled.
     */
    protected void showResult(Void result) {
        super.onPostExecute(result);
        switch (this.status) {
            case 0:
                NotificationHelper.showResultNotification(this.context, activity.repairedVideo, ResourceIds.notification_open_fixed_video_title, ResourceIds.notification_open_fixed_video_content, true);
                activity.statusText.setText(ResourceIds.repair_status_success);
                activity.repairButton.setVisibility(View.GONE);
                activity.referenceButton.setVisibility(View.GONE);
                activity.repaired = true;
                break;
            case 1:
                activity.statusText.setText(ResourceIds.repair_status_cannot_repair);
                activity.statusText.setTextColor(activity.getResources().getColor(ColorRes.red));
                activity.repairButton.setVisibility(View.GONE);
                activity.referenceButton.setVisibility(View.GONE);
                break;
            case 2:
                activity.statusText.setText(ResourceIds.repair_status_failed);
                activity.statusText.setTextColor(activity.getResources().getColor(ColorRes.red));
                activity.referenceStatusText.setText(ResourceIds.repair_status_reference_error);
                activity.referenceStatusText.setTextColor(activity.getResources().getColor(ColorRes.red));
                activity.repairButton.setEnabled(false);
                activity.referenceButton.setEnabled(true);
                break;
        }
        activity.repairRunning = false;
    }

    protected void showProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // Example: 40 shows as "40 %", while 150 shows the exporting text followed by "49 %".
        if (progress[0].intValue() <= 100) {
            activity.statusText.setText(new StringBuilder(String.valueOf(progress[0])).append(" %").toString());
        } else {
            // values above 100 report the export progress, offset by 101
            TextView textView = activity.statusText;
            StringBuilder builder = new StringBuilder(String.valueOf(activity.getString(ResourceIds.repair_status_exporting_video))).append(" ");
            textView.setText(builder.append(progress[0].intValue() - 101).append(" %").toString());
        }
    }

    /**
     * doInBackground, onPostExecute and onProgressUpdate only delegate to repairInBackground,
     * showResult and showProgress.
     */
    protected Void doInBackground(Void... params) {
        return repairInBackground(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.repairRunning = false;
        if (this.keepGoing) {
            this.activity.discardPartialRepair();
        }
        this.activity.resetRepairViews();
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.repairRunning = true;
        this.activity.statusText.setText("0 %");
        // The file size is measured here, before the background step divides by it for the
        // analysis percentage.
        this.activity.fileSize = new File(this.activity.videoPath).length();
        // Both buttons stay disabled while the task runs; showResult changes them again when the
        // task finishes.
        this.activity.referenceButton.setEnabled(false);
        this.activity.repairButton.setEnabled(false);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        showProgress(progress);
    }
}
