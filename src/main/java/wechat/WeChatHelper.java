/*
 * Runs WeChat sign-in and payment: it fetches the app id and signed request fields from the
 * server, registers that app id with the OpenSDK, and then hands the request to WeChat. The
 * caller's callback waits in a field until WeChat answers through onAuthResult or onPayResult.
 * Those methods take the callback and clear the field before using it, so each request is answered
 * at most once. Sign-in then trades the auth code for a sign-on on a background thread. A paid
 * order is confirmed to the server, using the uid, token and goods that prepay saved, before the
 * callback hears of success.
 */
package wechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.goods.VipRepository;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.widget.MarketHelper;
import config.AppConfig;

import net.jalvovia.HttpClient;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * WeChat sign-in and pay through the WeChat OpenSDK. The app id and the signed requests come from
 * the server (/auth/getAuthParams, /pay/prepay); WeChat answers through the wxapi activities,
 * which hand the result to onAuthResult / onPayResult; the server then turns the auth code into a
 * sign-on (/auth/getAuthUserInfo) and confirms the payment (/pay/notifyPaid).
 */
public class WeChatHelper {
    private static final String TAG = "WeChatHelper";

    /** success: authorised and signed on; isNewer: a new account was created. */
    public interface AuthCallback {
        void onResult(boolean success, boolean isNewer);
    }

    /** message: the order id when paid, null otherwise. */
    public interface PayCallback {
        void onResult(boolean success, String message);
    }

    /**
     * Created once by getInstance. The pending callbacks and pay fields live on the object, so a
     * request and its answer must go through the same instance.
     */
    public static WeChatHelper instance;

    public final Context context;
    public final IWXAPI api;
    /**
     * Set by sendAuth just before the request goes out, then taken and cleared by onAuthResult. A
     * second sendAuth before the answer replaces the first callback, and the first is then never
     * called.
     */
    public AuthCallback authCallback;
    public PayCallback payCallback;
    /**
     * Saved by prepay and read by notifyPaid. A later prepay overwrites them, so notifyPaid
     * reports whatever the latest prepay stored.
     */
    public String payUid;
    public String payToken;
    public String payGoods;

    public WeChatHelper(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        // No app id is given here; sendAuth and prepay each register the one the server sends
        // before they send a request.
        api = WXAPIFactory.createWXAPI(this.context, null, true);
    }

