/*
 * Carries a Context and a package name as an InstanceRegistry entry; both are fixed in the
 * constructor and keep the references passed in.
 */
package app.instances;

import android.content.Context;

import app.registry.InstanceRegistry;

/**
 * The registry entry kept for one package name.
 */
public class PackageInstance extends InstanceRegistry {
    public final Context context;
    public final String packageName;

    public PackageInstance(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }
}
