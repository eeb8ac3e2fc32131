/*
 * Starts RepairVideoActivity for a corrupted row, passing the file's full path and the Document
 * Uri flag, and waits for its result under request code 1010.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.Intent;
import android.view.View;

class RepairClickListener implements View.OnClickListener {

    final VideoGalleryAdapter adapter;

    // constructor
    RepairClickListener(VideoGalleryAdapter adapter){
	this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {

    adapter.selectedPosition = Integer.parseInt(v.getTag().toString());

    Intent intentRepairVideo = new Intent(adapter.activity, RepairVideoActivity.class);
    // put the file path into the intent
    intentRepairVideo.putExtra("file path", 
            adapter.folderPath + "/" + (String)adapter.fileNames.get(adapter.selectedPosition));
    // Tells the repair screen which file access mechanism the adapter uses.
    intentRepairVideo.putExtra("UseUri", adapter.useDocumentUri);
    adapter.activity.startActivityForResult(intentRepairVideo, 1010);

    }
}
