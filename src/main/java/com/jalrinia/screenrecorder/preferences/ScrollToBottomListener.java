/*
 * After a layout pass, animates featuresScroll to its bottom edge over one second, then removes
 * itself from the table view's observer so that later layouts do not scroll again.
 */
package com.jalrinia.screenrecorder.preferences;

import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;

class ScrollToBottomListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final IabTableActivity activity;

    ScrollToBottomListener(IabTableActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        ObjectAnimator.ofInt(activity.featuresScroll, "scrollY",
                activity.featuresScroll.getBottom()).setDuration(1000).start();
        activity.iabTableView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
