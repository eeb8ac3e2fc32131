/*
 * Handles a tap on a picker entry by moving the picker into that directory, then updating its
 * title and list.
 */
package com.jalrinia.screenrecorder.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    final DirectoryPickerDialog owner;

    DirectoryItemClickListener(DirectoryPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ".." entry resolves to the parent of the current directory; any other entry resolves
        // to a child of it.
        File file = owner.resolveFile((String) owner.entries.get(position));
        if (file.isDirectory()) {
            owner.navigateTo(file);
            // navigateTo refills the same list object the adapter wraps, so notifying the adapter
            // is enough to show the new entries.
            owner.getDialog().setTitle(owner.currentDirectory.getPath());
            owner.adapter.notifyDataSetChanged();
        }
    }
}
