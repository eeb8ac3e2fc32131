package com.jalrinia.screenrecorder.videogallery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Adds each file that VideoFileChecker has checked (what 9, arg1 the index into fileNames, obj
 * whether it plays) as a row of the gallery.
 */
class UiHandler extends Handler {

    final VideoViewerActivity activity;

    UiHandler(VideoViewerActivity activity) {
        // The main looper runs every row addition on the UI thread, whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 9) {
            String fileName = activity.fileNames[msg.arg1];
            activity.videoFiles.add(fileName);
            // obj must be a Boolean; a null would throw on unboxing. Other what values are
            // ignored.
            activity.videoAdapter.addFile((Boolean) msg.obj, fileName);
            activity.videoAdapter.notifyDataSetChanged();
        }
    }
}
