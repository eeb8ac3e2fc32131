package com.jalrinia.screenrecorder.videogallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder class that keeps track of the primary view of the rows of the
 * adapter. This view is kept to later bind the thumbnail to the correct view
 * and also to set the click listener for the single views.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
	
    public VideoViewHolder(View videoView){
		
	super(videoView);
	// The view is kept in its own field so bindVideoRow can look up the child views of the row.
	itemView = videoView;
	
		
    }

}
