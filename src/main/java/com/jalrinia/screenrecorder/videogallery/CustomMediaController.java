package com.jalrinia.screenrecorder.videogallery;

import android.content.Context;
import android.widget.MediaController;

/**
 * Playback controls of the GIF screen's video preview.
 */
class CustomMediaController extends MediaController {
    final CreateGifActivity activity;

    /**
     * The context builds the controller's views, and the activity is kept alongside it.
     */
    CustomMediaController(Context context, CreateGifActivity activity) {
        super(context);
        this.activity = activity;
    }
}
