package com.jalrinia.screenrecorder.error;

/**
 * Told whether the connection to the billing service could be set up.
 */
public interface BillingSetupCallback {
    /**
     * Check result.isSuccess before starting any purchase through the service.
     */
    void onSetupFinished(BillingResult result);
}
