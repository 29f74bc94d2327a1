package com.android.billingclient.api;

/** Tests only: makes the billing stand-in report a purchase the account owns (paid). */
public final class OwnedPurchases {
    public static void add(Purchase purchase) {
        BillingClient.owned.add(purchase);
    }
}
