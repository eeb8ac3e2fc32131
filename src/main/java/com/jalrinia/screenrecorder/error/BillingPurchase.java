package com.jalrinia.screenrecorder.error;

/**
 * A purchase the billing service reports as made.
 */
public class BillingPurchase {
}
