package com.gallalor.comcore.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ads.view.ActionListener;

import com.android.billingclient.api.OwnedPurchases;
import com.android.billingclient.api.Purchase;
import com.gallalor.sheetofpaper.app.Main;

import java.text.NumberFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /** Opens the shop the way the house ad's tap does and lets billing answer. */
    private static ShopActivity openShop() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionListener(null, 0).onClick(new View(host));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    @Test
    public void houseAdOpensShopWithProductPrice() {
        ShopActivity shop = openShop();
        assertEquals("remove_ads", shop.productDetails.getProductId());
        assertTrue(shop.binding.tertiaryButton.isEnabled());
        assertEquals(shop.getString(2131820767) + " " + NumberFormat.getCurrencyInstance().format(1.99),
                shop.binding.tertiaryButton.getText().toString());
    }

    @Test
    public void buyAndRestoreLeaveTheAppUnpaid() {
        ShopActivity shop = openShop();
        shop.binding.tertiaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shop.binding.overlay.getVisibility());
        shop.binding.secondaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shop.binding.overlay.getVisibility());
        assertTrue(shop.binding.tertiaryButton.isEnabled());
        assertTrue(Main.instance.shouldShowAds());
        assertFalse(Main.instance.isFeatureEnabled());
    }

    @Test
    public void restoredPurchaseTurnsAdsOffAndFeatureOn() throws Exception {
        OwnedPurchases.add(new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"t1\"}", ""));
        ShopActivity shop = openShop();
        shop.binding.secondaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Main.instance.shouldShowAds());
        assertTrue(Main.instance.isFeatureEnabled());
        assertFalse(shop.binding.tertiaryButton.isEnabled());
        assertEquals(shop.getString(2131820775), shop.binding.tertiaryButton.getText().toString());
    }
}
