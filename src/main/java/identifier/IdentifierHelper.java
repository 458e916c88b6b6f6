/*
 * Static shortcuts that get the IdentifierClient instance for a context and return either its
 * identifier or whether identifiers are enabled.
 */
package identifier;

import android.content.Context;

public abstract class IdentifierHelper {

    public static String getIdentifier(Context context) {
        IdentifierClient client = IdentifierClient.getInstance(context);
        return client.getIdentifier();
    }

    public static boolean isIdentifierEnabled(Context context) {
        IdentifierClient client = IdentifierClient.getInstance(context);
        return client.isIdentifierEnabled();
    }

}
