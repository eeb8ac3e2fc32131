/*
 * Blinks a tapped thumbnail and, if its row is playable, opens the file in an external viewer
 * through ACTION_VIEW with a file Uri. Corrupted rows only blink.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalrinia.screenrecorder.ViewIds;

import java.io.File;

class ThumbnailClickListener implements View.OnClickListener {

    final VideoGalleryAdapter adapter;

    ThumbnailClickListener(VideoGalleryAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
	public void onClick(View v) {

	    adapter.blinkView(v);
	    // Reads the glide_tag key rather than the plain tag, and leaves selectedPosition
	    // unchanged.
	    int videoPosition = Integer.parseInt(v.getTag(ViewIds.glide_tag).toString());

	    if ((Boolean)adapter.playable.get(videoPosition)){
		String filePath = 
			adapter.folderPath + "/" + (String)adapter.fileNames.get(videoPosition);

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.fromFile(
			new File(filePath)));
		// Names ending in .gif get the image/gif type, and every other name is sent as video/mp4.
		if (filePath.endsWith(".gif")){
		    intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/gif");
		} else {
		    intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/mp4");
		}
		adapter.activity.startActivityForResult(intent, 88);
	    }
	}


}
