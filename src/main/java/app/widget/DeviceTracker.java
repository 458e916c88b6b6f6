/*
 * Keeps one app-wide tracker that gathers device identifiers and sends one-time activation,
 * device-info and retention reports to the server through HttpClient. The identifier the reports
 * depend on, the OAID, arrives asynchronously. getOaid and fetchOaid return the copy stored in
 * AppConfig or start a request through OaidHelper, whose result reaches onOaidCollected. A valid
 * result is stored and triggers the reports on BackgroundExecutor. An invalid one stores "0" and
 * marks activation and device info as reported, and since "0" fails the validity check, the
 * reports that check the OAID are then skipped. Each report is sent until one request succeeds and
 * records its AppConfig flag.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnoza.supermemory.java.common.MyApp;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import net.jalvovia.HttpClient;

import config.AppConfig;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 设备信息。
 */
public class DeviceTracker implements OaidHelper.OaidCallback
{
    private static final String TAG = "DeviceTracker";

    /**
     * Created lazily by getInstance. onOaidCollected and reportActivation go through this field,
     * so getInstance must have run before them.
     */
    public static DeviceTracker instance; // 唯一实例

    // 设备IMEI
    public String imei = "";

    // 设备OAID
    public String oaid = "";

    // 本机IP
    public String ip = "";

    // UserAgent
    public String userAgent = "";

    public OaidHelper oaidHelper;

    public Context context;

    public DeviceTracker(Context context) {
        oaidHelper = new OaidHelper(this);
        this.context = context;
    }

