/*
 * Picks what an AdvertisingView shows next. When no content is loaded, it requests the view's
 * regular ad at once. When nothing is loading, at most one item is loaded and ConsentManager has
 * shown its form, it scores each AdContentType by configured share minus share of past requests
 * and takes the highest. A banner choice builds a Google Mobile Ads AdView that fits the view's
 * padded area and wraps it in a TimedRequestJob; an offline choice asks AdNetworkPicker for a
 * source; native or video pick nothing. Whenever no content results, the regular request is made
 * instead.
 */
package app.ads;

import app.ads.selection.AdContentType;
import app.ads.selection.AdNetworkPicker;
import app.ads.selection.TimedRequestJob;
import app.analytics.AnalyticsTracker;
import app.compare.SizeComparator;
import app.content.AdContent;
import app.content.AdController;
import app.logging.AppLog;
import app.sizes.BannerSizes;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.gallalor.comcore.ads.AdvertisingView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class AdLoadTask implements Runnable {
    public final Set loaded;
    public final AdvertisingView view;
    /**
     * Passed unchanged to every requestAd call and to the content callback, so content switched in
     * later carries the same timestamp.
     */
    public final long timestamp;
    public final Set loading;

    public AdLoadTask(Set loaded, AdvertisingView view, long timestamp, Set loading) {
        this.loaded = loaded;
        this.view = view;
        this.timestamp = timestamp;
        this.loading = loading;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Set loaded = this.loaded;
        AdvertisingView advertisingView = this.view;
        Set loading = this.loading;
        boolean empty = loaded.isEmpty();
        long timestamp = this.timestamp;
        AdController adController = advertisingView.adController;
        if (empty) {
            advertisingView.requestAd(adController, timestamp);
        }
        if (loading.isEmpty() && loaded.size() <= 1 && ConsentManager.INSTANCE.formShown) {
            AppLog.log(7, null, "Loading online ad content");
            AdNetworkPicker adNetworkPicker = AdNetworkPicker.INSTANCE;
            // Content area in pixels: the view's size minus its padding on each side.
            int width = advertisingView.getWidth() - advertisingView.getPaddingLeft() - advertisingView.getPaddingRight();
            int height = advertisingView.getHeight() - advertisingView.getPaddingTop() - advertisingView.getPaddingBottom();
            // Content produced by the chosen source reaches the view through this callback with id
            // 0.
            AdViewContentCallback callback = new AdViewContentCallback(advertisingView, timestamp, 0);
            LinkedHashMap requestCounts = adNetworkPicker.requestCounts;
            Iterator it = requestCounts.values().iterator();
            long total = 0L;
            while (it.hasNext()) {
                total = ((AtomicLong) it.next()).get() + total;
            }
            // The divisor is at least 1, so with no recorded requests nothing divides by zero and
            // each type scores exactly its share.
            long divisor = 1L;
            if (total >= 1L) {
                divisor = total;
            }
            AppLog.log(7, null, "Total ad content duration: " + divisor);
            EnumEntries types = AdContentType.getEntries();
            int capacity;
            LinkedHashMap priorityDiffs = new LinkedHashMap<>((capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(types, 10))) < 16 ? 16 : capacity);
            // Difference between each type's configured share and its share of past requests.
            Iterator typeIterator = types.iterator();
            while (typeIterator.hasNext()) {
                Object next = typeIterator.next();
                AdContentType type = (AdContentType) next;
                Float share;
                switch (type.ordinal()) {
                    case 0:
                        share = adNetworkPicker.bannerShare;
                        break;
                    case 1:
                        share = adNetworkPicker.nativeShare;
                        break;
                    case 2:
                        share = adNetworkPicker.videoShare;
                        break;
                    case 3:
                        share = adNetworkPicker.offlineShare;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // A type with no configured share scores as share 0.
                float shareValue = share == null ? 0.0F : share;
                AtomicLong count = (AtomicLong) requestCounts.get(type);
                long requests = count != null ? count.get() : 0L;
                // Example: shares 0.5, 0.3, 0.2 and 0 for banner, native, video and offline, with
                // past counts 6, 2, 2 and 0, give a total of 10 and scores of -0.1, 0.1, 0 and 0,
                // so native is chosen.
                priorityDiffs.put(next, shareValue - (float) requests / divisor);
            }
            AppLog.log(7, null, "Ad content types by priority diff: " + priorityDiffs);
            AdContent content = null;
            // Linear search for the highest score; the strict comparison keeps the earlier entry
            // on a tie, so ties go to the type that comes first in enum order.
            Iterator it3 = priorityDiffs.entrySet().iterator();
            Object best;
            if (!it3.hasNext()) {
                best = null;
            } else {
                best = it3.next();
                if (it3.hasNext()) {
                    float floatValue = ((Number) ((Map.Entry) best).getValue()).floatValue();
                    do {
                        Object candidate = it3.next();
                        float floatValue2 = ((Number) ((Map.Entry) candidate).getValue()).floatValue();
                        if (Float.compare(floatValue, floatValue2) < 0) {
                            best = candidate;
                            floatValue = floatValue2;
                        }
                    } while (it3.hasNext());
                }
            }
            Map.Entry bestEntry = (Map.Entry) best;
            AdContentType key;
            // Falls back to BANNER only when the score map has no entries.
            if (bestEntry == null || (key = (AdContentType) bestEntry.getKey()) == null) {
                key = AdContentType.BANNER;
            }
            int ordinal = key.ordinal();
            // Ordinals 1 and 2 leave content null, so those choices end in the regular ad request
            // below.
            if (ordinal != 0) {
                if (ordinal != 1 && ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    content = adNetworkPicker.pickSource(callback);
                }
            } else {
                // Without an application context no banner is built, and the regular request
                // follows.
                Context context = adNetworkPicker.appContext;
                if (context != null) {
                    // Pixels become dp through density. At density 2, 720 px gives 360 dp.
                    int widthDp = Math.round(width / context.getResources().getDisplayMetrics().density);
                    int heightDp = Math.round(height / context.getResources().getDisplayMetrics().density);
                    // The low bits of screenLayout give the screen size class; 3 and 4 are the
                    // large and extra-large classes.
                    int screenSize = context.getResources().getConfiguration().screenLayout & 0xf;
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    float widthPixels = displayMetrics.widthPixels;
                    float density = displayMetrics.density;
                    // Smallest screen side in dp: a 1600 × 2560 px screen at density 2 gives 800
                    // dp, so with a large size class it counts as a tablet.
                    float smallestWidth = Math.min(widthPixels / density, displayMetrics.heightPixels / density);
                    boolean tablet = (screenSize == 3 || screenSize == 4) && smallestWidth >= 600.0F;
                    AdView bannerView;
                    // An area smaller than 320 × 50 dp gets no banner.
                    if (320 <= widthDp && 50 <= heightDp) {
                        Iterable sizes = tablet ? BannerSizes.tabletSizes : BannerSizes.phoneSizes;
                        ArrayList fitting = new ArrayList<>();
                        for (Object candidate : sizes) {
                            AdSize size = (AdSize) candidate;
                            // Only sizes that fit entirely inside the content area are kept; the
                            // tablet check decides which size list is searched.
                            if (size.getWidth() <= widthDp && size.getHeight() <= heightDp) {
                                fitting.add(candidate);
                            }
                        }
                        // The first size after sorting with SizeComparator(1) is used; if none
                        // fit, no AdView is created.
                        List sorted = CollectionsKt.sortedWith(fitting, new SizeComparator(1));
                        if (sorted.isEmpty()) {
                            bannerView = null;
                        } else {
                            bannerView = new AdView(context);
                            // -2 is WRAP_CONTENT for both dimensions.
                            bannerView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                            bannerView.setAdUnitId(AnalyticsTracker.getAdConfig().bannerAdUnitId);
                            bannerView.setAdSize((AdSize) sorted.get(0));
                        }
                    } else {
                        bannerView = null;
                    }
                    if (bannerView != null) {
                        // Each job starts with a fresh attempt counter at 0 and an active flag set
                        // to true.
                        AtomicInteger attempts = new AtomicInteger(0);
                        AtomicBoolean active = new AtomicBoolean(true);
                        content = new TimedRequestJob(bannerView, active, attempts, adNetworkPicker, callback);
                    }
                }
            }
            // Uses the view's own ad request when no online content was produced; otherwise the
            // controller shows the content.
            if (content == null) {
                advertisingView.requestAd(adController, timestamp);
            } else {
                adController.show(content);
            }
        }
    }
}
