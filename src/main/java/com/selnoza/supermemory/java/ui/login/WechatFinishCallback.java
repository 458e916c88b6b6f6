/*
 * Listens to the confirmation popup shown after a successful WeChat payment. On any result it
 * dismisses that popup and finishes the owning activity with the fade/shrink exit animation.
 * payType is not used.
 */
package com.selnoza.supermemory.java.ui.login;

import android.widget.PopupWindow;

import com.selnoza.supermemory.R;

import app.goods.PurchaseFlow;

public class WechatFinishCallback implements PurchaseFlow.PurchaseResultListener {

    public final WechatPayCallback owner;

    public WechatFinishCallback(WechatPayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPayResult(int payType, PopupWindow windowPop) {
        windowPop.dismiss();
        owner.activity.finish();
        owner.activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_shrink_rotate_disappear);
    }
}
