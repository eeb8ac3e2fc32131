/*
 * Long-press handler that toggles the drawing overlay when the pref_vip1 flag is true, and
 * otherwise shows an upgrade toast.
 */
package com.jalrinia.screenrecorder;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.jalrinia.screenrecorder.preferences.EncryptedSharedPreferences;

class VipLongClickListener implements View.OnLongClickListener
{
	final RecordService service;

	VipLongClickListener(RecordService aService)
	{
		service = aService;
	}

	@Override
	public boolean onLongClick( View v ) 
	{
		// The flag is read through an EncryptedSharedPreferences wrapper over the default shared
		// preferences, and a missing key yields false.
		EncryptedSharedPreferences prefs = new EncryptedSharedPreferences( service.getBaseContext(), 
				PreferenceManager.getDefaultSharedPreferences(service.getBaseContext()) );

		if( Boolean.valueOf( prefs.getBoolean(service.getString(ResourceIds.pref_vip1), false) ) == true )
		{
			if( service.drawingEnabled )
			{
				service.hideDrawingOverlay();
			}
			else
			{
				service.showDrawingOverlay();
			}
		}
		else
		{
			Toast.makeText( service.getApplicationContext(), ResourceIds.toast_upgrade_to_get_full_features, Toast.LENGTH_LONG ).show();
		}

		// Returning true consumes the long press, so the view does not also deliver a click.
		return true;
	}
}
