/*
 * Receives the Alipay result for one product and its popup, and moves the handling onto the UI
 * thread. The payment-method popup is always dismissed. On success it reports the purchase and
 * opens PurchaseFlow's confirmation popup, whose AlipayFinishCallback closes the activity. A
 * failed payment closes only the popup and leaves the activity open.
 */
package com.selnoza.supermemory.java.ui.login;

import android.widget.PopupWindow;

import app.analytics.HmsAnalyzer;
import app.payment.AlipayPay;

import app.goods.PurchaseFlow;
import app.goods.VipRepository;

/** 支付宝支付结果回调 */
public class AlipayCallback implements AlipayPay.PayCallback {

    public final PopupWindow window;
    public final VipRepository.VipProduct product;
    public final VipSignupActivity activity;

    public AlipayCallback(final VipSignupActivity a, final PopupWindow w, final VipRepository.VipProduct p) {
        window = w;
        product = p;
        activity = a;
    }


    private void handleAlipayResult(PopupWindow windowPop, final boolean success,
                    VipRepository.VipProduct product, String orderNo) {
        // Dismissed in both outcomes, so a failed payment returns the user to the VIP screen with
        // no popup.
        windowPop.dismiss();
        if (success) {
            HmsAnalyzer.reportPurchase(activity.getApplicationContext(), "Vip", 1);
            PurchaseFlow.showConfirmPopup(activity.binding.getRoot(), product, orderNo, new AlipayFinishCallback(this));
        }
    }

    @Override
    public void onResult(final boolean success, final String orderNo) {
        // The result may arrive on a non-main thread, and popups may only be changed on the UI
        // thread.
        activity.runOnUiThread(() -> handleAlipayResult(window, success, product, orderNo));
    }
}
