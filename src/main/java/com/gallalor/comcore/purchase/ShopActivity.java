package com.gallalor.comcore.purchase;

import app.dispatch.InsetsListener;
import app.dispatch.PurchaseCallback;

import tasks.PurchaseTask;

import services.ServiceHolder;

import config.ResourceHandle;
import app.config.flags.ViewHelper;

import base.BaseActivity;

import utils.ScreenUtils;

import app.shop.PurchaseClickListener;
import app.shop.ShopRevealRunnable;

import bindings.ShopBinding;

import insets.ViewInsets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.m_2;

import com.android.billingclient.api.Purchase;
import com.gallalor.comcore.R;
import com.google.android.gms.internal.ads.Du;
import com.google.android.gms.internal.play_billing.p_2;

import billing.BillingConnector;
import billing.BillingResultFactory;
import billing.BillingResults;
import billing.BillingServiceBinder;
import billing.PurchaseHandler;
import billing.PurchaseListener;

import results.BillingStatus;

import params.ConsumeParams;

import connection.BillingConnectionCallback;

import events.Clock;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Activity of the in-app shop.
 */
public final class ShopActivity extends BaseActivity implements PurchaseListener {
	public PurchaseHandler purchaseListener;
	public BillingConnector billingClient;

	public ShopBinding binding;

	public static void queryPurchases(@NotNull final ShopActivity activity, final boolean enable) {
		ScreenUtils.post(new ShopRevealRunnable(activity, true, enable));
	}

	public final void consumePurchase(@NotNull final Purchase purchase) {
		JSONObject pr = purchase.c;
		String token = pr.optString("token", pr.optString("purchaseToken"));

		if (token == null) {
			throw new IllegalArgumentException("Purchase token must be set");
		}

		ConsumeParams consumeParams = new ConsumeParams(10, false);
		consumeParams.purchaseToken = token;

		// With no client nothing happens, and owner never receives a result.
		if (billingClient != null) {
			final PurchaseCallback owner = new PurchaseCallback(this, 4, purchase);
			// A client that is not ready fails with SERVICE_DISCONNECTED without attempting the
			// consume.
			final boolean check = !billingClient.isReady();
			final BillingConnector client = billingClient;
			if (check) {
				BillingStatus result = BillingResults.SERVICE_DISCONNECTED;
				client.reportFailure(BillingResultFactory.createFailureEvent(2, 3, result));
				owner.onResult(result);
			} else {
				// optString returns its fallback for a missing key. With neither key present the
				// token is "", and it is rejected here.
				if (TextUtils.isEmpty(consumeParams.purchaseToken)) {
					p_2.e("BillingClient", "Please provide a valid purchase token.");
					BillingStatus result = BillingResults.INVALID_PURCHASE_TOKEN;
					client.reportFailure(BillingResultFactory.createFailureEvent(26, 3, result));
					owner.onResult(result);
				} else if (!client.featureSupported) {
					BillingStatus result = BillingResults.FEATURE_NOT_SUPPORTED;
					client.reportFailure(BillingResultFactory.createFailureEvent(27, 3, result));
					owner.onResult(result);
				} else if (client.executeAsync(
						new PurchaseTask(billingClient, consumeParams, owner, 5),
						30000L,
						new Du(billingClient, 5, owner),
						billingClient.getHandler()
				) == null) {
					// Reached when executeAsync returned null, meaning the consume task was not
					// scheduled. Every failure path both reports the event and calls
					// owner.onResult once.
					BillingStatus result = client.getConnectionResult();
					client.reportFailure(BillingResultFactory.createFailureEvent(25, 3, result));
					owner.onResult(result);
				}
			}
		}
	}

