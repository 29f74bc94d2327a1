package app.compat;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

import android.content.Context;

/**
 * Holds a single PackageManagerWrapper instance for the lifetime of the process.
 * <p>
 * - Provides synchronized access to the cached helper.
 * - Uses the application context when available.
 */
public final class HelperHolder {

    /**
     * Global singleton for helper caching.
     */
    public static final HelperHolder INSTANCE = new HelperHolder();

    /**
     * Backing storage for the cached helper instance.
     */
    public PackageManagerWrapper cachedHelper;

    /**
     * Retrieves (or lazily creates) the cached PackageManagerWrapper instance.
     *
     * @param context any Context; application context will be preferred internally
     * @return singleton PackageManagerWrapper instance
     */
    public static PackageManagerWrapper getHelper(Context context) {
        HelperHolder holder = INSTANCE;
        // Locking on INSTANCE ensures only one PackageManagerWrapper is ever created. The first caller's
        // context is kept and later contexts are ignored.
        synchronized (holder) {
            if (holder.cachedHelper == null) {
                // The application context is used when available so the process-wide holder does
                // not retain a shorter-lived context.
                Context appContext = (context.getApplicationContext() != null)
                        ? context.getApplicationContext()
                        : context;
                holder.cachedHelper = new PackageManagerWrapper(appContext);
            }
            return holder.cachedHelper;
        }
    }
}
