/*
 * Sends the popup menu's delete, share and rename items to the matching adapter actions, acting on
 * the row that the more button already stored in selectedPosition.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jalrinia.screenrecorder.ViewIds;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final VideoGalleryAdapter adapter;

    MenuItemClickListener(VideoGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        int selectedId = item.getItemId();

        if (selectedId == ViewIds.menu_delete) {

            adapter.showDeleteDialog();
        }

        if (selectedId == ViewIds.menu_share){
            adapter.shareFile();

        }

        if (selectedId == ViewIds.menu_rename){

            adapter.showRenameDialog();
        }

        // Returns true for every item, including ones that match no branch, so the click counts as
        // handled.
        return true;
    }

}
