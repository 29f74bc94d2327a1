/*
 * Exercises the purchase flow end to end under Robolectric. openShop drives the app the way a new
 * user would, from first start through the age form to the house ad's action, then builds the
 * ShopActivity from the intent that tap recorded. Each test then clicks shop buttons, idles the
 * main looper, and checks the buttons and the Main.instance flags for ads and the feature.
 * Purchases seeded with OwnedPurchases.add must be added before openShop so that the restore step
 * can find them.
 */
package com.gallalor.comcore.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ads.view.AdContentView;
import app.sheet.SheetFragment2;
import app.sheet.SheetScreensTest;

import com.android.billingclient.api.OwnedPurchases;
import com.android.billingclient.api.Purchase;
import com.gallalor.comcore.ads.AdsTest;
import com.gallalor.comcore.ads.AdvertisingView;
import com.gallalor.comcore.analytics.ActivityAgeForm;
import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaper.app.Main;

import java.text.NumberFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Opens the shop as a new user does: first start, the age form answered, then a tap on the
     * action of the house ad in the ad slot of MainActivity2's list.
     */
    private static ShopActivity openShop() throws Exception {
        // setup() runs the whole create/start/resume cycle, and the first start records the age
        // form as the next started activity.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Robolectric only records started activities, so the form is built by hand from the
        // intent MainActivity2 asked for.
        ActivityAgeForm form = Robolectric.buildActivity(ActivityAgeForm.class, shadowOf(main).getNextStartedActivity()).setup().get();
        form.binding.firstAgeButton.performClick();
        AdvertisingView slot = AdsTest.placeAdSlot(main);
        // The slot takes turns between the house ad and a banner: wait for the house ad.
        for (int second = 0; second < 300 && !(slot.getBinding().contentContainer.getChildAt(0) instanceof AdContentView); second++) {
            // Each pass advances the main looper's clock by one second so the slot's rotation
            // timer can fire, giving up after 300 simulated seconds; the short real sleep lets
            // other threads post their work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5);
        }
        // If the wait ran out with no house ad showing, this cast throws and fails the test.
        View open = ((AdContentView) slot.getBinding().contentContainer.getChildAt(0)).getBinding().actionButton;
        // The New sheet button covers nothing of the ad's action.
        assertFalse(SheetScreensTest.overlap(open, ((SheetFragment2) main.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet)).binding.fabExtended));
        open.performClick();
        // The recorded intent must name ShopActivity, or the ad's action opened something else.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, started).setup().get();
        // Runs the work queued during setup, such as loading the product, before any test reads
        // the shop's state.
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    @Test
    public void houseAdOpensShopWithProductPrice() throws Exception {
        ShopActivity shop = openShop();
        assertEquals("remove_ads", shop.productDetails.getProductId());
        // The button is enabled only once a price is known.
        assertTrue(shop.binding.tertiaryButton.isEnabled());
        // The expected label is a string resource followed by 1.99 formatted as currency in the
        // default locale.
        assertEquals(shop.getString(2131820767) + " " + NumberFormat.getCurrencyInstance().format(1.99),
                shop.binding.tertiaryButton.getText().toString());
    }

    @Test
    public void buyAndRestoreLeaveTheAppUnpaid() throws Exception {
        ShopActivity shop = openShop();
        shop.binding.tertiaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once each click's work has run, the overlay must be hidden again.
        assertEquals(View.GONE, shop.binding.overlay.getVisibility());
        shop.binding.secondaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shop.binding.overlay.getVisibility());
        assertTrue(shop.binding.tertiaryButton.isEnabled());
        // With no owned purchase, restoring changes nothing: ads stay on and the feature stays
        // off.
        assertTrue(Main.instance.shouldShowAds());
        assertFalse(Main.instance.isFeatureEnabled());
    }

    @Test
    public void restoredPurchaseTurnsAdsOffAndFeatureOn() throws Exception {
        // Seeded before openShop so the restore finds an owned "remove_ads" purchase; the
        // signature is empty.
        OwnedPurchases.add(new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"t1\"}", ""));
        ShopActivity shop = openShop();
        shop.binding.secondaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Main.instance.shouldShowAds());
        assertTrue(Main.instance.isFeatureEnabled());
        // After the restore, the button is disabled and shows a different label instead of the
        // price.
        assertFalse(shop.binding.tertiaryButton.isEnabled());
        assertEquals(shop.getString(2131820775), shop.binding.tertiaryButton.getText().toString());
    }
}
