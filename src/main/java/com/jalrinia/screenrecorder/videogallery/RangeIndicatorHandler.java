/*
 * Moves the seek bar's playback indicator to the video's current position and posts message 1 to
 * itself again after 1000 ms. The activity is held weakly, so pending messages do not keep a
 * finished activity alive.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

class RangeIndicatorHandler extends Handler {
    private final WeakReference activityRef;

    public RangeIndicatorHandler(EditVideoActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        EditVideoActivity localActivity = (EditVideoActivity) activityRef.get();
        if (localActivity != null) {
            VideoView videoView;
            int curPosition;
            switch (msg.what) {
                case 1:
                    // Follow the playback position on the seek bar once a second
                    videoView = localActivity.videoView;
                    // When the activity has been collected or the video view is null, no message
                    // is re-posted and the loop stops until message 1 is sent again.
                    if (videoView != null) {
                        curPosition = videoView.getCurrentPosition();
                        localActivity.rangeSeekBar.setIndicatorValue(curPosition);
                        sendMessageDelayed(obtainMessage(1), 1000);
                    }
                    break;
            }
        }
    }
}
