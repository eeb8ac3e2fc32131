/*
 * Without the purchase, this shows the purchase dialog. Otherwise it builds the segments to keep,
 * sums their lengths, and starts either the plug-in export or the built-in export, each gated by
 * its own free-space check.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.os.AsyncTask;
import android.view.View;

import com.jalrinia.screenrecorder.helper.RecordingFiles;

/**
 * The OK button of cut mode: turns the chosen parts into the segments to keep, then exports them
 * the way ExportButtonListener exports the trimmed range.
 */
class ExportPartsButtonListener implements View.OnClickListener {
    final EditVideoActivity activity;

    ExportPartsButtonListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!RecordingFiles.isVipEnabled(activity.getApplicationContext())) {
            activity.showIabDialog();
            return;
        }
        // computeSegments fills segmentStarts, segmentEnds and segmentCount, which are read next.
        // For example, segments 0–1000 and 3000–4500 give a total of 2500.
        activity.computeSegments();
        float total = 0;
        for (int i = 0; i < activity.segmentCount; i++) {
            total += activity.segmentEnds[i] - activity.segmentStarts[i];
        }
        // A requested plug-in connection selects the plug-in path. If the plug-in is not ready
        // yet, plug-in dialog 0 appears and nothing is exported.
        if (activity.connectionRequested) {
            if (!activity.pluginReady) {
                activity.showPluginDialog(0);
            } else if (activity.hasSpaceForPluginExport(total)) {
                new ExportAndCopyTask(activity, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (activity.hasSpaceForExport(total)) {
            new ExportClipTask(activity, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
