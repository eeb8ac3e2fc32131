/*
 * When the media scanner finishes a file, shows the saved notification with that path, the static
 * outputFileName and the file's Uri, which is null if the scan failed.
 */
package com.jalrinia.screenrecorder;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener
{
	final RecordService service;

	ScanCompletedListener(RecordService aService)
	{
		service = aService;
	}

	@Override
	public void onScanCompleted( String path, Uri uri )
	{
		service.showSavedNotification( path, uri, RecordService.outputFileName );
	}
}
