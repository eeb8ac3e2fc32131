package com.jalrinia.screenrecorder.videogallery;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.helper.RecordingFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The GIF button: without the purchase it offers it, without a confirmed plug-in it shows the
 * plug-in dialog, over 20 s it warns; otherwise it converts the chosen range in the background.
 */
class ConvertClickListener implements View.OnClickListener {
    final CreateGifActivity activity;

    ConvertClickListener(CreateGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!RecordingFiles.isVipEnabled(activity)) {
            activity.showIabDialog();
            return;
        }
        if (!activity.pluginReady) {
            // connecting or too old a plug-in: update it; none installed: install it
            activity.showPluginDialog(activity.connectionRequested ? 0 : 3);
            return;
        }
        activity.updateDurationLabel();
        // The check is inclusive, so a range of exactly 20000 ms still converts.
        if (activity.endTime - activity.startTime > 20000) {
            Toast.makeText(activity.getApplicationContext(), ResourceIds.toast_export_gif_20s, Toast.LENGTH_LONG).show();
            return;
        }
        // Preferences are stored only for a conversion that actually starts.
        activity.savePreferences();
        Bundle parameters = new Bundle();
        parameters.putInt("size", SeekBarListener.gifWidth(activity.sizeSeekBar.getProgress()));
        parameters.putInt("fps", SeekBarListener.frameRate(activity.fpsSeekBar.getProgress()));
        // NETSCAPE2.0 repeat count: 0 loops forever, -1 leaves the extension out
        parameters.putInt("loop", activity.loopSeekBar.getProgress() == 0 ? -1 : 0);
        parameters.putInt("start", activity.startTime);
        parameters.putInt("end", activity.endTime);
        // The GIF is written beside the source video and named by local time, down to the second.
        activity.gifPath = new File(activity.filePath).getParent() + "/"
                + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".gif";
        // THREAD_POOL_EXECUTOR runs the conversion beside other AsyncTasks instead of queueing it
        // behind them on the serial default.
        new GifExportTask(activity, parameters).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
