package app.compat;

import runtime.Checks;

import app.dispatch.TaskDispatcher;

import events.EventTask;

import res.DrawableLoader;
import res.FontFamilyEntry;
import res.ResourceCache;

import text.StringChecks;

import screen.ScreenUtils;

import adclient.AdConfig;
import adclient.AdInfo;
import adclient.AdRequestData;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import themes.ThemeContext;

import com.google.android.gms.internal.ads.V7;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.be;
import com.google.android.gms.internal.ads.ft;
import com.google.android.gms.internal.ads.mm;

import activity.HostActivity;

import anim.Interpolators;

import concurrent.CallbackNode;
import concurrent.SyncTarget;
import concurrent.ThreadNode;

import content.ContextResources;

import fonts.FontEntry;

import media.ContentType;

import typeface.FontStyleReader;

import webview.WebViewLoader;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;

import density.DensityUtil;

public abstract class CompatUtils {
    /**
     * Volatile so that once getDrawableSafe turns it off, every thread skips the themed path for
     * the rest of the process.
     */
    public static volatile boolean themeWrapperEnabled = true;
    public static Context appContext;
    public static Boolean instantApp;

    public CompatUtils() {
        new ConcurrentHashMap<>();
    }

    public CompatUtils(int value) {
    }


    /**
     * With a theme, the context is wrapped so the drawable resolves against that theme and its
     * resources' configuration. A null theme uses the context unchanged.
     */
    public static Drawable getThemedDrawable(Context context, int resId, Resources.Theme theme) {
        Context context1 = context;
        if (theme != null) {
            context1 = new ThemeContext(context);
            ((ThemeContext) context1).theme = theme;
            ((ThemeContext) context1).applyConfiguration(theme.getResources().getConfiguration());
        }
        return ScreenUtils.getDrawable(context1, resId);
    }


    public static void logDebug(Object obj) {
        // Priority 7 is Log.ASSERT, so this is printed without an isLoggable check.
        Log.println(7, "5S Log", String.valueOf(obj));
    }

    public abstract boolean shouldDismissView(View view, float value);

