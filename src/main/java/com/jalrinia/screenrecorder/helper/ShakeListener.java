/*
 * Receives each counted shake from ShakeDetector with its running count, which starts at 1.
 */
package com.jalrinia.screenrecorder.helper;

public interface ShakeListener {
    void onShake(int count);
}
