/*
 * Opens the editor for the row whose manage button was tapped, after storing that row as the
 * adapter's selection.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class ManageClickListener implements View.OnClickListener {
    
    final VideoGalleryAdapter adapter;
    
    ManageClickListener(VideoGalleryAdapter adapter){
	this.adapter=adapter;
    }
    
	@Override
	public void onClick(View v) {

	    // This must precede openEditor, which builds the file path from selectedPosition.
	    adapter.selectedPosition =  Integer.parseInt(v.getTag().toString());

	    adapter.openEditor();
	}
}
