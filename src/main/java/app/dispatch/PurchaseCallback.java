package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.compat.CompatUtils;
import app.imagesearch.ImageExplorerPage;
import app.saving.ImportCallback;
import app.saving.SaveRequest;
import app.ui.binding.RefreshListBinding;
import app.ui.gallery.SheetItem;
import operations.GroupOperation;

import app.shop.ShopButtonRunnable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.gallalor.comcore.purchase.ShopActivity;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Merged callback; kind picks the job. Kind 4: the shop's consume listener. A consumed purchase is
 * recorded as the paid state Main reads (prefs "shop", "paid"), and the buy button shows it. Kind 7:
 * the source of a file handed to the activity (first), by its uri (third). Kind 8: the listed sheets
 * become the items of the list's operation (first) on the UI thread. Kind 9: a list card's
 * thumbnail request (first the SaveRequest, third the card's binding). Kind 10: the image explorer's
 * gallery page (first) pulled to refresh: its permission and images are read again (third its binding).
 */
public final class PurchaseCallback implements ConsumeResponseListener, ImportCallback, SwipeRefreshLayout.OnRefreshListener {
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
    public void onSheetsLoaded(ArrayList sheets) {
        GroupOperation batch = (GroupOperation) first;
        batch.items.clear();
        for (Object sheet : sheets) batch.items.add(new SheetItem((SaveRequest) sheet));
        CompatUtils.runOnUiThread(batch::commit);
    }

    @Override
    public void onRefresh() {
        RefreshListBinding binding = (RefreshListBinding) third;
        ((ImageExplorerPage) first).refreshPermission(binding);
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void complete(Pair<SaveRequest, Integer> result) {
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
