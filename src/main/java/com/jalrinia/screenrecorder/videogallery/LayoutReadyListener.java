/*
 * Runs scrollMenu once after the menu layout's global layout pass, then unregisters itself so that
 * later layout passes do not scroll again.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final EditVideoActivity activity;

    LayoutReadyListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.scrollMenu();
        ViewTreeObserver observer = activity.menuLayout.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(this);
    }
}
