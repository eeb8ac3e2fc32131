/*
 * Shows the delete, share and rename popup menu anchored to a row's more button, after recording
 * that row as the adapter's selection.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.jalrinia.screenrecorder.MenuRes;

class MoreClickListener implements View.OnClickListener {


    final VideoGalleryAdapter adapter;

    MoreClickListener(VideoGalleryAdapter adapter){
            this.adapter=adapter;
    }
    
	@Override
	public void onClick(View v) {
	    // This is set before the menu opens so that the later item click in MenuItemClickListener
	    // acts on this row.
	    adapter.selectedPosition = Integer.parseInt(v.getTag().toString());
	    PopupMenu videoMenuLongPressed = new PopupMenu(adapter.activity, v);
	    
	    MenuInflater menuInflater = adapter.activity.getMenuInflater();
    	menuInflater.inflate(MenuRes.context_menu_more, 
    		videoMenuLongPressed.getMenu());
	    // Every popup reuses the adapter's single shared item listener.
	    videoMenuLongPressed.setOnMenuItemClickListener(adapter.menuItemClickListener);

	    videoMenuLongPressed.show();
	}
    }
