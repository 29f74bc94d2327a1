/*
 * Routes a click on a shop view to one of three actions, chosen by the mode given at construction:
 * closing the activity, re-querying in-app purchases through the activity's billing client, or
 * launching the purchase flow for the activity's loaded product details. The last two call
 * ShopActivity.queryPurchases with true before they use the billing client.
 */
package app.shop;

import android.view.View;

import app.dispatch.Callback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gallalor.comcore.purchase.ShopActivity;

import java.util.Arrays;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int mode;
    public final ShopActivity activity;

    public PurchaseClickListener(ShopActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        // Mode 0 closes and mode 1 queries owned purchases; every other value, negatives included,
        // falls to the purchase branch.
        switch (mode) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                ShopActivity shopActivity = activity;
                ShopActivity.queryPurchases(shopActivity, true);
                BillingClient billingClient = shopActivity.billingClient;
                Callback callback = new Callback(shopActivity, 9);
                // The result arrives later on the Callback built with tag 9, so this handler
                // returns before any purchases are known.
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), callback);
                return;
            }
            default: {
                ShopActivity shopActivity = activity;
                ProductDetails productDetails = shopActivity.productDetails;
                // Without loaded product details nothing is launched and queryPurchases is never
                // called, so a click before the details arrive does nothing.
                if (productDetails == null) {
                    return;
                }
                // This is called with true before the launch, and again with false whenever the
                // flow did not start.
                ShopActivity.queryPurchases(shopActivity, true);
                BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
                BillingFlowParams buyFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Arrays.asList(productDetailsParams)).build();
                BillingResult result = shopActivity.billingClient.launchBillingFlow(shopActivity, buyFlowParams);
                // Only the synchronous launch result is checked; once the flow starts with OK, the
                // purchase outcome comes later through the billing client, not here.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    ShopActivity.queryPurchases(shopActivity, false);
                    return;
                }
                return;
            }
        }
    }
}
