/*
 * A content observer that passes its stored identifier type and key to the client's notifyChanged
 * on every change. If the client is null, it logs an error instead.
 */
package identifier;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {

    public int identifierType;
    public String identifierKey;
    public IdentifierClient client;

    public IdentifierObserver(IdentifierClient client, final int identifierType, final String identifierKey) {
        // A null Handler means onChange is not posted to a Looper.
        super(null);
        this.client = client;
        this.identifierType = identifierType;
        this.identifierKey = identifierKey;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (client != null) {
            client.notifyChanged(identifierType, identifierKey);
        } else {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
