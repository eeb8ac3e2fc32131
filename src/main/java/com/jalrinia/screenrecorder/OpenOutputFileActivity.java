/*
 * Hides the service's control bar and opens the file named by the "file path" extra in a video
 * viewer. When that viewer returns, it tells the service to show the control bar again and
 * finishes.
 */
package com.jalrinia.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class OpenOutputFileActivity extends Activity
{
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 99 is matched and resultCode is ignored, so the control bar comes back
		// however the viewer was left.
		if( requestCode == 99 )
		{
			Intent intent = new Intent( this, RecordService.class );
			intent.putExtra( "command", "show controlbar" );

			if( intent != null )
			{
				startService( intent );
			}
			
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if( intent != null )
		{
			Intent serviceIntent = new Intent( this, RecordService.class );
			serviceIntent.putExtra( "command", "hide controlbar" );
			startService( serviceIntent );

			String filePath = intent.getStringExtra( "file path" );
			Uri recordedUri = Uri.fromFile(new File(filePath));
			Intent videoIntent = new Intent( Intent.ACTION_VIEW, recordedUri );
			// setDataAndType keeps the Uri, whereas setType alone would clear the data set by the
			// constructor.
			videoIntent.setDataAndType(recordedUri, "video/mp4" );

			startActivityForResult( videoIntent, 99 );
		}
	}
}
