/*
 * Makes a purchase off the caller's thread. It asks the server to prepay the chosen product,
 * builds an order string from the response, hands it to PayTask, and on success reports the order
 * to the server through notifyPaid before calling back with the order id. Failures before payment
 * and exceptions show a toast; every failure calls back with (false, null).
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import com.selnoza.supermemory.R;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.goods.VipRepository;
import config.AppConfig;
import app.widget.MarketHelper;
import app.widget.SimpleDialog;

import net.jalvovia.HttpClient;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class AlipayPay {

   public interface PayCallback { void onResult(boolean ret, String orderId); }

   public Activity activity;

   public AlipayPay(Activity activity) {
      this.activity = activity;
   }

   /**
    * Reports availability unconditionally, without looking at ctx.
    */
   public static boolean isAvailable(Context ctx) { return true; }

   public void pay2(String uid, String token, VipRepository.VipProduct product, final PayCallback cb) {
      BackgroundExecutor.getInstance().execute(() -> doPay(uid, token, product, cb));
   }

   public final void doPay(String uid, String token, VipRepository.VipProduct product, final PayCallback cb) {
      try {
         // Every variable value, including the market channel, is URL-encoded as UTF-8; positional
         // %n$s indexes tie each value to its query key.
         String url = String.format("/pay/prepay?uid=%1$s&token=%2$s&channel=%3$s&goods=%4$s&appStore=%5$s",
               URLEncoder.encode(uid, "UTF-8"),
               URLEncoder.encode(token, "UTF-8"), "alipay",
               URLEncoder.encode(product.id, "UTF-8"),
               URLEncoder.encode(MarketHelper.getInstanceFor(activity).getChannel2(), "utf-8"));
         JSONObject resJson = HttpClient.getJson(url);
         if (resJson == null || resJson.getInt("rc") != 0) {
            SimpleDialog.showToast(activity, activity.getResources().getString(R.string.alipay_net_fail),
                  2000);
            cb.onResult(false, null);
            // Logs only the path before '?', which keeps uid and token out of the log.
            Logger.warn("AliPay", "pay():ttpClient.get(): failed for url = " + url.substring(0, url.indexOf('?')));
            return;
         }

         JSONObject jsonData = resJson.getJSONObject("data");
         JSONObject jsonContent = jsonData.getJSONObject("biz_content");
         // The order id is read before the order info is built, so a missing biz_content or
         // out_trade_no throws into the catch and fails the purchase.
         String orderId = jsonContent.getString("out_trade_no");
         String orderInfo = Task.buildOrderInfo(jsonData);
         if (orderInfo == null) {
            SimpleDialog.showToast(activity, activity.getResources().getString(R.string.alipay_net_fail),
                  2000);
            cb.onResult(false, null);
            return;
         }

         PayTask payTask = new PayTask(activity);
         Map<String, String> res = payTask.payV2(orderInfo, true);
         // Only a result status of "9000" counts as paid; any other status is reported as a
         // failure with no toast.
         if (TextUtils.equals(new PayResult(res).getResultStatus(), "9000")) {
            // The server is told about the payment on this same thread before the callback runs.
            notifyPaid(uid, token, orderId, product.id);
            cb.onResult(true, orderId); // purchase successful
         } else {
            cb.onResult(false, null);
         }
      } catch (Exception e) {
         SimpleDialog.showToast(activity, activity.getResources().getString(R.string.alipay_net_fail), 2000);
         cb.onResult(false, null);
         Logger.error("AliPay", "pay(): failed", e);
      }
   }

   public final boolean notifyPaid(String uid, String token, String orderId, String product) {
      try {
         String url = String.format("/pay/notifyPaid?uid=%s&token=%s&channel=%s&goods=%s&orderId=%s",
               URLEncoder.encode(uid, "UTF-8"),
               URLEncoder.encode(token, "UTF-8"), "alipay",
               URLEncoder.encode(product, "UTF-8"),
               URLEncoder.encode(orderId, "UTF-8"));
         JSONObject resJson = HttpClient.getJson(url);
         // A null response shows the same message as a failed prepay, while a nonzero rc uses a
         // second message.
         if (resJson == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.alipay_net_fail), Toast.LENGTH_LONG).show();
            Logger.warn("AliPay", "PayReq: resJson = null");
            return false;
         }

         int rc = resJson.getInt("rc");
         // On rc 0 the data field is read as a string and passed to AppConfig.applyServices.
         if (rc == 0) {
            String data = resJson.getString("data");
            AppConfig.applyServices(data);
            return false;
         } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.alipay_net_fail2), Toast.LENGTH_LONG).show();
            Logger.warn("AliPay", "notifyPaid: rc = " + rc);
            return false;
         }
      } catch (Exception e) {
         // Exceptions here are only logged, and no toast is shown.
         Logger.error("AliPay", "notifyPaid: failed", e);
         return false;
      }
   }
}
