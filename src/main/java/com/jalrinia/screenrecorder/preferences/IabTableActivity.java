package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;

/**
 * The purchase screen.
 */
public class IabTableActivity extends Activity
{
}
