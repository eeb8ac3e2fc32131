/*
 * Records in the static IabTableActivity.purchaseFlag whether billing can be used: false when
 * setup failed or iabHelper was cleared before the callback, and true otherwise.
 * DonateClickListener reads the flag before starting a purchase.
 */
package com.jalrinia.screenrecorder.preferences;

import android.util.Log;

import com.jalrinia.screenrecorder.error.BillingResult;
import com.jalrinia.screenrecorder.error.BillingSetupCallback;

class SetupFinishedListener implements BillingSetupCallback
{
    final IabTableActivity activity;

    SetupFinishedListener(IabTableActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result)
    {
        Log.d("Screen Recorder", "Setup finished.");

        if (!result.isSuccess())
        {
            // Oh noes, there was a problem.
            Log.i("Screen Recorder",  "setupIAB failed");
            // The flag is cleared here as well, so a true left from an earlier setup does not
            // survive a failure.
            IabTableActivity.purchaseFlag = false;
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.iabHelper == null)
        {
            IabTableActivity.purchaseFlag = false;
            return;

        }

        IabTableActivity.purchaseFlag = true;
    }
}
