/*
 * Static helpers for main-thread dispatch, themed drawable loading with fallbacks, index and range
 * checks, tagged logging, viewing or sharing a uri, media-type parsing and reflective lookup of
 * the WebView provider factory, beside abstract instance methods for subclasses. getDrawableSafe
 * tries getThemedDrawable first and turns that path off for the whole process through
 * themeWrapperEnabled once it fails with NoClassDefFoundError. isInstantApp shares the appContext
 * and instantApp cache fields under the class lock.
 */
package app.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat.FontInfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.MediaType;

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
import java.util.regex.Pattern;

public abstract class CompatUtils {
    /**
     * Starts true and is only set to false, in getDrawableSafe; volatile so other threads stop
     * trying the AppCompat path once one thread has seen it fail.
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
     * With a theme, wraps the context so theme attributes in the drawable resolve against that
     * theme, and applies the theme's own resource configuration so resource qualifiers match it;
     * with a null theme the given context is used as is.
     */
    public static Drawable getThemedDrawable(Context context, int resId, Resources.Theme theme) {
        Context context1 = context;
        if (theme != null) {
            context1 = new ContextThemeWrapper(context, theme);
            ((ContextThemeWrapper) context1).applyOverrideConfiguration(theme.getResources().getConfiguration());
        }
        return AppCompatResources.getDrawable(context1, resId);
    }


    public static void logDebug(Object obj) {
        // Priority 7 is Log.ASSERT, the highest level, and no isLoggable check is made here.
        Log.println(7, "5S Log", String.valueOf(obj));
    }

    public abstract boolean shouldDismissView(View view, float value);

