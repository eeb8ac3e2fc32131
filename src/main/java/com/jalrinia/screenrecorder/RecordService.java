package com.jalrinia.screenrecorder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The recorder: floating control bar and overlays, screen capture.
 */
public class RecordService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