    /**
     * Synchronized so two threads cannot each build a helper. Only the first caller's context is
     * used; later contexts are ignored.
     */
    public static synchronized WeChatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatHelper(context);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * WeChat is there and new enough to pay.
     */
    public boolean isWeChatSupported() {
        // Being installed is not enough; the installed WeChat's API level must also reach the
        // OpenSDK's pay threshold.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * Something on the device opens weixin:// links.
     */
    public boolean isWechatAvailable() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Blocks on the network, so call it off the main thread. Returns whether the request went out
     * to WeChat; the callback is called later through onAuthResult.
     */
    public boolean sendAuth(AuthCallback callback) {
        try {
            JSONObject res = HttpClient.getJson("/auth/getAuthParams?channel=wechat");
            if (!HttpClient.isOk(res)) {
                Logger.warn(TAG, "sendAuth: getAuthParams failed");
                return false;
            }
            JSONObject data = res.getJSONObject("data");
            // The app id is registered before sendReq, because WeChat checks requests against the
            // registered id.
            api.registerApp(data.getString("appid"));

            SendAuth.Req req = new SendAuth.Req();
            // These defaults apply only when the server's data omits scope or state.
            req.scope = data.optString("scope", "snsapi_userinfo");
            req.state = data.optString("state", "");
            // Stored before sendReq so that an answer arriving quickly still finds the callback.
            authCallback = callback;
            // True means only that WeChat accepted the request; the outcome comes later through
            // onAuthResult.
            return api.sendReq(req);
        } catch (Exception e) {
            Logger.error(TAG, "sendAuth: failed", e);
            return false;
        }
    }

    /**
     * code is the WeChat auth code, null when not authorised.
     */
    public void onAuthResult(boolean authorized, String code) {
        // Taking and then clearing the field means a duplicate or late answer finds null and is
        // ignored.
        AuthCallback callback = authCallback;
        authCallback = null;
        if (callback == null) {
            return;
        }
        // A refusal or a missing code is reported straight away on the caller's thread, as (false,
        // false).
        if (!authorized || code == null) {
            callback.onResult(false, false);
            return;
        }
        // signOn blocks on the network, so it runs on the background executor, and the callback is
        // then called on that thread.
        BackgroundExecutor.getInstance().execute(() -> signOn(code, callback));
    }

    public final void signOn(String code, AuthCallback callback) {
        try {
            String url = String.format("/auth/getAuthUserInfo?channel=%s&authCode=%s&appStore=%s",
                    "wechat",
                    URLEncoder.encode(code, "UTF-8"),
                    URLEncoder.encode(MarketHelper.getInstanceFor(context).getChannel2(), "utf-8"));
            JSONObject res = HttpClient.getJson(url);
            if (!HttpClient.isOk(res)) {
                Logger.warn(TAG, "signOn: getAuthUserInfo failed");
                callback.onResult(false, false);
                return;
            }
            // 0 = failed, 1 = signed on, 2 = signed on with a new account
            int ret = AppConfig.applySignOn(res.getJSONObject("data"));
            // For example, ret 2 gives (true, true) and ret 1 gives (true, false); any other value
            // gives (false, false).
            callback.onResult(ret == 1 || ret == 2, ret == 2);
        } catch (Exception e) {
            Logger.error(TAG, "signOn: failed", e);
            callback.onResult(false, false);
        }
    }

    /**
     * Asks the server for a signed prepay order and hands it to WeChat; the callback is called
     * with the result, through onPayResult when the request reached WeChat.
     */
    public void pay(String uid, String token, VipRepository.VipProduct product, PayCallback callback) {
        // prepay blocks on the network, so it runs in the background, and the callback may be
        // called from that thread.
        BackgroundExecutor.getInstance().execute(() -> prepay(uid, token, product.id, callback));
    }

    public final void prepay(String uid, String token, String goods, PayCallback callback) {
        try {
            // Positional indexes fix which argument fills each slot; channel is always "wechat".
            String url = String.format("/pay/prepay?uid=%1$s&token=%2$s&channel=%3$s&goods=%4$s&appStore=%5$s",
                    URLEncoder.encode(uid, "UTF-8"),
                    URLEncoder.encode(token, "UTF-8"), "wechat",
                    URLEncoder.encode(goods, "UTF-8"),
                    URLEncoder.encode(MarketHelper.getInstanceFor(context).getChannel2(), "utf-8"));
            JSONObject res = HttpClient.getJson(url);
            if (!HttpClient.isOk(res)) {
                Logger.warn(TAG, "prepay: request failed");
                callback.onResult(false, null);
                return;
            }
            JSONObject data = res.getJSONObject("data");
            // Every field is copied exactly as the server sent it, including sign, since WeChat
            // verifies them as a set.
            PayReq req = new PayReq();
            req.appId = data.getString("appid");
            req.partnerId = data.getString("partnerid");
            req.prepayId = data.getString("prepayid");
            req.packageValue = data.getString("package");
            req.nonceStr = data.getString("noncestr");
            req.timeStamp = data.getString("timestamp");
            req.sign = data.getString("sign");
            // The app id is taken from the order itself, so the order's id is the one registered.
            api.registerApp(req.appId);

            // Saved before sendReq, so that onPayResult and notifyPaid can find them when WeChat
            // answers.
            payUid = uid;
            payToken = token;
            payGoods = goods;
            payCallback = callback;
            // If the request never reached WeChat, the callback is cleared so a stray answer is
            // ignored, and failure is reported at once.
            if (!api.sendReq(req)) {
                payCallback = null;
                callback.onResult(false, null);
            }
        } catch (Exception e) {
            Logger.error(TAG, "prepay: failed", e);
            callback.onResult(false, null);
        }
    }

    /**
     * prepayId identifies the order when paid, null otherwise. As with Alipay, a paid order is
     * confirmed to the server (which answers with the services now owned) before the callback
     * reports success.
     */
    public void onPayResult(boolean paid, String prepayId) {
        // This is the same take-and-clear as in onAuthResult, so each payment is reported once.
        PayCallback callback = payCallback;
        payCallback = null;
        if (callback == null) {
            return;
        }
        if (!paid || prepayId == null) {
            callback.onResult(false, null);
            return;
        }
        // notifyPaid logs its own failures instead of throwing, so the callback reports success
        // whatever the server answered.
        BackgroundExecutor.getInstance().execute(() -> {
            notifyPaid(prepayId);
            callback.onResult(true, prepayId);
        });
    }

    public final void notifyPaid(String orderId) {
        try {
            String url = String.format("/pay/notifyPaid?uid=%s&token=%s&channel=%s&goods=%s&orderId=%s",
                    URLEncoder.encode(payUid, "UTF-8"),
                    URLEncoder.encode(payToken, "UTF-8"), "wechat",
                    URLEncoder.encode(payGoods, "UTF-8"),
                    URLEncoder.encode(orderId, "UTF-8"));
            JSONObject res = HttpClient.getJson(url);
            if (HttpClient.isOk(res)) {
                // The server's data field is passed on as a string.
                AppConfig.applyServices(res.getString("data"));
            } else {
                Logger.warn(TAG, "notifyPaid: request failed");
            }
        } catch (Exception e) {
            Logger.error(TAG, "notifyPaid: failed", e);
        }
    }
}
