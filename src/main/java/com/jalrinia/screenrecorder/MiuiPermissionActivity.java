/*
 * Shows a layout with grant and watch-video buttons, a launcher icon at the left of the title bar,
 * and the app name as the action bar title. Each button gets a listener that holds this activity.
 */
package com.jalrinia.screenrecorder;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class MiuiPermissionActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// show the launcher icon at the left of the title
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		// Content is set only after requestWindowFeature, which Android requires before any
		// content is added. setFeatureDrawable can then fill the requested icon slot.
		setContentView( LayoutRes.activity_miui_permission );
		
		getWindow().setFeatureDrawable(Window.FEATURE_LEFT_ICON, getResources().getDrawable(Drawables.icon_launcher) );

		final ActionBar ab = getActionBar();
		// getActionBar returns null when the theme has no action bar.
		if ( ab != null ) 
		{
			ab.setTitle(ResourceIds.app_name);
		}
		
		Button grantBtn = (Button) findViewById( ViewIds.btn_grant );
		Button watchVideoBtn = (Button) findViewById( ViewIds.btn_watch_video );
		
		grantBtn.setOnClickListener( new GrantClickListener(this) );
		watchVideoBtn.setOnClickListener( new WatchVideoClickListener(this) );
		
	}
}
