/*
 * Closes the IabTableActivity it was built with by calling finish on it when the attached view is
 * clicked.
 */
package com.jalrinia.screenrecorder.preferences;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener
{
    final IabTableActivity activity;

    FinishActivityClickListener(IabTableActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
