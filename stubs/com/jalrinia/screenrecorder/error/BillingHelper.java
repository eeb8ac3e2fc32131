package com.jalrinia.screenrecorder.error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the helper that talks to the app store's in-app billing service, which cannot be
 * had here. It answers unpaid: setup reports billing unavailable and a purchase flow reports
 * failure. Only a test's own call (answerPaid) makes the store available and a purchase succeed.
 */
public class BillingHelper {
    /** Response codes of the billing service. */
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ERROR = 6;

    private static boolean paid;

    /** For tests only: the store is available and each purchase flow is paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public BillingHelper(Context context) {
    }

    public void startSetup(BillingSetupCallback callback) {
        callback.onSetupFinished(new BillingResult(paid ? OK : BILLING_UNAVAILABLE));
    }

    /** The store's purchase screen is not there: the flow ends at once. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabPurchaseListener listener, String extraData) {
        listener.onPurchaseFinished(new BillingResult(paid ? OK : ERROR), paid ? new BillingPurchase() : null);
    }

    /** No store screen ever answers, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
