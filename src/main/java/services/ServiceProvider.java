package services;

import android.content.Context;

import java.util.List;

/**
 * Supplies a list of services and can initialize them for a context.
 */
public interface ServiceProvider {
    void initialize(Context ctx);

    /**
     * Returns a raw list; the element type is not fixed by this interface.
     */
    List getServices(Context ctx);
}