    /**
     * Holds the application context, so the tracker never keeps an Activity alive.
     */
    synchronized
    public static DeviceTracker getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceTracker(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onOaidCollected(String oaid) {
        // Applies the same emptiness and zero rules as isOaidValid, but to the value just
        // received.
        if (isValidOaid(oaid)) {
            // Writes through the static instance, which is this object when the tracker came from
            // getInstance.
            instance.oaid = oaid;

            AppConfig.setOaid(oaid);

            Logger.info(TAG, "onOaidCollected: oaid = " + oaid);

            // Activation is only queued here if still needed. Device info and retention then run
            // in that order as one background task.
            reportActivationIfNotYet();
            BackgroundExecutor.getInstance().execute(() -> reportOnOaidReady());
        }
        else {
            // A non-empty "0" makes getOaid return it without requesting again, while the all-zero
            // check keeps every OAID-guarded report off.
            AppConfig.setOaid("0");
            AppConfig.setActivationReported(true);
            AppConfig.setDeviceInfoReported(true);

            Logger.warn(TAG, "onOaidCollected: invalid oaid = " + oaid);
        }
    }

    synchronized
    public String getImei(Activity activity)
    {
        TextUtils.isEmpty(instance.imei);
        return instance.imei;
    }

    synchronized
    public String getIp(Activity activity)
    {
        return ip;
    }

    /**
     * 外部调用的获取OAID的统一方法。
     * OAID是异步获取的，所以调用这个方法只是尝试一下，不确保有OAID返回。
     */
    synchronized
    public String getOaid()
    {
        // There are three outcomes: the persisted value, which also refreshes the in-memory copy;
        // null after starting an async request when nothing is known; or the in-memory value.
        if (!TextUtils.isEmpty(AppConfig.getOaid())) {
            // 优先使用已存储的OAID
            oaid = AppConfig.getOaid();
            return oaid;
        }
        else if (TextUtils.isEmpty(oaid)){
            // 尚无OAID时异步获取

            retrieveOaidAsync();
            // Callers must handle null, and the real value only arrives later through
            // onOaidCollected.
            return null; // 因为OAID异步返回，无法即时返回值，返回null
        }
        else {
            // 上次有用过OAID，返回
            return oaid;
        }
    }

    /**
     * The same lookup as getOaid; the activity argument is not used.
     */
    synchronized
    public String fetchOaid(Activity activity) {
        if (!TextUtils.isEmpty(AppConfig.getOaid())) {
            // 优先使用已存储的OAID
            oaid = AppConfig.getOaid();
            return oaid;
        }
        else if (TextUtils.isEmpty(oaid)){
            // 尚无OAID时异步获取

            retrieveOaidAsync();
            return null; // 因为OAID异步返回，无法即时返回值，返回null
        }
        else {
            // 上次有用过OAID，返回
            return oaid;
        }
    }

    synchronized
    public String getUserAgent(Activity activity) {
        return userAgent;
    }

    // 检查当前OAID是否有效
    synchronized
    public boolean isOaidValid() {
        if (TextUtils.isEmpty(oaid)) {
            Logger.info(TAG, "isOaidValid: oaid is empty.");
            return false;
        }

        // matches() tests the whole string, so "0000" fails here. A value such as "0000-0000"
        // passes this test but fails the next one, which accepts only zeros and dashes.
        if (oaid.matches("^0+$")) {
            // 全部都是0，无效
            Logger.warn(TAG, "isOaidValid: oaid = " + oaid);
            return false;
        }

        // 只由0和-组成的字符串，无效
        if (oaid.matches("[0\\-]+")) {
            Logger.warn(TAG, "isOaidValid: oaid is " + oaid);
            return false;
        }

        return true;
    }

    // 检查给定的OAID是否有效
    synchronized
    public boolean isValidOaid(String checkOaid) {
        if (TextUtils.isEmpty(checkOaid)) {
            Logger.warn(TAG, "isValidOaid: oaid is empty.");
            return false;
        }

        if (checkOaid.matches("^0+$")) {
            // 全部都是0，无效
            Logger.warn(TAG, "isValidOaid: oaid = " + checkOaid);
            return false;
        }

        // 只由0和-组成的字符串，无效
        if (checkOaid.matches("[0\\-]+")) {
            Logger.warn(TAG, "isValidOaid: oaid = " + checkOaid);
            return false;
        }

        return true;
    }

    /**
     * 获取OAID后执行
     */
    public final void reportOnOaidReady() {
        reportDeviceInfoToServer();
        reportRetention();
    }

    /**
     * 推送设备信息
     */
    public final void pushDeviceInfoAsync() {
        reportDeviceInfoToServer();
    }

    /**
     * 报告激活
     */
    public final void reportActivation() {
        // Locks the same object as the synchronized instance methods, so those calls wait while
        // the request is in progress.
        synchronized (instance) {
            try {
                // The channel and the OAID are URL-encoded as UTF-8 so that characters such as &
                // or = in them cannot split the query.
                JSONObject json = HttpClient.getJson(
                        String.format("/pushService/reportActivation?appStore=%1$s&oaid=%2$s",
                                URLEncoder.encode(MarketHelper.getInstanceFor(MyApp.appContext).getChannel2(), "UTF-8"), URLEncoder.encode(oaid, "UTF-8")));

                if (HttpClient.isOk(json)) {
                    Logger.info(TAG, "reportActivationIfNotYet: reported for oaid = " + oaid);

                    // The flag is set only on success; a failed or thrown request leaves it false,
                    // so the next reportActivationIfNotYet sends it again.
                    AppConfig.setActivationReported(true);
                }
                else {
                    Logger.warn(TAG, "reportActivationIfNotYet: request failed");
                }
            } catch (Exception e) {
                Logger.error(TAG, "reportActivationIfNotYet: failed", e);
            }
        }
    }

    /**
     * 打开Oppo的OAID设置界面，让用户勾选OAID。
     */
    synchronized
    public void launchOaidSetting(Context context) {
        // Starting an activity for an action that nothing handles throws, and that is caught and
        // logged here.
        try {
            Intent intent = new Intent();
            intent.setAction("oplus.intent.action.settings.OAID_MAIN");
            context.startActivity(intent);
        }
        catch (Exception e) {
            Logger.error(TAG, "oppoLaunchOaidSetting: failed", e);
        }
    }

    /**
     * 收集设备信息，并在后台上报
     */
    synchronized
    public void pushDeviceInfo(Activity activity) {
        // Cheap AppConfig checks come first, so nothing is collected when the user is not logged
        // in or the report was already sent.
        if (!AppConfig.isLoggedIn()) {
            // 未登录时跳过
            return;
        }

        if (AppConfig.isDeviceInfoReported()) {
            // 已经上传过了。
            return;
        }

        try {
            // Return values are ignored; the calls run for their side effects, and fetchOaid may
            // start the async OAID request.
            getImei(activity);
            fetchOaid(activity);

            getIp(activity);

            getUserAgent(activity);
        }
        catch (Exception e) {
            Logger.error(TAG, "pushDeviceInfo: collecting device info failed", e);
            return;
        }

        // When the OAID has not arrived yet this returns; onOaidCollected later sends device info
        // through reportOnOaidReady.
        if (!isOaidValid()) {
            Logger.info(TAG, "pushDeviceInfo: ignore as oaid not ready.");
            return;
        }

        BackgroundExecutor.getInstance().execute(() -> pushDeviceInfoAsync());
    }

    /**
     * 尚未上报时，在后台上报激活
     */
    public void reportActivationIfNotYet() {
        // Once activation succeeds, the flag makes every later call return here without network
        // work.
        if (AppConfig.isActivationReported()) {
            return;
        }

        if (!isOaidValid()) {
            Logger.info(TAG, "reportActivationIfNotYet: ignore as oaid invalid.");
            return;
        }

        BackgroundExecutor.getInstance().execute(() -> reportActivation());
    }

    /**
     * 上报设备信息
     */
    public final void reportDeviceInfoToServer() {
        // The order of the guards decides the log line only; all three must pass before the
        // request is built.
        if (!isOaidValid()) {
            Logger.info(TAG, "reportDeviceInfoToServer: ignore as oaid invalid.");
            return;
        }

        if (!AppConfig.isLoggedIn()) {
            Logger.info(TAG, "reportDeviceInfoToServer: not login yet.");
            return;
        }

        if (AppConfig.isDeviceInfoReported()) {
            Logger.info(TAG, "reportDeviceInfoToServer: already reported.");
            return;
        }

        try {
            // All seven values are URL-encoded as UTF-8 before they are put into the query string.
            JSONObject json = HttpClient.getJson(
                    String.format("/user/setDeviceInfo?uid=%1$s&token=%2$s&channel=%3$s&imei=%4$s&oaid=%5$s&ip=%6$s&userAgent=%7$s",
                            URLEncoder.encode(AppConfig.getUid(), "UTF-8"),
                            URLEncoder.encode(AppConfig.getLoginToken(), "UTF-8"),
                            URLEncoder.encode(MarketHelper.getInstanceFor(MyApp.appContext).getChannel2(), "UTF-8"),
                            URLEncoder.encode(imei, "UTF-8"),
                            URLEncoder.encode(oaid, "UTF-8"),
                            URLEncoder.encode(ip, "UTF-8"),
                            URLEncoder.encode(userAgent, "UTF-8")));

            if (HttpClient.isOk(json)) {
                Logger.info(TAG, "reportDeviceInfoToServer: reported registration for oaid = " + oaid);

                // Marked only on success, so a failure is retried by the next pushDeviceInfo or
                // OAID callback.
                AppConfig.setDeviceInfoReported(true);
            }
            else {
                Logger.warn(TAG, "reportDeviceInfoToServer: request failed");
            }
        } catch (Exception e) {
            Logger.error(TAG, "reportDeviceInfoToServer: failed", e);
        }
    }

    /**
     * 请求异步获取OAID
     */
    synchronized
    public void retrieveOaidAsync() {
        try {
            oaidHelper.requestOaid(context, true, false, false);
        }
        catch (Exception e) {
            Logger.error(TAG, "retrieveOaidAsync: failed", e);
        }
    }

    public void reportRetention() {
        // Refreshes the field through getOaid; a null result fails the validity check below.
        oaid = getOaid();
        if (!isOaidValid()) {
            Logger.info(TAG, "reportRetention: ignore as oaid invalid.");
            return;
        }

        int flaggedDays = AppConfig.getRetentionDaysReported();

        // 有安装时间且尚未上报过留存时才上报
        if (AppConfig.getInstallTime() != 0 && flaggedDays == 0) {
            // Whole days since install by integer division: 129,600,000 ms, or 1.5 days, gives 1,
            // and anything under 86,400,000 ms gives 0 and returns.
            int daysGot = (int)((Utilities.currentTimeMillis() - AppConfig.getInstallTime()) / 86400000L);
            if (daysGot < 1) {
                // 至少要安装一天
                return;
            }

            // 取渠道号，上报用
            String retentionChannel = MarketHelper.getInstance().getChannel2();

            // Without a channel the report is skipped and the flag stays 0, so a later call tries
            // again.
            if (TextUtils.isEmpty(retentionChannel)) {
                Logger.warn(TAG, "reportRetention: failed to get marketing channel aka app store name.");

                return;
            }

            try {
                // Always reports day 1 and records 1 on success, so the report is sent only once.
                JSONObject json = HttpClient.getJson(
                        String.format("/pushService/reportRetention?days=%1$d&appStore=%2$s&oaid=%3$s",
                                1, URLEncoder.encode(retentionChannel, "UTF-8"), URLEncoder.encode(oaid, "UTF-8")));

                if (HttpClient.isOk(json)) {
                    AppConfig.setRetentionDaysReported(1);
                }
                else {
                    Logger.warn(TAG, "reportRetentionDays: request failed");
                }
            } catch (Exception e) {
                Logger.error(TAG, "reportRetentionDays: failed", e);
            }
        }
    }
}
