package com.jalrinia.screenrecorder;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system's permission editor for this app, where the pop-up window permission is granted.
 */
class GrantClickListener implements View.OnClickListener
{
	final MiuiPermissionActivity activity;

	GrantClickListener(MiuiPermissionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// MIUI's permission editor action; the package-name extra makes it open on this app.
		activity.startActivity(new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", activity.getPackageName()));
	}
}
