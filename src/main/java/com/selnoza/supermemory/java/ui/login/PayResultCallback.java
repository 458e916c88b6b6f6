/*
 * Forwards the payType and popup from PurchaseFlow's purchase popup to the activity's
 * handlePayType, which starts Alipay for 1 or WeChat for 2.
 */
package com.selnoza.supermemory.java.ui.login;

import android.widget.PopupWindow;

import app.goods.PurchaseFlow;

public class PayResultCallback implements PurchaseFlow.PurchaseResultListener {

    public final VipSignupActivity activity;

    public PayResultCallback(final VipSignupActivity a) {
        activity = a;
    }

    @Override
    public void onPayResult(int payType, PopupWindow windowPop) {
        activity.handlePayType(payType, windowPop);
    }
}
