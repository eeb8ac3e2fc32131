/*
 * Applies the rename dialog's input by appending the kept extension. If the name changed and no
 * file of that name exists in folderPath, it renames through the tree Uri stored in preferences
 * when the adapter uses a Document Uri, or as a plain File otherwise. Only a successful rename
 * updates the adapter's name list and redraws that row, and a name clash shows a toast. In every
 * case the keyboard is hidden and the dialog dismissed.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;

import java.io.File;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    
    private final EditText input;
    private final String extension;
    final VideoGalleryAdapter adapter;
    
    RenameConfirmListener(VideoGalleryAdapter adapter, EditText input, String extension){
	this.adapter=adapter;
	this.input=input;
	this.extension=extension;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
	// Example: input "clip" with extension ".mp4" gives "clip.mp4". The extension is the last four
	// characters of the old name.
	String value = input.getText().toString() + extension;
	String oldValue = (String)adapter.fileNames.get(adapter.selectedPosition);
	// An unchanged name skips all file work but still closes the dialog below.
	if (!oldValue.equals(value)){				

	    // check if new file exists - if yes do not rename
	    File checkFile = new File(adapter.folderPath + "/" + value);

	    // The existence check uses a plain File path even when the Document Uri branch is taken.
	    if (!checkFile.exists()) {
		boolean renamed = false;
		
		// rename on secondary storage
		if (adapter.useDocumentUri) {

		    SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(adapter.activity);
		    String documentUri = appPrefs.getString(
			    adapter.activity.getResources().getString(ResourceIds.pref_output_directory_uri), 
			    null);

		    // With no stored tree Uri, renamed stays false and nothing changes.
		    if (documentUri != null){
			DocumentFile directory = 
				DocumentFile.fromTreeUri(adapter.activity, Uri.parse(documentUri));
			DocumentFile oldDocument = directory.findFile(
				(String)adapter.fileNames.get(adapter.selectedPosition));
			
			// findFile returns null when no document has the old name, which also leaves renamed
			// false.
			if (oldDocument != null) renamed = oldDocument.renameTo(value);
			
		    }

		// rename non secondary storage
		} else {
		    
		    File fileOld = new File(adapter.folderPath, (String)adapter.fileNames.get(adapter.selectedPosition));
		    File fileNew = new File(adapter.folderPath, value);
	
		    renamed = fileOld.renameTo(fileNew);
		}
		// The list entry and row are updated only when the rename on disk happened.
		if (renamed) {
		    adapter.fileNames.set(adapter.selectedPosition, value);
		    adapter.notifyItemChanged(adapter.selectedPosition);
		}

	    } else {
		Toast.makeText(adapter.activity, ResourceIds.toast_name_exists, 
			Toast.LENGTH_LONG).show();

	    }
	}

	// close soft keyboard
	InputMethodManager imm = 
		(InputMethodManager)adapter.activity.getSystemService(
			Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	dialog.dismiss();

    }

}
