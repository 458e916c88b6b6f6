/*
 * A callback contract for starting an IntentSender with a request code, fill-in intent, flag mask
 * and values, extra flags and options.
 */
package intent;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public interface IntentSenderStarter {
    void startIntentSender(
            IntentSender remoteIntent,
            int requestCode,
            Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            Bundle options);
}
