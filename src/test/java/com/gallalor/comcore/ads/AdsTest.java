/*
 * Runs MainActivity2 under Robolectric to check the first start and a paid start. With no saved
 * age, the activity starts the age form; a tap there stores the age group, tags consent as under
 * age and finishes the form, and the ad slot is then visible with content. A paid flag stored
 * before the activity is built starts nothing and leaves the slot hidden and empty. A third test
 * drives AdController directly with looper time: a failing banner retries, then asks for a new
 * request, and a house ad is dropped after its format's duration.
 */
package com.gallalor.comcore.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import app.ads.AgeGroup;
import app.ads.selection.AdFormat;
import app.ads.selection.AdNetworkPicker;
import app.ads.selection.OfflineRequestJob;
import app.ads.selection.TimedRequestJob;
import app.ads.view.AdContentView;
import app.content.AdController;

import com.gallalor.comcore.analytics.ActivityAgeForm;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The first start's age form and consent, and the ad slot as the saved-sheets list hosts it: an
 * AdvertisingContainer holding an AdvertisingView, placed in MainActivity2's screen container.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAsksAgeThenConsentAndFillsTheAdSlot() throws Exception {
        // No age is stored yet, so the first activity started is the age form.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAgeForm.class.getName(), next.getComponent().getClassName());

        ActivityAgeForm form = Robolectric.buildActivity(ActivityAgeForm.class, next).setup().get();
        form.binding.firstAgeButton.performClick();
        settle();
        // The first age button stores UNDER_13's ordinal under user_age in comcore_prefs; -1 would
        // mean nothing was stored.
        assertEquals(AgeGroup.UNDER_13.ordinal(), context.getSharedPreferences("comcore_prefs", Context.MODE_PRIVATE).getInt("user_age", -1));
        assertTrue(UserMessagingPlatform.getConsentInformation(context).requestParameters.isTagForUnderAgeOfConsent());
        assertTrue(form.isFinishing());

        AdvertisingView slot = placeAdSlot(main);
        assertEquals(View.VISIBLE, ((View) slot.getParent()).getVisibility());
        View content = slot.getBinding().contentContainer.getChildAt(0);
        // The slot's first content child is one of two ad view types; the message shows what it
        // was instead.
        assertTrue(String.valueOf(content), content instanceof AdContentView || content instanceof AdView);
    }

    @Test
    public void paidStartAsksNothingAndHidesTheAdSlot() throws Exception {
        // commit writes the paid flag before the activity is built, so its start-up reads it.
        context.getSharedPreferences("shop", Context.MODE_PRIVATE).edit().putBoolean("paid", true).commit();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // A paid start opens no age form.
        assertNull(shadowOf(main).getNextStartedActivity());

        AdvertisingView slot = placeAdSlot(main);
        assertEquals(View.GONE, ((View) slot.getParent()).getVisibility());
        assertEquals(0, slot.getBinding().contentContainer.getChildCount());
    }

    @Test
    public void bannerGivesUpAfterTwoRetriesAndShownContentTimesOut() {
        // A one-element array so the lambda can count how often the controller asks for a new
        // request.
        int[] asked = {0};
        AdController controller = new AdController(() -> asked[0]++);
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        AdView banner = new AdView(context);
        banner.setAdSize(AdSize.BANNER);
        // With no ad unit every load fails: retries follow after 6 s and 7 s, then the slot asks again.
        controller.show(new TimedRequestJob(banner, new AtomicBoolean(true), new AtomicInteger(), AdNetworkPicker.INSTANCE, null));
        // idleFor moves the looper's clock: 6 s reaches the first retry only, and the next 7 s the
        // second retry and the ask for a new request.
        mainLooper.idleFor(Duration.ofSeconds(6));
        assertEquals(0, asked[0]);
        mainLooper.idleFor(Duration.ofSeconds(7));
        assertEquals(1, asked[0]);

        // The house ad needs no network, so it loads on the next idle.
        OfflineRequestJob houseAd = new OfflineRequestJob(AdFormat.BANNER, AdNetworkPicker.INSTANCE, context, view -> { });
        controller.show(houseAd);
        mainLooper.idle();
        assertTrue(controller.loadedSources.contains(houseAd));
        mainLooper.idleFor(Duration.ofMillis(AdFormat.BANNER.duration));
        // After AdFormat.BANNER.duration ms it leaves the loaded sources, and the slot asks again,
        // for 2 in total.
        assertFalse(controller.loadedSources.contains(houseAd));
        assertEquals(2, asked[0]);
    }

    /** The ad slot of the saved-sheets list that MainActivity2 shows. */
    public static AdvertisingView placeAdSlot(MainActivity2 main) throws InterruptedException {
        settle();
        // Searches the whole decor view, so the test does not depend on where the list places the
        // slot.
        return findSlot(main.getWindow().getDecorView());
    }

    private static AdvertisingView findSlot(View view) {
        // Depth-first in child order; the first match wins, and null means no slot in this branch.
        if (view instanceof AdvertisingView) return (AdvertisingView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            AdvertisingView slot = findSlot(((ViewGroup) view).getChildAt(i));
            if (slot != null) return slot;
        }
        return null;
    }

    /** Runs the main looper's due work while the ads' start-up thread finishes. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle plus a 20 ms sleep give the ads' start-up thread about 400 ms to
        // post its results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