    public abstract void setMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int first, int second);

    public abstract int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract float toDp(int value);

    public abstract int getMaxWidth();

    public abstract int getMaxHeight();

    /**
     * The comparison is case-sensitive: only exact "GET" and "HEAD" return false, so "get" returns
     * true.
     */
    public static final boolean allowsBody(String str) {
        Checks.checkNotNullParameter(str, "method");
        return !str.equals("GET") && !str.equals("HEAD");
    }


    public abstract void onItemsSwapped(ThreadNode holder, ThreadNode holder2);


    public abstract void attachThread(ThreadNode holder, Thread thread);


    public abstract boolean onTransitionRequired(SyncTarget transitionManager, CallbackNode params, CallbackNode params2);


    public abstract boolean onTransitionChanged(SyncTarget transitionManager, Object transition, Object params);


    public abstract boolean onTransitionFinished(SyncTarget transitionManager, ThreadNode holder, ThreadNode holder2);


    public abstract Typeface createFromFonts(Context context, FontEntry[] fontsArray, int style);


    public abstract Typeface createFromFontFamily(Context context, FontFamilyEntry fontFamily, Resources resources, int style);


    /**
     * The temp file is deleted on every exit path. Returns null when there is no cache file, the
     * copy fails or a RuntimeException occurs; any other Throwable is rethrown after the delete.
     */
    public Typeface createFromResourceCache(Context context, Resources resources, int resId, String path, int style) {
        File cacheFile = DensityUtil.getCacheFile(context);
        if (cacheFile == null) {
            return null;
        }
        Typeface typeface;
        try {
            if (!DensityUtil.copyResourceTo(cacheFile, resources, resId)) {
                cacheFile.delete();
                return null;
            }
            typeface = Typeface.createFromFile(cacheFile.getPath());
        } catch (RuntimeException unused) {
            cacheFile.delete();
            return null;
        } catch (Throwable th) {
            cacheFile.delete();
            throw th;
        }
        cacheFile.delete();
        return typeface;
    }

    // Picks the font closest to the requested weight (bit 0 = bold) and slant (bit 1 = italic).
    public FontEntry findBestFont(FontEntry[] fontsArray, int style) {
        FontStyleReader fontHelper = new FontStyleReader(5);
        // Bit 0 selects 700 over 400 and bit 1 asks for italic. For style 3, a 600-weight upright
        // font scores 100*2+1 = 201 and a 700 italic scores 0.
        int weight = (style & 1) == 0 ? 400 : 700;
        boolean isItalic = (style & 2) != 0;
        FontEntry bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontEntry font : fontsArray) {
            // Weight distance is doubled, so a weight gap of 1 (cost 2) already outweighs a slant
            // mismatch (cost 1).
            int score = (Math.abs(fontHelper.weightOf(font) - weight) * 2) + (fontHelper.isItalic(font) == isItalic ? 0 : 1);
            // The strict comparison keeps the earliest font on a tie. An empty array returns null.
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }


    public abstract int getScrollFlags();


    public abstract int getMinWidth();


    public abstract int getMinHeight();


    public abstract boolean isWithinBounds(float x, float y);

    public abstract boolean isViewAttached(View view);

    public abstract int getBehaviorState(CoordinatorLayout coordinatorLayout);

    public abstract boolean isPastThreshold(float value);

    public abstract int getViewOffset(View view);


    /**
     * On the main thread the runnable runs inline before returning; otherwise it is queued.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * This always posts, even from the main thread, so the runnable never runs inline.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void postToMainThread(Runnable runnable) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * Blocks on a count-1 latch that is handed to the dispatched task. An interrupt ends the wait
     * early without rethrowing, and the runnable may still be pending.
     */
    public static void runOnUiThreadAndWait(Runnable runnable) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        postToMainThread(new TaskDispatcher(runnable, 29, countDownLatch));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
        }
    }

    /**
     * A null view is ignored. Alpha is reset only on the root, because children are always visited
     * with false.
     */
    public static void resetViewState(View view, boolean resetAlpha) {
        if (view == null) {
            return;
        }
        view.setEnabled(true);
        if (resetAlpha) {
            view.setAlpha(1.0f);
        }
        view.setOnTouchListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                resetViewState(viewGroup.getChildAt(index), false);
            }
        }
    }

    public static void openOrShareUri(Uri uri, HostActivity hostActivity, boolean share) {
        Intent intent = new Intent(share ? "android.intent.action.SEND" : "android.intent.action.VIEW");
        String mimeTypeFromExtension = null;
        // Content URIs take their MIME type from the resolver and all others from the lowercased
        // file extension. Either lookup may yield null.
        if ("content".equals(uri.getScheme())) {
            mimeTypeFromExtension = hostActivity.getContentResolver().getType(uri);
        } else {
            mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
        }
        if (share) {
            intent.setType(mimeTypeFromExtension);
            intent.putExtra("android.intent.extra.TEXT", "");
            intent.putExtra("android.intent.extra.STREAM", uri);
        } else {
            intent.setDataAndType(uri, mimeTypeFromExtension);
        }
        intent.addFlags(1);   // FLAG_GRANT_READ_URI_PERMISSION
        Intent chooserIntent = Intent.createChooser(intent, null);
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY. Each returned package is granted read access
        // (mode 1) to the URI.
        Iterator<ResolveInfo> it = hostActivity.getPackageManager().queryIntentActivities(chooserIntent, 65536).iterator();
        while (it.hasNext()) {
            hostActivity.grantUriPermission(it.next().activityInfo.packageName, uri, 1);
        }
        hostActivity.startActivity(chooserIntent);
    }


    /**
     * Returns index + 1 for index 0 to 2 and 1 otherwise: lookupRank(2) is 3 and lookupRank(5) is
     * 1.
     */
    public static int lookupRank(int index) {
        int[] ranks = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            int rank = ranks[i];
            if ((rank - 1) == index) {
                return rank;
            }
        }
        return 1;
    }


    public static au parseRequestType(Bundle bundle) {
        // A nested bundle under the adapter key takes precedence over the top-level bundle.
        Bundle bundle2 = bundle.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        if (bundle2 != null) {
            bundle = bundle2;
        }
        String string = bundle.getString("query_info_type");
        // Empty, missing or unrecognised values all map to UNSPECIFIED. The keys must match
        // normalizeRequesterType.
        if (TextUtils.isEmpty(string)) {
            return au.SCAR_REQUEST_TYPE_UNSPECIFIED;
        }
        switch (string) {
            case "requester_type_0":
                return au.SCAR_REQUEST_TYPE_ADMOB;
            case "requester_type_1":
                return au.SCAR_REQUEST_TYPE_INBOUND_MEDIATION;
            case "requester_type_2":
                return au.SCAR_REQUEST_TYPE_GBID;
            case "requester_type_3":
                return au.SCAR_REQUEST_TYPE_GOLDENEYE;
            case "requester_type_4":
                return au.SCAR_REQUEST_TYPE_YAVIN;
            case "requester_type_5":
                return au.SCAR_REQUEST_TYPE_UNITY;
            case "requester_type_6":
                return au.SCAR_REQUEST_TYPE_PAW;
            case "requester_type_7":
                return au.SCAR_REQUEST_TYPE_GUILDER;
            case "requester_type_8":
                return au.SCAR_REQUEST_TYPE_GAM_S2S;
        }
        return au.SCAR_REQUEST_TYPE_UNSPECIFIED;
    }


    /**
     * Valid when 0 <= index < size. A negative index is reported before a negative size. For
     * example, (3, 3) fails with "must be less than size".
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            if (index < 0) {
                throw new IndexOutOfBoundsException(DensityUtil.formatMessage("%s (%s) must not be negative", "index", index));
            }
            if (size < 0) {
                throw new IllegalArgumentException(Interpolators.join("negative size: ", size));
            }
            throw new IndexOutOfBoundsException(DensityUtil.formatMessage("%s (%s) must be less than size (%s)", "index", index, size));
        }
    }


    /**
     * "requester_type_N" becomes "N" for N from 0 to 8. Null or empty gives "unspecified", and any
     * other string is returned unchanged.
     */
    public static String normalizeRequesterType(String input) {
        if (TextUtils.isEmpty(input)) {
            return "unspecified";
        }
        switch (input) {
            case "requester_type_0":
                return "0";
            case "requester_type_1":
                return "1";
            case "requester_type_2":
                return "2";
            case "requester_type_3":
                return "3";
            case "requester_type_4":
                return "4";
            case "requester_type_5":
                return "5";
            case "requester_type_6":
                return "6";
            case "requester_type_7":
                return "7";
            case "requester_type_8":
                return "8";
        }
        return input;
    }


    /**
     * Unlike checkElementIndex, index == size passes, so (3, 3) is accepted.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
    }


    /**
     * "unspecified" is returned only when the query or its extras are null. A missing key yields
     * null from getString.
     */
    public static String extractQueryInfoType(AdRequestData query) {
        String rv = "unspecified";
        if (query != null) {
            BaseBundle v = query.extras;
            if (v != null) {
                rv = v.getString("query_info_type");
            }
        }
        return rv;
    }


    /**
     * Valid when 0 <= start <= end <= size. The message names the first problem: a bad start, then
     * a bad end, then the order. (2, 1, 5) gives "end index (1) must not be less than start index
     * (2)".
     */
    public static void checkRangeIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(
                    start < 0 || start > size ? badPositionIndex(start, size, "start index")
                            : (end < 0 || end > size ? badPositionIndex(end, size, "end index") :
                            DensityUtil.formatMessage("end index (%s) must not be less than start index (%s)", end, start)));
        }
    }


    // Only dispatches the event when the corresponding flag is enabled.
    public static void sendEventAsync(mm tracker, String str, Pair... pairs) {
        // When the flag is off, no task is created.
        if (!(Boolean) AdConfig.shared.flags.get(V7.t6)) {
            return;
        }
        be.a.execute(new EventTask(tracker, str, pairs, 26));
    }


    /**
     * Builds a message for an index already known to be out of range and does not check it again.
     * Only a negative size throws here.
     */
    public static String badPositionIndex(int index, int size, String str) {
        if (index < 0) {
            return DensityUtil.formatMessage("%s (%s) must not be negative", str, index);
        }
        if (size >= 0) {
            return DensityUtil.formatMessage("%s (%s) must not be greater than size (%s)", str, index, size);
        }
        throw new IllegalArgumentException(Interpolators.join("negative size: ", size));
    }

    public static int getRequestKind(ft request) {
        // When r is set, the result is 2 without reading d. Otherwise d must be non-null.
        if (request.r) {
            return 2;
        }
        AdRequestData data = request.d;
        AdInfo info = data.adInfo;
        String str = data.adString;

        // Neither field set gives 1, only adInfo gives 3, only adString gives 4, and both give 5.
        if (info == null && str == null) {
            return 1;
        } else if (info == null || str == null) {
            return info != null ? 3 : 4;
        } else {
            return 5;
        }
    }

    public static void logFormatted(Object obj, String str, String str2) {
        // On older API levels isLoggable throws for tags longer than 23 characters, which leaves
        // 14 for str after the 9-character prefix. Level 3 is DEBUG, and the string is formatted
        // only when the tag is loggable.
        String tag = "TRuntime.".concat(str);
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(str2, obj));
        }
    }


    public static void logError(String str, String str2, Exception exc) {
        String tag = "TRuntime.".concat(str);
        // Level 6 is ERROR, subject to the same tag length limit.
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, str2, exc);
        }
    }

    // Loads the WebView support library glue and creates its provider factory via reflection.
    public static InvocationHandler loadProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader classLoader;
        // Reflection failures on the pre-28 path are wrapped in RuntimeException, while failures
        // of the final lookup propagate as the declared checked exceptions.
        if (Build.VERSION.SDK_INT >= 28) {
            classLoader = WebViewLoader.getClassLoader();
        } else {
            try {
                Method declaredMethod = WebView.class.getDeclaredMethod("getFactory", new Class[0]);
                declaredMethod.setAccessible(true);
                Object factory = declaredMethod.invoke(null, new Object[0]);
                classLoader = factory.getClass().getClassLoader();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // The class is loaded without being initialized, and the factory comes from its static
        // method.
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader).getDeclaredMethod("createWebViewProviderFactory", new Class[0]).invoke(null, new Object[0]);
    }


    public static ContentType parseMediaType(String mediaTypeString) {
        Checks.checkNotNullParameter(mediaTypeString, "<this>");
        Matcher matcher = ContentType.TYPE_PATTERN.matcher(mediaTypeString);
        if (!matcher.lookingAt()) {
            throw new IllegalArgumentException(("No subtype found for: \"" + mediaTypeString + '\"').toString());
        }
        String typeGroup = matcher.group(1);
        Checks.checkNotNullExpressionValue(typeGroup, "typeSubtype.group(1)");
        // Locale.US keeps the lowercasing independent of the device locale.
        String type = typeGroup.toLowerCase(Locale.US);
        Checks.checkNotNullExpressionValue(type, "this as java.lang.String).toLowerCase(locale)");
        String subtypeGroup = matcher.group(2);
        Checks.checkNotNullExpressionValue(subtypeGroup, "typeSubtype.group(2)");
        String subtype = subtypeGroup.toLowerCase(Locale.US);
        Checks.checkNotNullExpressionValue(subtype, "this as java.lang.String).toLowerCase(locale)");
        ArrayList params = new ArrayList();
        Matcher paramMatcher = ContentType.PARAM_PATTERN.matcher(mediaTypeString);
        int position = matcher.end();
        // Every remaining character must be consumed by parameter matches, otherwise the unparsed
        // tail is reported.
        while (position < mediaTypeString.length()) {
            paramMatcher.region(position, mediaTypeString.length());
            if (!paramMatcher.lookingAt()) {
                String rest = mediaTypeString.substring(position);
                Checks.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
                throw new IllegalArgumentException(("Parameter is not formatted correctly: \"" + rest + "\" for: \"" + mediaTypeString + '\"').toString());
            }
            String name = paramMatcher.group(1);
            // A match without a name only advances the position.
            if (name == null) {
                position = paramMatcher.end();
            } else {
                String value = paramMatcher.group(2);
                if (value == null) {
                    value = paramMatcher.group(3);
                } else if (StringChecks.startsWith(value, "'", false) && value.endsWith("'") && value.length() > 2) {
                    value = value.substring(1, value.length() - 1);
                    Checks.checkNotNullExpressionValue(value, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                }
                // Parameters are stored flat as name, value pairs, and names are not lowercased
                // here.
                params.add(name);
                params.add(value);
                position = paramMatcher.end();
            }
        }
        return new ContentType(mediaTypeString, (String[]) params.toArray(new String[0]));
    }


    /**
     * The result is cached per application context and recomputed when a different one is seen.
     * PackageManager.isInstantApp() needs API 26 or later.
     */
    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (appContext != null && instantApp != null && appContext == applicationContext) {
            return instantApp;
        }
        // Cleared first so that if the query throws, the next call recomputes instead of reusing a
        // value paired with the old context.
        instantApp = null;
        Boolean isInstantApp = applicationContext.getPackageManager().isInstantApp();
        instantApp = isInstantApp;
        appContext = applicationContext;
        return isInstantApp;
    }


    public static ViewPropertyAnimator animateWithDefaults(View view, long duration) {
        ViewPropertyAnimator animator = view.animate();
        // The listener is removed before cancel so the cancel does not reach the previous
        // listener. The delay is reset so a reused animator starts at once.
        animator.setListener(null);
        animator.setStartDelay(0L);
        animator.cancel();
        return animator
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration);
    }


    /**
     * The themed path is tried first. NoClassDefFoundError disables it for the process, and
     * NotFoundException falls through to the loader.
     */
    public static Drawable getDrawableSafe(Context context, Context context2, int resId, Resources.Theme theme) {
        try {
            if (themeWrapperEnabled) {
                return getThemedDrawable(context2, resId, theme);
            }
        } catch (NoClassDefFoundError unused) {
            themeWrapperEnabled = false;
        } catch (IllegalStateException e) {
            // The fallback applies only across packages; for the same package the exception is
            // rethrown.
            if (!context.getPackageName().equals(context2.getPackageName())) {
                return ContextResources.getDrawable(context2, resId);
            }
            throw e;
        } catch (Resources.NotFoundException unused2) {
        }
        // A null theme falls back to the theme of context2, whose resources are used.
        if (theme == null) {
            theme = context2.getTheme();
        }
        Resources resources = context2.getResources();
        ThreadLocal threadLocal = ResourceCache.threadCache;
        return DrawableLoader.loadDrawable(resources, resId, theme);
    }
}
