/*
 * Sends account-registration and purchase events to the HMS HiAnalytics SDK, but only when the
 * app's market channel is "huawei". Each report builds a Bundle of predefined event keys, fetches
 * the HiAnalytics instance for the given context, and logs instead of throwing when the instance
 * is null or the call fails. init only turns on network access through NetworkAccess and does not
 * touch HiAnalytics. All members are static.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;

import app.access.NetworkAccess;
import app.util.Logger;

import config.AppConfig;
import app.widget.MarketHelper;

/**
 * The HMS analyzer.
 */
public abstract class HmsAnalyzer {
    //----------------------------------------------------------------------------------------
    // User accounts
    //----------------------------------------------------------------------------------------
    /**
     * Report user registered to HMS App Analytics.
     */
    public static void reportRegister(Context context) {
        // The channel check runs first, so on any other market no Bundle is built and the
        // analytics SDK is never called.
        if (!isHuawei(context)) {
            return;
        }

        Bundle registerBundle = new Bundle();
        // The registration method comes from AppConfig's login channel, while the account type is
        // a fixed value.
        registerBundle.putString("$RegistMethod", AppConfig.getLoginChannel());
        registerBundle.putString("$AcountType", "Normal");

        // Any exception from getting the instance or sending the event is logged and swallowed, so
        // reporting never breaks the caller.
        try {
            HiAnalyticsInstance instance = HiAnalytics.getInstance(context);
            if (instance != null) {
                instance.onEvent("$RegisterAccount", registerBundle);
            } else {
                Logger.warn(TAG, "reportPayDone: HiAnalytics.getInstance() failed");
            }
        } catch (Exception e) {
            Logger.error(TAG, "reportPayDone: failed", e);
        }
    }

    /**
     * Report user purchase event to HMS App Analytics.
     */
    public static void reportPurchase(Context context, String productId, int amount) {
        // Same channel guard as reportRegister: nothing is sent outside the "huawei" channel.
        if (!isHuawei(context)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("$ProductId", productId);
        // Unused predefined fields are sent as empty strings and quantity is fixed at 1, so each
        // call reports one item.
        bundle.putString("$ProductName", "");
        bundle.putLong("$Quantity", 1);
        bundle.putString("$CurrName", "RMB_Fen");
        // The int amount is widened unchanged, so 990 is sent as revenue 990.0 under the currency
        // label set just above.
        bundle.putDouble("$Revenue", amount);
        bundle.putString("$Place", "");
        bundle.putString("$Brand", "");
        bundle.putString("$Category", "");

        try {
            HiAnalyticsInstance instance = HiAnalytics.getInstance(context);
            if (instance != null) {
                instance.onEvent("$CompletePurchase", bundle);
            } else {
                Logger.warn(TAG, "reportPayDone: HiAnalytics.getInstance() failed");
            }
        } catch (Exception e) {
            Logger.error(TAG, "reportPayDone: failed", e);
        }
    }

    //----------------------------------------------------------------------------------------
    // Misc
    //----------------------------------------------------------------------------------------

    /**
     * Check whether the current market origin is Huawei.
     */
    public static boolean isHuawei(Context context) {
        // Putting the literal first makes a null channel give false instead of throwing.
        return "huawei".equals(MarketHelper.getInstanceFor(context).getChannel2());
    }

    /**
     * Initialize HmsAnalyzer.
     */
    public static void init(Context context) {
        try {
            // Failure here is only logged as a warning, without the exception, and init returns
            // normally.
            NetworkAccess.getInstance().setAccessEnabled(true);
        } catch (Exception e) {
            Logger.warn(TAG, "init: failed");
        }
    }

    //----------------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------------
    private static final String TAG = "HmsAnalyzer";
}