    public abstract void setMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int first, int second);

    public abstract int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract float toDp(int value);

    public abstract int getMaxWidth();

    public abstract int getMaxHeight();

    public static final boolean allowsBody(String str) {
        // A null method throws here; the comparison is case-sensitive, so "get" is treated as
        // allowing a body.
        Intrinsics.checkNotNullParameter(str, "method");
        return !str.equals("GET") && !str.equals("HEAD");
    }


    public abstract Typeface createFromFonts(Context context, FontInfo[] fontsArray, int style);


    public abstract Typeface createFromFontFamily(Context context, FontFamilyFilesResourceEntry fontFamily, Resources resources, int style);


    /**
     * Typeface.createFromFile needs a path, so the resource is copied to a temp file first; the
     * file is deleted on every exit, a failed copy or RuntimeException returning null and any
     * other Throwable being rethrown.
     */
    public Typeface createFromResourceCache(Context context, Resources resources, int resId, String path, int style) {
        File cacheFile = TypefaceCompatUtil.getTempFile(context);
        if (cacheFile == null) {
            return null;
        }
        Typeface typeface;
        try {
            if (!TypefaceCompatUtil.copyToFile(cacheFile, resources, resId)) {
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
    public FontInfo findBestFont(FontInfo[] fontsArray, int style) {
        // Example: style 3 asks for weight 700, italic; a 700 upright font scores 1 and a 400
        // italic one 600, so upright bold wins. Doubling the weight gap makes any weight mismatch
        // outweigh the italic mismatch; ties keep the earliest font, and an empty array gives
        // null.
        int weight = (style & 1) == 0 ? 400 : 700;
        boolean isItalic = (style & 2) != 0;
        FontInfo bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo font : fontsArray) {
            int score = (Math.abs(font.getWeight() - weight) * 2) + (font.isItalic() == isItalic ? 0 : 1);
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
     * On the main thread the runnable runs inline before this returns; elsewhere it is queued and
     * runs later.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even on the main thread, so the runnable never runs inline; the delay
        // counts from the post.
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
     * The interrupt is set again on the thread, so its caller can still see it.
     */
    public static void runOnUiThreadAndWait(Runnable runnable) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // On the main thread the task runs inline and releases the latch before await, so the main
        // thread never waits on itself. The finally releases it even if the runnable throws.
        postToMainThread(() -> {
            try {
                runnable.run();
            } finally {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Re-enables the view and every descendant and clears their touch listeners; alpha is reset
     * only on the root, since children are visited with resetAlpha false.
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

    /** The name of an exported image, without its extension: "sheet_" and the time in ms. */
    public static String getFileName(Context context) {
        return "sheet_" + time.Clock.now();
    }

    public static void openOrShareUri(Uri uri, Activity hostActivity, boolean share) {
        // Share mode sends the uri as EXTRA_STREAM with a type; view mode sets it as data. The
        // MIME type comes from the ContentResolver for content uris, otherwise from the lowercased
        // extension, e.g. photo.JPG gives image/jpeg.
        Intent intent = new Intent(share ? "android.intent.action.SEND" : "android.intent.action.VIEW");
        String mimeTypeFromExtension = null;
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
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY; each package returned for the chooser intent
        // gets read permission on the uri before the chooser starts.
        Iterator<ResolveInfo> it = hostActivity.getPackageManager().queryIntentActivities(chooserIntent, 65536).iterator();
        while (it.hasNext()) {
            hostActivity.grantUriPermission(it.next().activityInfo.packageName, uri, 1);
        }
        hostActivity.startActivity(chooserIntent);
    }


    public static int lookupRank(int index) {
        // Returns index + 1 for indexes 0 to 2, e.g. 2 gives 3; any other index, such as -1 or 5,
        // gives 1.
        int[] ranks = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            int rank = ranks[i];
            if ((rank - 1) == index) {
                return rank;
            }
        }
        return 1;
    }


    public static void checkElementIndex(int index, int size) {
        // Valid indexes run from 0 to size - 1. A negative index is reported before a negative
        // size; index 3 with size 3 throws "index (3) must be less than size (3)".
        if (index < 0 || index >= size) {
            if (index < 0) {
                throw new IndexOutOfBoundsException(String.format("%s (%s) must not be negative", "index", index));
            }
            if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            }
            throw new IndexOutOfBoundsException(String.format("%s (%s) must be less than size (%s)", "index", index, size));
        }
    }


    public static String normalizeRequesterType(String input) {
        // Null or empty gives "unspecified"; the nine names requester_type_0 to requester_type_8
        // map to their digit, e.g. "requester_type_4" gives "4", and any other string comes back
        // unchanged.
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


    public static void checkPositionIndex(int index, int size) {
        // Unlike checkElementIndex, index may equal size, the position just past the last element:
        // index 3 with size 3 passes.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
    }


    public static void checkRangeIndexes(int start, int end, int size) {
        // Accepts 0 <= start <= end <= size. The message names the start first, then the end, then
        // their order: start 6, end 7, size 5 gives "start index (6) must not be greater than size
        // (5)".
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(
                    start < 0 || start > size ? badPositionIndex(start, size, "start index")
                            : (end < 0 || end > size ? badPositionIndex(end, size, "end index") :
                            String.format("end index (%s) must not be less than start index (%s)", end, start)));
        }
    }


    public static String badPositionIndex(int index, int size, String str) {
        if (index < 0) {
            return String.format("%s (%s) must not be negative", str, index);
        }
        if (size >= 0) {
            return String.format("%s (%s) must not be greater than size (%s)", str, index, size);
        }
        throw new IllegalArgumentException("negative size: " + size);
    }

    public static void logFormatted(Object obj, String str, String str2) {
        // The tag is "TRuntime." plus str, and level 3 is Log.DEBUG; str2 is formatted with obj
        // only when that tag is loggable, so disabled logging skips the formatting.
        String tag = "TRuntime.".concat(str);
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(str2, obj));
        }
    }


    public static void logError(String str, String str2, Exception exc) {
        String tag = "TRuntime.".concat(str);
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, str2, exc);
        }
    }

    // Loads the WebView support library glue and creates its provider factory via reflection.
    public static InvocationHandler loadProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader classLoader;
        // API 28 adds the public WebView.getWebViewClassLoader; older versions call the hidden
        // static getFactory reflectively and use its class's loader, wrapping any reflection
        // failure there in a RuntimeException.
        if (Build.VERSION.SDK_INT >= 28) {
            classLoader = WebView.getWebViewClassLoader();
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
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader).getDeclaredMethod("createWebViewProviderFactory", new Class[0]).invoke(null, new Object[0]);
    }


    public static MediaType parseMediaType(String mediaTypeString) {
        Intrinsics.checkNotNullParameter(mediaTypeString, "<this>");
        // lookingAt anchors the type/subtype at the start without requiring it to fill the string;
        // both parts are lowercased with Locale.US so the default locale cannot change them.
        Matcher matcher = MediaTypePatterns.TYPE_PATTERN.matcher(mediaTypeString);
        if (!matcher.lookingAt()) {
            throw new IllegalArgumentException(("No subtype found for: \"" + mediaTypeString + '\"').toString());
        }
        String typeGroup = matcher.group(1);
        Intrinsics.checkNotNullExpressionValue(typeGroup, "typeSubtype.group(1)");
        String type = typeGroup.toLowerCase(Locale.US);
        Intrinsics.checkNotNullExpressionValue(type, "this as java.lang.String).toLowerCase(locale)");
        String subtypeGroup = matcher.group(2);
        Intrinsics.checkNotNullExpressionValue(subtypeGroup, "typeSubtype.group(2)");
        String subtype = subtypeGroup.toLowerCase(Locale.US);
        Intrinsics.checkNotNullExpressionValue(subtype, "this as java.lang.String).toLowerCase(locale)");
        ArrayList params = new ArrayList();
        Matcher paramMatcher = MediaTypePatterns.PARAM_PATTERN.matcher(mediaTypeString);
        int position = matcher.end();
        // Each parameter must start exactly at position, and every match consumes at least the
        // ';', so the loop always advances. Example: "text/plain; charset="utf-8"" gives text,
        // plain and the pair charset, utf-8.
        while (position < mediaTypeString.length()) {
            paramMatcher.region(position, mediaTypeString.length());
            if (!paramMatcher.lookingAt()) {
                String rest = mediaTypeString.substring(position);
                Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
                throw new IllegalArgumentException(("Parameter is not formatted correctly: \"" + rest + "\" for: \"" + mediaTypeString + '\"').toString());
            }
            String name = paramMatcher.group(1);
            // A bare ';' matches with the optional name=value part absent, so group 1 is null and
            // it is skipped.
            if (name == null) {
                position = paramMatcher.end();
            } else {
                String value = paramMatcher.group(2);
                // Group 2 is an unquoted token and group 3 the inside of a double-quoted string; a
                // token wrapped in single quotes and longer than two characters loses them, so
                // 'abc' becomes abc.
                if (value == null) {
                    value = paramMatcher.group(3);
                } else if (StringsKt.startsWith(value, "'", false) && value.endsWith("'") && value.length() > 2) {
                    value = value.substring(1, value.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                }
                params.add(name);
                params.add(value);
                position = paramMatcher.end();
            }
        }
        // MediaType's constructor is private: the library builds the same value from the checked
        // string.
        return MediaType.get(mediaTypeString);
    }

    // okhttp3.MediaType's own patterns (private there): type/subtype, then each ";name=value".
    private static final class MediaTypePatterns {
        private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
        static final Pattern TYPE_PATTERN = Pattern.compile(TOKEN + "/" + TOKEN);
        /**
         * Whitespace is allowed only after the ';'; the name=value part is optional, and a quoted
         * value may hold any character but a double quote.
         */
        static final Pattern PARAM_PATTERN = Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|\"([^\"]*)\"))?");
    }


    /**
     * Synchronized on the class so the two cache fields change together. A hit needs the same
     * application Context instance; another one triggers a fresh query.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (appContext != null && instantApp != null && appContext == applicationContext) {
            return instantApp;
        }
        // Cleared before the query so that, if the query throws, the next call finds no cached
        // answer and asks again.
        instantApp = null;
        Boolean isInstantApp = applicationContext.getPackageManager().isInstantApp();
        instantApp = isInstantApp;
        appContext = applicationContext;
        return isInstantApp;
    }


    public static ViewPropertyAnimator animateWithDefaults(View view, long duration) {
        // view.animate() returns the view's shared animator, so the old listener is cleared before
        // cancel and is not told of it; the caller adds the properties to animate.
        ViewPropertyAnimator animator = view.animate();
        animator.setListener(null);
        animator.setStartDelay(0L);
        animator.cancel();
        return animator
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration);
    }


    public static Drawable getDrawableSafe(Context context, Context context2, int resId, Resources.Theme theme) {
        // context is used only to compare package names; drawables are always loaded through
        // context2.
        try {
            if (themeWrapperEnabled) {
                return getThemedDrawable(context2, resId, theme);
            }
        } catch (NoClassDefFoundError unused) {
            themeWrapperEnabled = false;
        } catch (IllegalStateException e) {
            // An IllegalStateException for a context from another package falls back to
            // ContextCompat without the theme; for the app's own package it is rethrown.
            if (!context.getPackageName().equals(context2.getPackageName())) {
                return ContextCompat.getDrawable(context2, resId);
            }
            throw e;
        } catch (Resources.NotFoundException unused2) {
        }
        if (theme == null) {
            theme = context2.getTheme();
        }
        Resources resources = context2.getResources();
        return ResourcesCompat.getDrawable(resources, resId, theme);
    }
}
