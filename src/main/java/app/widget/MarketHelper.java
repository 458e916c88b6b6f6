package app.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import app.util.Logger;

import com.selnoza.supermemory.java.common.MyApp;

import java.util.HashMap;

public class MarketHelper {
    public static MarketHelper instance = null;
    public Context appContext;
    public HashMap marketPackages = new HashMap<String, String>();
    public String channel = "";

    public static void reset() {
        MarketHelper.instance = null;
    }

    /**
     * Whichever factory runs first creates the instance; later calls to either one return that
     * same instance until reset().
     */
    public static synchronized MarketHelper getInstance() {
        if (MarketHelper.instance == null) {
            MarketHelper.instance = new MarketHelper(MyApp.appContext);
        }
        return MarketHelper.instance;
    }

    public static synchronized MarketHelper getInstanceFor(Context c) {
        if (MarketHelper.instance == null) {
            MarketHelper.instance = new MarketHelper(c.getApplicationContext());
        }
        return MarketHelper.instance;
    }

    public MarketHelper(Context context) {
        this.appContext = context.getApplicationContext();

        marketPackages.put("huawei", "com.huawei.appmarket");  // 华为应用市场
        marketPackages.put("xiaomi", "com.xiaomi.market");   // 小米应用商店
        marketPackages.put("vivo", "com.bbk.appstore");   // VIVO
        marketPackages.put("oppo", "com.oppo.market");   // OPPO
        marketPackages.put("tencent", "com.tencent.android.qqdownloader");  // 应用宝
        marketPackages.put("q360", "com.qihoo.appstore");   // 360手机助手
        marketPackages.put("baidu", "com.baidu.appsearch");   // 百度手机助手
        marketPackages.put("meizu", "com.meizu.mstore");   // 魅族应用商店
        marketPackages.put("wandoujia", "com.wandoujia.phoenix2");   // 豌豆荚
        marketPackages.put("anzhi", "cn.goapk.market"); //安智市场
    }

    /**
     * The manifest meta-data value is cached in the shared instance's channel field, so the lookup
     * repeats only while that value is null or empty. On failure, the still-empty value is logged
     * and returned.
     */
    public String getChannel2() {
        if (!TextUtils.isEmpty(instance.channel)) {
            return instance.channel;
        }
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            instance.channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            Logger.error("MarketHelper", "getChannel() failed", e);
        }
        Logger.info("MarketHelper", "getChannel(): channel = " + instance.channel);
        return instance.channel;
    }

    // Return (versionName, versionCode)
    public Pair<String, Integer> getVersion() {
        // get app version
        Pair<String, Integer> versionInfo = new Pair<>("1.0", 1);
        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo packageInfo;
            // Android 13 and later need a PackageInfoFlags object, while older releases use the
            // int-flag overload. If the lookup throws, the preset ("1.0", 1) pair is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = pm.getPackageInfo(appContext.getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
                packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
            }
            versionInfo = new Pair<>(packageInfo.versionName, packageInfo.versionCode);
        } catch (Exception e) {
            Logger.error("MarketHelper", "getVersion: failed", e);
        }
        return versionInfo;
    }

    public void goMarketForSelf() {
        Context context = appContext.getApplicationContext();
        String packageName = context.getPackageName();
        goMarket(packageName);
    }

    public void goMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            if (null == packageName || packageName.trim().equals("")) {
            } else {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Exception e) {
            Logger.info("MarketActivity", "goMarket: failed with error = " + e);
            // The retry drops the package restriction so any app that handles market links can
            // take it; a second failure is only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            } catch (Exception e2) {
                Logger.error("MarketActivity", "goMarket: failed", e2);
            }
        }
    }
}
