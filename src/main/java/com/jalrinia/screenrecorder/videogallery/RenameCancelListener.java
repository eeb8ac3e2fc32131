/*
 * Cancel button of the rename dialog: hides the soft keyboard that showRenameDialog forced open,
 * then cancels the dialog without touching any file.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class RenameCancelListener implements DialogInterface.OnClickListener {
    
    private final EditText input;
    final VideoGalleryAdapter adapter;
    
    RenameCancelListener(VideoGalleryAdapter adapter, EditText input) {
	this.adapter=adapter;
	this.input=input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	InputMethodManager imm = 
		(InputMethodManager)adapter.activity.getSystemService(
			Context.INPUT_METHOD_SERVICE);
	// The keyboard was opened with SHOW_FORCED, so it is hidden here explicitly before the dialog
	// goes away.
	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	dialog.cancel();
    }

}
