package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.shop.ShopButtonRunnable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.gallalor.comcore.purchase.ShopActivity;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Merged callback; kind picks the job. Kind 4: the shop's consume listener. A consumed purchase is
 * recorded as the paid state Main reads (prefs "shop", "paid"), and the buy button shows it. Kind 7:
 * the source of a file handed to the activity (first), by its uri (third).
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

    /** Kind 7: a new stream of the handed file each call. */
    public InputStream openStream() throws FileNotFoundException {
        return ((Activity) first).getContentResolver().openInputStream((Uri) third);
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
