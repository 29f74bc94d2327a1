/*
 * Creates startup components in dependency order, once per class, for a single lazily built
 * instance. discoverComponents reads a metadata Bundle, keeps keys whose value equals a resource
 * string and that name Initializer subtypes, then hands each to initializeComponent. That method
 * instantiates the class by reflection, first initializing any listed dependency not yet in
 * components, then stores the create() result there so later requests reuse it. A set of classes
 * still being built, shared across one discovery pass, detects dependency cycles.
 */
package app.startup;

import androidx.startup.StartupException;

import androidx.startup.Initializer;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet<Class<? extends Initializer>> discoveredClasses;
    public final HashMap<Class<?>, Object> components;

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet<>();
        this.components = new HashMap<>();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        // Metadata entries whose value equals this resource string name component classes
        String marker = appContext.getString(2131820579);
        // A null bundle discovers and initializes nothing.
        if (bundle != null) {
            try {
                // One in-progress set serves every root, so a cycle running through separate
                // discovered classes is still caught.
                HashSet<Class<?>> initializing = new HashSet<>();
                for (String key : bundle.keySet()) {
                    HashSet<Class<? extends Initializer>> discovered = discoveredClasses;
                    if (marker.equals(bundle.getString(key, null))) {
                        Class<?> componentClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(componentClass)) {
                            discovered.add((Class<? extends Initializer>) componentClass);
                        }
                    }
                }
                for (Class<? extends Initializer> discoveredClass : discoveredClasses) {
                    initializeComponent(discoveredClass, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initializeComponent(Class componentClass, HashSet initializing) {
        boolean isTracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (isTracingEnabled) {
                Trace.beginSection(componentClass.getSimpleName());
            }
            // Example: A lists B and B lists A; A enters the set, B enters it, then B's request
            // for A finds A already there and throws.
            if (initializing.contains(componentClass)) {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }
            HashMap initialized = components;
            Object result;
            if (!initialized.containsKey(componentClass)) {
                initializing.add(componentClass);
                try {
                    Initializer component = (Initializer) componentClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class<?> next = (Class<?>) it.next();
                            if (!initialized.containsKey(next)) {
                                initializeComponent(next, initializing);
                            }
                        }
                    }
                    result = component.create(appContext);
                    // Removed before caching so a later request for this class reaches the cache
                    // rather than the cycle check.
                    initializing.remove(componentClass);
                    initialized.put(componentClass, result);
                } catch (Throwable t) {
                    // Every failure, including a nested cycle error or a missing no-arg
                    // constructor, surfaces as StartupException.
                    throw new StartupException(t);
                }
            } else {
                result = initialized.get(componentClass);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
