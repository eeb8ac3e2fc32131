package com.jalrinia.screenrecorder.videogallery;

import android.app.Activity;

public class ReplaceAudioActivity extends Activity
{
}
