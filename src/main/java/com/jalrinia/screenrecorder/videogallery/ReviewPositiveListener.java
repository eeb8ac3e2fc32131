/*
 * When the review prompt's positive button is tapped, opens the store details page for the app's
 * package through a market: URI view intent, then dismisses the prompt.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page to write a review.
 */
class ReviewPositiveListener implements DialogInterface.OnClickListener {

    final VideoViewerActivity activity;

    ReviewPositiveListener(VideoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrinia.screenrecorder")));
        dialog.dismiss();
    }
}
