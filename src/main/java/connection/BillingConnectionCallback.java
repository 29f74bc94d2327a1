package connection;

import android.view.View;

import app.shop.ShopButtonRunnable;

import bindings.ShopBinding;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.gallalor.comcore.purchase.ShopActivity;
import com.gallalor.sheetofpaper.app.Main;

import java.util.Arrays;
import java.util.List;

/**
 * Merged callback; kind picks the job. Kind 21: the shop's billing setup listener. Once connected
 * it asks for the product's details, keeps them for the buy button and shows the price on it, or
 * "purchased" when the paid state is already recorded.
 */
public final class BillingConnectionCallback implements BillingClientStateListener, ProductDetailsResponseListener {
    /** The shop's one product (guess: the code names no id). */
    public static final String PRODUCT_ID = "remove_ads";

    public final Object owner;
    public final int kind;

    public BillingConnectionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        switch (kind) {
            case 21: {
                ShopActivity shop = (ShopActivity) owner;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build();
                    shop.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Arrays.asList(product)).build(), this);
                }
                return;
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        switch (kind) {
            case 21: {
                ShopActivity shop = (ShopActivity) owner;
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                    return;
                }
                shop.productDetails = productDetailsList.get(0);
                if (Main.instance != null && !Main.instance.shouldShowAds()) {
                    shop.runOnUiThread(new ShopButtonRunnable(shop, 0));
                    return;
                }
                // The body of TaskDispatcher kind 11 (not compiled yet): buy button enabled, label + price.
                String price = shop.productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                shop.runOnUiThread(() -> {
                    ShopBinding binding = shop.binding;
                    binding.tertiaryButton.setEnabled(true);
                    binding.tertiaryButton.setAlpha(1.0F);
                    binding.tertiaryButton.setText(shop.getString(2131820767) + " " + price);
                });
                return;
            }
        }
    }
}
