package com.jalrinia.screenrecorder.videogallery;

import android.app.Activity;

public class FrameExtractorActivity extends Activity
{
}
