/*
 * Derives a path string from a Uri, taking the part after the colon in a document ID.
 */
package com.jalrinia.screenrecorder.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public class UriUtils {
	/**
	 * DocumentsContract needs API 19, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	public static String getFilePath(Context context, Uri uri){
		String result = "";
		if (DocumentsContract.isDocumentUri(context, uri)) {
	        String docId = DocumentsContract.getDocumentId(uri);
	        String[] split = docId.split(":");
	        // A document ID such as "primary:Movies/a.mp4" gives "Movies/a.mp4", which is relative
	        // to its volume; an ID without exactly one colon gives an empty string.
	        if(split.length == 2){		          
	        	result = split[1];
	        }
	    } else {
	    	// Null for opaque Uris.
	    	result = uri.getPath();
	    }
		return result;
	}
}
