package app.dispatch;

import android.content.Context;

import app.shop.ShopButtonRunnable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.gallalor.comcore.purchase.ShopActivity;

/**
 * Merged callback; kind picks the job. Kind 4: the shop's consume listener. A consumed purchase is
 * recorded as the paid state Main reads (prefs "shop", "paid"), and the buy button shows it.
 */
public final class PurchaseCallback implements ConsumeResponseListener {
    public final Object first;
    public final int kind;
    public final Object third;

    public PurchaseCallback(Object first, int kind, Object third) {
        this.first = first;
        this.kind = kind;
        this.third = third;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        switch (kind) {
            case 4: {
                ShopActivity shop = (ShopActivity) first;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    shop.getSharedPreferences("shop", Context.MODE_PRIVATE).edit().putBoolean("paid", true).apply();
                    shop.runOnUiThread(new ShopButtonRunnable(shop, 0));
                }
                return;
            }
        }
    }
}
