package com.jalrinia.screenrecorder.videogallery;

import java.io.IOException;

/**
 * Receives the progress of a GIF conversion in percent; throwing stops the conversion.
 */
interface ProgressCallback {
    /**
     * This is called on the converting thread. The values fit a progress dialog maximum of 100.
     */
    void onProgress(int percent) throws IOException;
}
