/*
 * Runs a login through the payment SDK off the caller's thread. It fetches auth parameters from
 * the server, passes the built auth string to AuthTask, checks the result, then exchanges the
 * returned auth code for user info and applies that through AppConfig.applySignOn. Each failure
 * path and any exception reports (false, false) to the callback; success reports true, with signOn
 * true only when applySignOn returns 2.
 */
package app.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import app.util.BackgroundExecutor;
import app.util.Logger;
import config.AppConfig;
import app.widget.MarketHelper;

import net.jalvovia.HttpClient;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class AlipayAuth {

   public interface AuthCallback { void onResult(boolean ret, boolean signOn); }

   public Activity activity;

   public AlipayAuth(Activity activity) {
      this.activity = activity;
   }

   /**
    * The callback is invoked on the executor's thread, not on the thread that called authorize2.
    */
   public void authorize2(final AuthCallback cb) {
      BackgroundExecutor.getInstance().execute(() -> doAuthorize(cb));
   }

   public final void doAuthorize(AuthCallback cb) {
      try {
         String url = String.format("/auth/getAuthParams?channel=%s", "alipay");
         JSONObject resJson = HttpClient.getJson(url);
         if (resJson == null || resJson.getInt("rc") != 0) {
            cb.onResult(false, false);
            Logger.warn("AliAuth", "authorize():HttpClient.get(): failed for url = " + url);
            return;
         }

         JSONObject jsonData = resJson.getJSONObject("data");
         String authInfo = Task.buildAuthInfo(jsonData);
         if (authInfo == null) {
            cb.onResult(false, false);
            return;
         }

         AuthTask authTask = new AuthTask(activity);
         // authV2 returns its result map only once the auth flow has finished, so this call must
         // stay off the UI thread.
         Map<String, String> res = authTask.authV2(authInfo, true);
         AuthResult authResult = new AuthResult(res, true);
         if (!TextUtils.equals(authResult.getResultStatus(), "9000") ||
               !TextUtils.equals(authResult.getResultCode(), "200")) {
            cb.onResult(false, false);
            return;
         }

         String appAuthCode = authResult.getAuthCode();
         // A null, empty or whitespace-only auth code counts as failure.
         if (appAuthCode == null || appAuthCode.trim().length() == 0) {
            cb.onResult(false, false);
            return;
         }

         // Now get user information
         String url2 = String.format("/auth/getAuthUserInfo?channel=%s&authCode=%s&appStore=%s",
               "alipay",
               URLEncoder.encode(appAuthCode, "UTF-8"),
               URLEncoder.encode(MarketHelper.getInstanceFor(activity.getApplicationContext()).getChannel2(), "utf-8"));

         JSONObject resJson2 = HttpClient.getJson(url2);
         if (resJson2 == null || resJson2.getInt("rc") != 0) {
            cb.onResult(false, false);
            // Only the path before '?' is logged, so the auth code in the query never reaches the
            // log.
            Logger.warn("AliAuth", "authorize():HttpClient.get(): failed for url = "
                  + url2.substring(0, url2.indexOf('?')));
            return;
         }

         JSONObject jsonData2 = resJson2.getJSONObject("data");
         int ret = AppConfig.applySignOn(jsonData2);
         // Return codes: 0 fails, 1 succeeds without sign-on, 2 succeeds with sign-on, and any
         // other value fails.
         if (0 == ret) {
            cb.onResult(false, false);
            Logger.warn("AliAuth", "authorize():setSignOn(): failed");
         } else if (2 == ret) {
            cb.onResult(true, true);
         } else if (1 == ret) {
            cb.onResult(true, false);
         } else {
            cb.onResult(false, false);
            Logger.warn("AliAuth", "authorize(): unknown return code from setSignOn()");
         }
      } catch (Exception e) {
         cb.onResult(false, false);
         Logger.error("AliAuth", "authorize(): failed", e);
      }
   }
}
