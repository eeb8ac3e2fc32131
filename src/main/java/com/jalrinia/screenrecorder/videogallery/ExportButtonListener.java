/*
 * Handles the export button. Without VIP it calls showIabDialog. Otherwise it stores the current
 * selection as the only segment and starts an export task on the thread pool. When
 * connectionRequested is set, the plugin path needs pluginReady and enough space; otherwise the
 * plain clip export runs after its own space check.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.os.AsyncTask;
import android.view.View;

import com.jalrinia.screenrecorder.helper.RecordingFiles;

class ExportButtonListener implements View.OnClickListener {
    final EditVideoActivity activity;

    ExportButtonListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        if (!RecordingFiles.isVipEnabled(activity.getApplicationContext())) {
            activity.showIabDialog();
        } else {
            activity.segmentStarts[0] = activity.rangeSeekBar.getSelectedMinValue();
            activity.segmentEnds[0] = activity.rangeSeekBar.getSelectedMaxValue();
            // The segment length in the bar's units feeds the space checks; for example, 2000 to
            // 5000 gives 3000.
            float total = activity.segmentEnds[0] - activity.segmentStarts[0];
            activity.segmentCount = 1;
            if (activity.connectionRequested) {
                if (!activity.pluginReady) {
                    activity.showPluginDialog(0);
                } else if (activity.hasSpaceForPluginExport(total)) {
                    ExportAndCopyTask copyTask = new ExportAndCopyTask(activity, activity);
                    copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                if (activity.hasSpaceForExport(total)) {
                    ExportClipTask task = new ExportClipTask(activity, activity);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }
}
