/*
 * A click opens a web search for video tutorials on the pop-up window permission, using the given
 * activity to start the viewer.
 */
package com.jalrinia.screenrecorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens video tutorials on granting the pop-up window permission.
 */
class WatchVideoClickListener implements View.OnClickListener
{
	final MiuiPermissionActivity activity;

	WatchVideoClickListener(MiuiPermissionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// ACTION_VIEW with a web address lets the system pick whichever installed app handles it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=miui+display+pop-up+windows+permission")));
	}
}
