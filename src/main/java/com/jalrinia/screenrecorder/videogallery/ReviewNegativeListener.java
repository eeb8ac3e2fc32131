package com.jalrinia.screenrecorder.videogallery;

import android.content.DialogInterface;

/**
 * Closes the review prompt; it is not shown again.
 */
class ReviewNegativeListener implements DialogInterface.OnClickListener {

    final VideoViewerActivity activity;

    ReviewNegativeListener(VideoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A refusal only closes the dialog; this listener itself stores nothing and opens nothing.
        dialog.dismiss();
    }
}
