/*
 * Handles the outcome of the donation purchase flow: on success it stores the pref_vip1 unlock
 * flag, thanks the user and closes the activity, and otherwise it shows a purchase-error toast.
 */
package com.jalrinia.screenrecorder.preferences;

import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.error.BillingPurchase;
import com.jalrinia.screenrecorder.error.BillingResult;
import com.jalrinia.screenrecorder.error.IabPurchaseListener;

class PurchaseFinishedListener implements IabPurchaseListener
{
    final IabTableActivity activity;

    PurchaseFinishedListener(IabTableActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, BillingPurchase purchase)
    {

        // Success needs both a live iabHelper and a non-failure result; with either missing,
        // control falls through to the error toast.
        if (activity.iabHelper != null && !result.isFailure())
        {
            // commit writes synchronously, so the flag is stored before finish runs.
            activity.preferences.edit().putBoolean(activity.getString(ResourceIds.pref_vip1), true).commit();
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(ResourceIds.toast_thanks_for_donation),
                    Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        Toast.makeText(activity.getApplicationContext(), activity.getString(ResourceIds.iab_purchase_error),
                Toast.LENGTH_LONG).show();
    }
}
