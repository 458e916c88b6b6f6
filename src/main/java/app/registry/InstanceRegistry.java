package app.registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.agconnect.AGConnectOptions;
import app.instances.PackageInstance;

/**
 * Keeps one instance per package name.
 */
public abstract class InstanceRegistry implements AGConnectOptions {
    /**
     * A lock that is used when accessing {@link #instances}.
     */
    public static final Object lock = new Object();
    /**
     * Guarded by lock; a HashMap is not thread-safe on its own.
     */
    public static final Map<String, InstanceRegistry> instances = new HashMap<>();

    /**
     * Gets the instance for the package of the given context, preferring the application context.
     *
     * @param context A valid {@link Context}.
     */
    public static InstanceRegistry getInstance(Context context) {
        // The application context is preferred so a stored instance does not hold on to an
        // activity.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        return getInstanceForPackage(applicationContext, applicationContext.getPackageName());
    }

    public static InstanceRegistry getInstanceForPackage(Context context, String pkgName) {
        InstanceRegistry instance;
        // The lookup and insert share one lock so two threads cannot each create an instance for
        // the same package.
        synchronized (lock) {
            instance = instances.get(pkgName);
            if (instance == null) {
                instance = new PackageInstance(context, pkgName);
                instances.put(pkgName, instance);
            }
        }
        return instance;
    }
}
