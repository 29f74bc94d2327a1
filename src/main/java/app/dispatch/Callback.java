package app.dispatch;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.gallalor.comcore.purchase.ShopActivity;

import java.util.List;

/**
 * Merged callback; kind picks the job. Kind 9: the shop's purchase query (restore). Owned
 * purchases go the way of a finished purchase flow.
 */
public final class Callback implements PurchasesResponseListener {
    public final Object owner;
    public final int kind;

    public Callback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        switch (kind) {
            case 9:
                ((ShopActivity) owner).onPurchasesUpdated(billingResult, purchases);
                return;
        }
    }
}
