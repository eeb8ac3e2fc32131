/*
 * Records the tapped row as the adapter's selection, then opens the delete confirmation dialog for
 * that row.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final VideoGalleryAdapter adapter;

    DeleteClickListener(VideoGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the row position set in bindVideoRow, and it must be stored before the
        // dialog reads selectedPosition.
        adapter.selectedPosition=Integer.parseInt(v.getTag().toString());
        adapter.showDeleteDialog();
}
}
