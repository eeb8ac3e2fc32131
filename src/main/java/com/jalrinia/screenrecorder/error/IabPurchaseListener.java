package com.jalrinia.screenrecorder.error;

/**
 * Told how a purchase flow ended; the purchase is null unless it succeeded.
 */
public interface IabPurchaseListener {
    /**
     * Read purchase only when result.isSuccess; otherwise expect null.
     */
    void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
