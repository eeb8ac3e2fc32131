package com.jalrinia.screenrecorder.error;

/**
 * The billing service's answer to a request: its response code, 0 meaning success.
 */
public class BillingResult {
    private final int response;

    public BillingResult(int response) {
        this.response = response;
    }

    /**
     * Only code 0 counts; every other code, negative ones included, is a failure.
     */
    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