	@Override
	public final void onPurchasesUpdated(@NotNull final BillingStatus billingResult, @Nullable final List purchases) {
		final int responseCode = billingResult.responseCode;


		// In the Billing library 0 is OK and 1 is user-cancelled. Any other code only refreshes.
		// queryPurchases runs after every outcome.
		if (responseCode == 0 && purchases != null) {
			for (Purchase purchase : (List<Purchase>) purchases) {
				consumePurchase(purchase);
			}
		} else if (responseCode == 1) {
			Clock.log("purchase_cancelled", false);
		}
		queryPurchases(this, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		binding = ShopBinding.inflate(getLayoutInflater());
		super.onCreate(savedInstanceState);

		m_2.a(this, null, 3);
		setContentView(binding.rootView);

		final var main = findViewById(R.id.shop_main_layout);

		ViewInsets.setInsetsListener(main, new InsetsListener(18));

		binding.primaryButton.setOnClickListener(new PurchaseClickListener(this, 0));
		binding.secondaryButton.setOnClickListener(new PurchaseClickListener(this, 1));
		binding.tertiaryButton.setOnClickListener(new PurchaseClickListener(this, 2));

		var params = new ViewHelper(25);
		// The client is only created here. Connecting happens in onStart.
		billingClient = new BillingConnector(params, this, this);
		ScreenUtils.post(new ShopRevealRunnable(this, false, false));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (billingClient != null) {
			billingClient.reportSuccess(BillingResultFactory.createSuccessEvent(12));
			try {
				if (billingClient.serviceHolder != null) {
					ServiceHolder service = billingClient.serviceHolder;
					((ResourceHandle) service.primaryHandle).release((Context) service.context);
					((ResourceHandle) service.secondaryHandle).release((Context) service.context);
				}
				if (billingClient.serviceConnection != null) {
					BillingServiceBinder service1 = billingClient.serviceConnection;
					// Both fields change together under the binder's lock, so code that
					// synchronizes on that lock sees them as a pair.
					synchronized (service1.lock) {
						service1.callback = null;
						service1.cancelled = true;
					}
				}
				// Unbinds only when both the connection and the service are set. The connection is
				// cleared afterwards so it is not unbound twice.
				if (billingClient.serviceConnection != null && billingClient.service != null) {
					p_2.d("BillingClient", "Unbinding from service.");
					billingClient.context.unbindService(billingClient.serviceConnection);
					billingClient.serviceConnection = null;
				}

				billingClient.service = null;
				ExecutorService executorService = billingClient.executorService;
				if (executorService != null) {
					// shutdownNow drops queued tasks and interrupts running ones.
					executorService.shutdownNow();
					billingClient.executorService = null;
				}
			} catch (final Exception e) {
				// Teardown errors are logged, not rethrown, so activity destruction continues.
				p_2.f("BillingClient", "There was an exception while ending connection!", e);
			} finally {
				// Set in finally, so the client is marked closed even after a failed teardown.
				// onStart then refuses to reuse it.
				billingClient.state = 3;
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (billingClient != null) {
			BillingConnectionCallback callback = new BillingConnectionCallback(this, 21);
			// An already-ready client reports OK immediately, without rebinding.
			if (billingClient.isReady()) {
				p_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
				billingClient.reportSuccess(BillingResultFactory.createSuccessEvent(6));
				callback.onSetupFinished(BillingResults.OK);
			} else {
				// This stays 1 when a service resolves but has no serviceInfo.
				int error = 1;
				if (billingClient.state == 1) {
					p_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
					BillingStatus result = BillingResults.ALREADY_CONNECTING;
					billingClient.reportFailure(BillingResultFactory.createFailureEvent(37, 6, result));
					callback.onSetupFinished(result);
				} else if (billingClient.state == 3) {
					p_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
					BillingStatus result = BillingResults.SERVICE_DISCONNECTED;
					billingClient.reportFailure(BillingResultFactory.createFailureEvent(38, 6, result));
					callback.onSetupFinished(result);
				} else {
					// State 1 marks connecting, so a second onStart before binding completes gets
					// ALREADY_CONNECTING.
					billingClient.state = 1;
					p_2.d("BillingClient", "Starting in-app billing setup.");
					billingClient.serviceConnection = new BillingServiceBinder(billingClient, callback);

					final Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
					intent.setPackage("com.android.vending");

					// Only the first resolved service is considered.
					List<ResolveInfo> intentServices = billingClient.context.getPackageManager().queryIntentServices(intent, 0);

					if (intentServices != null && !intentServices.isEmpty()) {
						ResolveInfo resolveInfo = intentServices.get(0);
						ServiceInfo serviceInfo = resolveInfo.serviceInfo;

						if (serviceInfo != null) {
							final var packageName = serviceInfo.packageName;
							final var className = serviceInfo.name;
							// Binds only to a service in the com.android.vending package that has
							// a class name, using an explicit component.
							if ("com.android.vending".equals(packageName) && className != null) {
								final var intent2 = new Intent(intent);
								final var componentName = new ComponentName(packageName, className);
								intent2.setComponent(componentName);
								intent2.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);

								// Flag 1 is Context.BIND_AUTO_CREATE. On success state stays 1 and
								// the callback is not called here.
								if (billingClient.context.bindService(intent2, billingClient.serviceConnection, 1)) {
									p_2.d("BillingClient", "Service was bonded successfully.");
									return;
								}
								p_2.e("BillingClient", "Connection to Billing service is blocked.");
								error = 39;
							} else {
								p_2.e("BillingClient", "The device doesn't have valid Play Store.");
								error = 40;
							}
						}
					} else {
						error = 41;
					}
					// Every failed bind resets state to 0 so a later onStart can retry. Error is
					// 39 when binding is refused, 40 for the wrong package or no class name, 41
					// when nothing resolves, and otherwise 1.
					billingClient.state = 0;
					p_2.d("BillingClient", "Billing service unavailable on device.");
					BillingStatus result3 = BillingResults.BILLING_UNAVAILABLE;
					billingClient.reportFailure(BillingResultFactory.createFailureEvent(error, 6, result3));
					callback.onSetupFinished(result3);
				}
			}
		}
	}
}
