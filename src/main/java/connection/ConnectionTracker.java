package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzt;

import app.compat.HelperHolder;

/**
 * Connection tracker that keeps track of bind and unbind operations with a {@link ServiceConnection}
 * and logs a warning when the same connection is bound twice
 */
public final class ConnectionTracker {

    /**
     * Guards the first creation of the shared instance.
     */
    public static final Object lock = new Object();
    /**
     * volatile with the double check, so other threads see only a fully built tracker.
     */
    public static volatile ConnectionTracker instance;
    /**
     * Keyed by the connection itself. bind stores the same object as value, and unbind passes that
     * value to unbindService.
     */
    public final ConcurrentHashMap<Object, ServiceConnection> connections = new ConcurrentHashMap<>();

    /**
     * Singleton-style getter
     */
    public static ConnectionTracker getInstance() {
        if (instance == null)
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        ConnectionTracker tracker = instance;
        Preconditions.checkNotNull(tracker);
        return tracker;
    }

    /**
     * See {@link Context#unbindService(ServiceConnection)}.
     */
    public void unbind(Context context, ServiceConnection serviceConnection) {
        // Forwarding and untracked connections are unbound directly
        if (serviceConnection instanceof zzt || !connections.containsKey(serviceConnection))
            try {
                // Exceptions from unbindService are swallowed, so unbinding an unbound connection
                // does nothing visible.
                context.unbindService(serviceConnection);
                // Ignore exceptions from unbindService
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
            }
        else {
            try {
                // Unbind the service with the connection that is recorded for this key
                ServiceConnection keyConnection = connections.get(serviceConnection);
                try {
                    context.unbindService(keyConnection);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
                    // Ignore exceptions from unbindService
                }
            } finally {
                // The record is dropped even if unbindService throws, so a later bind can record
                // the connection again.
                connections.remove(serviceConnection);
            }
        }
    }

    /**
     * Attempts to bind the requested service and records the service connection if binding is
     * successful.
     *
     * @return See {@link Context#bindService(Intent, ServiceConnection, int)}.
     * @see Context#bindService(Intent, ServiceConnection, int)
     */
    public boolean bind(
            Context context,
            String localClassName,
            Intent intent,
            ServiceConnection serviceConnection,
            int flags,
            Executor executor) {
        // Only intents with an explicit component are checked. Intents without one skip the
        // stopped-package check.
        final ComponentName component = intent.getComponent();
        if (component != null) {
            String appPackage = component.getPackageName();
            "com.google.android.gms".equals(appPackage);
            boolean stopped;
            try {
                // 0x200000 marks an application in the STOPPED state
                stopped = (HelperHolder.getHelper(context).getApplicationInfo(appPackage, 0).flags & 0x200000) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be found counts as not stopped, and the bind is still
                // attempted.
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                // Refuses without calling bindService and without recording the connection.
                return false;
            }
        }
        // Forwarding connections are bound without being recorded
        boolean isForwardingConnection = serviceConnection instanceof zzt;
        if (isForwardingConnection) {
            if (executor == null) {
                executor = null;
            }
            // The executor overload of bindService exists only from API 29. Older versions or a
            // null executor use the plain overload, whose callbacks arrive on the main thread.
            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                return context.bindService(
                        intent, flags, executor, serviceConnection);
            } else {
                return context.bindService(intent, serviceConnection, flags);
            }
        } else {
            // putIfAbsent keeps the first record, so binding the same connection twice leaves one
            // entry.
            ServiceConnection loggedServiceConnection =
                    connections.putIfAbsent(serviceConnection, serviceConnection);
            if (loggedServiceConnection != null) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, localClassName, intent.getAction()));
            }
            Executor execToUse = null;
            boolean binding = false;
            try {
                if (executor == null) {
                    execToUse = null;
                } else {
                    execToUse = executor;
                }
                if (Build.VERSION.SDK_INT >= 29 && execToUse != null) {
                    binding = context.bindService(intent, flags, execToUse, serviceConnection);
                } else {
                    binding = context.bindService(intent, serviceConnection, flags);
                }

            } finally {
                // Forget the connection if binding failed or threw
                if (!binding) {
                    // The two-argument remove drops the entry only while it still maps to this
                    // same connection.
                    connections.remove(serviceConnection, serviceConnection);
                }
            }
            // The result is false when the system refused the bind, and the connection is then not
            // recorded.
            return binding;
        }
    }
}
