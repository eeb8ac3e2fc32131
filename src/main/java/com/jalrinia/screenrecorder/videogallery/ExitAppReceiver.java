/*
 * Broadcast receiver that closes the edit activity it was built with, passing true to
 * closeActivity, when an "exit app" action arrives; any other action is ignored.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitAppReceiver extends BroadcastReceiver {

    final EditVideoActivity activity;

    ExitAppReceiver(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("exit app")) {
            activity.closeActivity(true);
        }
    }
}
