/*
 * Starts the in-app purchase of the "donate" item when the billing helper exists and setup has
 * succeeded, and otherwise shows a toast that billing is not set up.
 */
package com.jalrinia.screenrecorder.preferences;

import android.view.View;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;

class DonateClickListener implements View.OnClickListener
{
    final IabTableActivity activity;

    DonateClickListener(IabTableActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {

        // purchaseFlag is static and is set by SetupFinishedListener: true after a successful
        // setup while the helper still exists.
        if ((activity.iabHelper != null) && IabTableActivity.purchaseFlag == true)
        {
            // 10001 is passed as the request code, and the outcome is delivered to
            // activity.purchaseListener.
            activity.iabHelper.launchPurchaseFlow(activity, "donate", 10001,
                    activity.purchaseListener, "");

        }
        else
        {
            Toast.makeText(activity.getApplicationContext(),
                    ResourceIds.iab_service_was_not_setup, Toast.LENGTH_LONG).show();
        }
    }
}
