package app.shop;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import billing.BillingClient;
import billing.BillingResultFactory;
import billing.BillingResults;
import billing.BuyIntentTask;
import billing.ProductDetails;
import billing.ProductDetailsParams;
import billing.UpdateListener;

import app.dispatch.Callback;

import com.android.billingclient.api.ProxyBillingActivity;
import com.gallalor.comcore.purchase.ShopActivity;
import com.google.android.gms.internal.ads.bo;
import com.google.android.gms.internal.ads.f6_2;
import com.google.android.gms.internal.play_billing.C_2;
import com.google.android.gms.internal.play_billing.c_2;
import com.google.android.gms.internal.play_billing.e;
import com.google.android.gms.internal.play_billing.h;
import com.google.android.gms.internal.play_billing.p_2;

import flow.BuyFlowParams;

import results.BillingResult;

import tasks.ButtonSpec;
import tasks.PurchaseTask;

import util.StreamUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One listener type serves several shop buttons, and mode picks the action. Mode 0 closes the
 * activity. Mode 1 runs a purchase query through the billing client. Any other value launches the
 * buy flow for the product the activity already holds.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final int mode;
    public final ShopActivity activity;

    public PurchaseClickListener(ShopActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        switch (mode) {
            case 0: {
                int i = ShopActivity.INITIAL_STATE;
                activity.finish();
                return;
            }
            // Every early exit in this branch logs a result tagged with operation 9. It still
            // hands the Callback a result with h.x, so the caller hears back even when no task is
            // submitted.
            case 1: {
                int i = ShopActivity.INITIAL_STATE;
                ShopActivity shopActivity = activity;
                ShopActivity.queryPurchases(shopActivity, true);
                BillingClient billingClient = shopActivity.billingClient;
                Callback callback = new Callback(shopActivity, 9);
                // Without a ready connection nothing is submitted, and the callback gets
                // DISCONNECTED at once.
                if (!billingClient.isReady()) {
                    BillingResult billingResult = BillingResults.DISCONNECTED;
                    billingClient.log(BillingResultFactory.create(2, 9, billingResult));
                    callback.onResult(billingResult, h.x);
                    return;
                }
                if (TextUtils.isEmpty("inapp")) {
                    p_2.e("BillingClient", "Please provide a valid product type.");
                    BillingResult billingResult = BillingResults.INVALID_PRODUCT_TYPE;
                    billingClient.log(BillingResultFactory.create(50, 9, billingResult));
                    callback.onResult(billingResult, h.x);
                    return;
                }
                // 30000L (30 s) is the wait passed to submit. A null future means the task was not
                // submitted, and that is reported with the client's current result under log code
                // 25.
                Future future = billingClient.submit(new PurchaseTask(billingClient, callback), 30000L, new f6_2(billingClient, 29, callback), billingClient.callbackHandler());
                if (future == null) {
                    BillingResult billingResult = billingClient.currentResult();
                    billingClient.log(BillingResultFactory.create(25, 9, billingResult));
                    callback.onResult(billingResult, h.x);
                    return;
                }
                return;
            }
            // This branch does nothing when productDetails is still null, so a tap before the
            // details load is ignored.
            default: {
                ShopActivity shopActivity = activity;
                int i2 = ShopActivity.INITIAL_STATE;
                ProductDetails productDetails = shopActivity.productDetails;
                if (productDetails == null) {
                    return;
                }
                // This is called with true before the launch. At the end it is called again with
                // false whenever the result is not OK, unless an exception was thrown first.
                ShopActivity.queryPurchases(shopActivity, true);
                bo paramsBuilder = new bo(11, false);
                paramsBuilder.u = productDetails;
                // The offer token is copied only when offer details exist and carry a non-null
                // token. Otherwise the builder's token stays unset.
                if (productDetails.getOfferDetails() != null) {
                    productDetails.getOfferDetails().getClass();
                    String str = productDetails.getOfferDetails().offerToken;
                    if (str != null) {
                        paramsBuilder.v = str;
                    }
                }
                ProductDetails productDetails2 = (ProductDetails) paramsBuilder.u;
                if (productDetails2 == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                // A product with subscription offers must have an offer token, while a one-time
                // product may go without one. These exceptions are not caught in onClick.
                if (productDetails2.subscriptionOffers != null && ((String) paramsBuilder.v) == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                List paramsList = C_2.n(new ProductDetailsParams(paramsBuilder));
                ArrayList arrayList = new ArrayList(paramsList);
                boolean hasProducts = !arrayList.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                ProductDetailsParams productDetailsParams = (ProductDetailsParams) arrayList.get(0);
                // Every item after the first must share the first item's product type, unless its
                // type is "play_pass_subs".
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    ProductDetailsParams productDetailsParams2 = (ProductDetailsParams) arrayList.get(i3);
                    if (productDetailsParams2 == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                    if (i3 != 0) {
                        ProductDetails productDetails3 = productDetailsParams2.productDetails;
                        if (!productDetails3.productType.equals(productDetailsParams.productDetails.productType) && !productDetails3.productType.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                }
                // Products must share one packageName, except when either the first item or the
                // compared one is "play_pass_subs".
                String packageName = productDetailsParams.productDetails.json.optString("packageName");
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ProductDetailsParams productDetailsParams3 = (ProductDetailsParams) it.next();
                    if (!productDetailsParams.productDetails.productType.equals("play_pass_subs") && !productDetailsParams3.productDetails.productType.equals("play_pass_subs") && !packageName.equals(productDetailsParams3.productDetails.json.optString("packageName"))) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }
                BuyFlowParams buyFlowParams = new BuyFlowParams();
                // This is true only when the first product has a non-empty packageName. It then
                // counts as an extra param below and requires extraParamsSupported.
                buyFlowParams.hasPackageName = hasProducts && !((ProductDetailsParams) arrayList.get(0)).productDetails.json.optString("packageName").isEmpty();
                BillingResult result = null;
                buyFlowParams.accountId = null;
                buyFlowParams.profileId = null;
                // Old-purchase data and an original external transaction id may not both be given.
                // Here all of them are null, so neither flag is set.
                boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldPurchase && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // The replacement fields are left null or 0, so none of the replacement extras are
                // added to the request Bundle.
                ButtonSpec buttonSpec = new ButtonSpec(7);
                buttonSpec.oldPurchaseToken = null;
                buttonSpec.prorationMode = 0;
                buttonSpec.originalTransactionId = null;
                buyFlowParams.updateParams = buttonSpec;
                // The legacy list stays empty and the products go into productParams. That sends
                // the extras builder down the ProductDetails route.
                buyFlowParams.skuDetailsList = new ArrayList();
                buyFlowParams.offerPersonalized = false;
                buyFlowParams.productParams = e.u(arrayList);

                BillingClient billingClient = shopActivity.billingClient;
                if (billingClient != null) {
                    // With no update listener registered, nothing is launched. NO_LISTENER is
                    // logged with code 12 but, unlike the other failures, it is not delivered.
                    if (billingClient.receiverHolder != null && (UpdateListener) billingClient.receiverHolder.listener != null) {
                        if (!billingClient.isReady()) {
                            result = BillingResults.DISCONNECTED;
                            billingClient.log(BillingResultFactory.create(2, 2, result));
                            billingClient.deliverResult(result);
                        } else {
                            ArrayList arrayList1 = new ArrayList();
                            arrayList1.addAll((ArrayList) buyFlowParams.skuDetailsList);
                            e product = (e) buyFlowParams.productParams;
                            Iterator iterator = arrayList1.iterator();
                            StreamUtils.castItem(iterator.hasNext() ? iterator.next() : null);
                            c_2 productIterator = (c_2) product.iterator();
                            // The request carries only the first product's id and type. The
                            // remaining products travel in additionalSkus and additionalSkuTypes.
                            ProductDetailsParams nextSneak = (ProductDetailsParams) (productIterator.hasNext() ? productIterator.next() : null);
                            ProductDetails nextSneak2 = nextSneak.productDetails;
                            String productId = nextSneak2.productId;
                            String productType = nextSneak2.productType;
                            // Support checks run in this order: subscriptions, extra params,
                            // multi-item, ProductDetails. The first one that fails wins, logs its
                            // own code (9, 18, 19, 20) with operation 2 and delivers its result.
                            if (productType.equals("subs") && !billingClient.subscriptionsSupported) {
                                p_2.e("BillingClient", "Current client doesn't support subscriptions.");
                                result = BillingResults.SUBSCRIPTIONS_UNSUPPORTED;
                                billingClient.log(BillingResultFactory.create(9, 2, result));
                                billingClient.deliverResult(result);
                            } else {
                                ButtonSpec buttonSpec2;
                                if ((((String) buyFlowParams.accountId) != null || ((String) buyFlowParams.profileId) != null
                                        || (buttonSpec2 = (ButtonSpec) buyFlowParams.updateParams).originalTransactionId != null
                                        || buttonSpec2.prorationMode != 0 || buyFlowParams.hasPackageName || buyFlowParams.offerPersonalized)
                                        && !billingClient.extraParamsSupported) {
                                    p_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    result = BillingResults.EXTRA_PARAMS_UNSUPPORTED;
                                    billingClient.log(BillingResultFactory.create(18, 2, result));
                                    billingClient.deliverResult(result);
                                } else if (arrayList1.size() > 1 && !billingClient.multiItemSupported) {
                                    p_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                                    result = BillingResults.MULTI_ITEM_UNSUPPORTED;
                                    billingClient.log(BillingResultFactory.create(19, 2, result));
                                    billingClient.deliverResult(result);
                                } else if (!product.isEmpty() && !billingClient.productDetailsSupported) {
                                    p_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                    result = BillingResults.PRODUCT_DETAILS_UNSUPPORTED;
                                    billingClient.log(BillingResultFactory.create(20, 2, result));
                                    billingClient.deliverResult(result);
                                } else {
                                    Future future = null;
                                    int fallbackCode = 0;
                                    boolean offerTokensRejected = false;
                                    // There are two request routes. With extra params, a
                                    // BuyIntentTask carries the extras Bundle and uses log
                                    // fallback 78. Without them, a PurchaseTask carries only id
                                    // and type and uses fallback 80.
                                    if (billingClient.extraParamsSupported) {
                                        boolean pendingPurchasesEnabled = billingClient.pendingPurchasesEnabled;
                                        billingClient.settings.getClass();
                                        billingClient.settings.getClass();
                                        boolean alternativeBillingEnabled = billingClient.alternativeBillingEnabled;
                                        String libraryVersion = billingClient.libraryVersion;
                                        Bundle extras = new Bundle();
                                        extras.putString("playBillingLibraryVersion", libraryVersion);
                                        int prorationMode = ((ButtonSpec) buyFlowParams.updateParams).prorationMode;
                                        if (prorationMode != 0) {
                                            extras.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty((String) buyFlowParams.accountId)) {
                                            extras.putString("accountId", (String) buyFlowParams.accountId);
                                        }
                                        if (!TextUtils.isEmpty((String) buyFlowParams.profileId)) {
                                            extras.putString("obfuscatedProfileId", (String) buyFlowParams.profileId);
                                        }
                                        if (buyFlowParams.offerPersonalized) {
                                            extras.putBoolean("isOfferPersonalizedByDeveloper", true);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            List skusToReplace = Arrays.asList(new String[]{null});
                                            extras.putStringArrayList("skusToReplace", new ArrayList<>(skusToReplace));
                                        }
                                        if (!TextUtils.isEmpty((String) ((ButtonSpec) buyFlowParams.updateParams).oldPurchaseToken)) {
                                            extras.putString("oldSkuPurchaseToken", (String) ((ButtonSpec) buyFlowParams.updateParams).oldPurchaseToken);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extras.putString("oldSkuPurchaseId", null);
                                        }
                                        if (!TextUtils.isEmpty((String) ((ButtonSpec) buyFlowParams.updateParams).originalTransactionId)) {
                                            extras.putString("originalExternalTransactionId", (String) ((ButtonSpec) buyFlowParams.updateParams).originalTransactionId);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extras.putString("paymentsPurchaseParams", null);
                                        }
                                        // These flags are put only when true, so the key is simply
                                        // absent otherwise.
                                        if (pendingPurchasesEnabled) {
                                            extras.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (alternativeBillingEnabled) {
                                            extras.putBoolean("enableAlternativeBilling", true);
                                        }
                                        if (!arrayList1.isEmpty()) {
                                            // The legacy list is created empty above, so these items are never read.
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            new ArrayList<>();
                                            Iterator iterator1 = arrayList1.iterator();
                                            if (iterator1.hasNext()) {
                                                StreamUtils.castItem(iterator1.next());
                                                throw null;
                                            }
                                            if (!skuDetailsTokens.isEmpty()) {
                                                extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            }
                                            if (arrayList1.size() > 1) {
                                                ArrayList<String> additionalSkus = new ArrayList<>(arrayList1.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(arrayList1.size() - 1);
                                                if (1 < arrayList1.size()) {
                                                    StreamUtils.castItem(arrayList1.get(1));
                                                    throw null;
                                                }
                                                extras.putStringArrayList("additionalSkus", additionalSkus);
                                                extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                        } else {
                                            // product.size() must be at least 1 here, because an
                                            // ArrayList initial capacity of -1 throws
                                            // IllegalArgumentException.
                                            ArrayList<String> additionalSkus = new ArrayList<>(product.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(product.size() - 1);
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            ArrayList<String> offerTokens = new ArrayList<>();
                                            ArrayList<String> serializedDocIds = new ArrayList<>();
                                            // Index 0 is the primary product, and only later
                                            // indices go into additionalSkus. For example, three
                                            // products give three offer tokens but two additional
                                            // skus and types.
                                            for (int index = 0; index < product.size(); index++) {
                                                ProductDetailsParams params = (ProductDetailsParams) product.get(index);
                                                ProductDetails details = params.productDetails;
                                                // Empty sku details tokens and doc ids are skipped,
                                                // so those lists can be shorter than the product
                                                // list and are not index-aligned with it.
                                                if (!details.skuDetailsToken.isEmpty()) {
                                                    skuDetailsTokens.add(details.skuDetailsToken);
                                                }
                                                // The token is added even when null, which keeps
                                                // each offer token at its product's position.
                                                offerTokens.add(params.offerToken);
                                                if (!TextUtils.isEmpty(details.serializedDocId)) {
                                                    serializedDocIds.add(details.serializedDocId);
                                                }
                                                if (index > 0) {
                                                    additionalSkus.add(((ProductDetailsParams) product.get(index)).productDetails.productId);
                                                    additionalSkuTypes.add(((ProductDetailsParams) product.get(index)).productDetails.productType);
                                                }
                                            }
                                            extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                            if (!skuDetailsTokens.isEmpty()) {
                                                extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            }
                                            if (!serializedDocIds.isEmpty()) {
                                                extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                            }
                                            if (!additionalSkus.isEmpty()) {
                                                extras.putStringArrayList("additionalSkus", additionalSkus);
                                                extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                        }
                                        // The offer token list is always put on the ProductDetails
                                        // route, so a client without offerTokenSupported rejects
                                        // every such purchase here. The flag then skips the future
                                        // handling because nothing was submitted.
                                        if (extras.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerTokenSupported) {
                                            result = BillingResults.OFFER_TOKEN_UNSUPPORTED;
                                            billingClient.log(BillingResultFactory.create(21, 2, result));
                                            billingClient.deliverResult(result);
                                            offerTokensRejected = true;
                                        } else {
                                            boolean hasSkuPackageName;
                                            if (!TextUtils.isEmpty(nextSneak.productDetails.json.optString("packageName"))) {
                                                extras.putString("skuPackageName", nextSneak.productDetails.json.optString("packageName"));
                                                hasSkuPackageName = true;
                                            } else {
                                                hasSkuPackageName = false;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extras.putString("accountName", null);
                                            }
                                            // The proxy package comes from the intent that started
                                            // the shop activity. A package the PackageManager
                                            // cannot find is recorded as "package not found"
                                            // instead of aborting the launch.
                                            Intent intent = shopActivity.getIntent();
                                            if (intent == null) {
                                                p_2.e("BillingClient", "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                                extras.putString("proxyPackage", proxyPackage);
                                                try {
                                                    extras.putString("proxyPackageVersion", billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException notFound) {
                                                    extras.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // The highest matching request version is chosen. It
                                            // is 17 with ProductDetails support and products
                                            // present, and 15 with package-name support and
                                            // skuPackageName set. Otherwise it is 9 when pending
                                            // purchases are enabled and 6 if not. For example,
                                            // with no ProductDetails support, package-name support
                                            // and a package name present, the version is 15.
                                            int requestVersion = billingClient.productDetailsSupported && !product.isEmpty() ? 17
                                                    : billingClient.packageNameSupported && hasSkuPackageName ? 15
                                                    : billingClient.pendingPurchasesEnabled ? 9 : 6;
                                            future = billingClient.submit(new BuyIntentTask(billingClient, requestVersion, productId, productType, buyFlowParams, extras), 5000L, null, billingClient.handler);
                                            fallbackCode = 78;
                                        }
                                    } else {
                                        future = billingClient.submit(new PurchaseTask(billingClient, productId, productType, 4), 5000L, null, billingClient.handler);
                                        fallbackCode = 80;
                                    }
                                    if (!offerTokensRejected) {
                                        try {
                                            if (future == null) {
                                                result = BillingResults.DISCONNECTED;
                                                billingClient.log(BillingResultFactory.create(25, 2, result));
                                                billingClient.deliverResult(result);
                                            } else {
                                                // This blocks the click handler's thread for up to
                                                // 5000 ms. A timeout or cancellation maps to TIMEOUT
                                                // (code 4), and any other exception maps to
                                                // DISCONNECTED (code 5).
                                                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                int responseCode = p_2.a(bundle, "BillingClient");
                                                String debugMessage = p_2.c(bundle, "BillingClient");
                                                if (responseCode != 0) {
                                                    p_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                    result = BillingResults.create(debugMessage, responseCode);
                                                    // Code 23 marks an error response that came with a
                                                    // bundle. With no bundle, the route's fallback code
                                                    // (78 or 80) is logged.
                                                    billingClient.log(BillingResultFactory.create(bundle != null ? 23 : fallbackCode, 2, result));
                                                    billingClient.deliverResult(result);
                                                } else {
                                                    // On success the returned PendingIntent is passed as
                                                    // BUY_INTENT to ProxyBillingActivity, which is then
                                                    // started. The OK result skips the closing purchase
                                                    // refresh.
                                                    Intent intent = new Intent(shopActivity, ProxyBillingActivity.class);
                                                    intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                                    shopActivity.startActivity(intent);
                                                    result = BillingResults.OK;
                                                }
                                            }
                                        } catch (TimeoutException | CancellationException ex) {
                                            p_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", ex);
                                            result = BillingResults.TIMEOUT;
                                            billingClient.log(BillingResultFactory.create(4, 2, result));
                                            billingClient.deliverResult(result);
                                        } catch (Exception ex) {
                                            p_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", ex);
                                            result = BillingResults.DISCONNECTED;
                                            billingClient.log(BillingResultFactory.create(5, 2, result));
                                            billingClient.deliverResult(result);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        result = BillingResults.NO_LISTENER;
                        billingClient.log(BillingResultFactory.create(12, 2, result));
                    }
                }
                // A null result also covers a missing billing client, so that case triggers the
                // refresh with false as well.
                if (result == null || result.responseCode != 0) {
                    ShopActivity.queryPurchases(shopActivity, false);
                    return;
                }
                return;
            }
        }
    }
}
