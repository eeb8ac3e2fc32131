/*
 * Closes the gallery activity it was built with when the "exit app" broadcast arrives.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the gallery on the "exit app" broadcast.
 */
class ExitReceiver extends BroadcastReceiver {

    final VideoViewerActivity activity;

    ExitReceiver(VideoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked, so any other action this receiver is registered for leaves the
        // activity open.
        if ("exit app".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
