/*
 * Hosts the in-app shop: three buttons get purchase click listeners, and a BillingClient built in
 * onCreate reports purchase results back to this activity through onPurchasesUpdated. The client
 * is built in onCreate, connected in each onStart and disconnected in onDestroy, and every use of
 * it checks that billingClient is non-null first. Each purchase returned with an OK result is
 * consumed asynchronously by its token, and every purchase update, whatever its outcome, ends by
 * running a shop reveal step on the UI thread.
 */
package com.gallalor.comcore.purchase;

import app.dispatch.InsetsListener;
import app.dispatch.PurchaseCallback;

import app.shop.PurchaseClickListener;
import app.shop.ShopRevealRunnable;

import bindings.ShopBinding;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.gallalor.comcore.R;

import connection.BillingConnectionCallback;

import events.EventLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Activity of the in-app shop.
 */
public final class ShopActivity extends AppCompatActivity implements PurchasesUpdatedListener {
	public BillingClient billingClient;
	public ProductDetails productDetails;

	public ShopBinding binding;

	/**
	 * Wraps the reveal step with its first flag fixed to true; runOnUiThread runs it at once when
	 * already on the UI thread and otherwise posts it there.
	 */
	public static void queryPurchases(@NotNull final ShopActivity activity, final boolean enable) {
		activity.runOnUiThread(new ShopRevealRunnable(activity, true, enable));
	}

	public final void consumePurchase(@NotNull final Purchase purchase) {
		// The params are built even when billingClient is null, but then nothing is sent;
		// PurchaseCallback is the listener that receives the consume result together with the
		// purchase.
		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

		if (billingClient != null) {
			final PurchaseCallback owner = new PurchaseCallback(this, 4, purchase);
			billingClient.consumeAsync(consumeParams, owner);
		}
	}

	@Override
	public final void onPurchasesUpdated(@NotNull final BillingResult billingResult, @Nullable final List purchases) {
		final int responseCode = billingResult.getResponseCode();


		// Code 0 is BillingResponseCode.OK and 1 is USER_CANCELED; an OK result with a null list
		// consumes nothing, and any other code is not logged before the reveal step.
		if (responseCode == 0 && purchases != null) {
			for (Purchase purchase : (List<Purchase>) purchases) {
				consumePurchase(purchase);
			}
		} else if (responseCode == 1) {
			EventLog.log("purchase_cancelled", false);
		}
		queryPurchases(this, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		binding = ShopBinding.inflate(getLayoutInflater());
		super.onCreate(savedInstanceState);

		EdgeToEdge.enable(this);
		setContentView(binding.rootView);

		final var main = findViewById(R.id.shop_main_layout);

		ViewCompat.setOnApplyWindowInsetsListener(main, new InsetsListener(18));

		binding.primaryButton.setOnClickListener(new PurchaseClickListener(this, 0));
		binding.secondaryButton.setOnClickListener(new PurchaseClickListener(this, 1));
		binding.tertiaryButton.setOnClickListener(new PurchaseClickListener(this, 2));

		var params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
		billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases(params).build();
		// Runs synchronously here because onCreate is on the UI thread, and both flags are false,
		// unlike the call made after each purchase update.
		runOnUiThread(new ShopRevealRunnable(this, false, false));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (billingClient != null) {
			billingClient.endConnection();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (billingClient != null) {
			BillingConnectionCallback callback = new BillingConnectionCallback(this, 21);
			billingClient.startConnection(callback);
		}
	}
}
