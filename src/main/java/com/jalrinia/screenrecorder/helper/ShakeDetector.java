/*
 * Turns sensor readings into a shake count. A reading whose combined force exceeds 2.7 g counts as
 * a shake, a shake within 500 ms of the last counted one is dropped, and a gap of more than 3 s
 * restarts the count. The listener receives the running count, and without a listener events leave
 * the state unchanged.
 */
package com.jalrinia.screenrecorder.helper;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {

    private static final int TIME_THRESHOLD = 500;
    private static final int SHAKE_TIMEOUT = 3000;


    private long lastShakeTime = 0;
    private int shakeCount = 0;
    private ShakeListener listener;

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (listener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Dividing by standard gravity gives g units, so a device at rest reads about 1.
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;

            // overall g-force across all axes
            float gForce = FloatMath.sqrt(gX * gX + gY * gY + gZ * gZ);

            if (gForce > 2.7f) {

                Log.i("Screen Recorder", "Shake Sensor Event " + gForce);
                long now = System.currentTimeMillis();

                // Example: counted shakes at 0 ms and 800 ms give counts 1 and 2, one at 200 ms is
                // ignored, and a shake at 4000 ms, 3200 ms after the last, restarts the count at
                // 1.
                if (lastShakeTime + TIME_THRESHOLD <= now) {
                    if (lastShakeTime + SHAKE_TIMEOUT < now) {
                        shakeCount = 0;
                    }
                    lastShakeTime = now;
                    shakeCount++;
                    listener.onShake(shakeCount);
                }
            }
        }
    }

}
