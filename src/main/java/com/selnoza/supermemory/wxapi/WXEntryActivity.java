/*
 * Receives SDK callbacks. On creation, or when a new intent arrives, it passes the intent to the
 * IWXAPI taken from WeChatHelper, and the SDK calls back onReq or onResp on this activity. Only
 * authorization responses are forwarded to WeChatHelper.onAuthResult, as success with the returned
 * code or as failure with null. Every response then finishes the activity with an exit transition.
 */
package com.selnoza.supermemory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.Logger;

import wechat.WeChatHelper;

/**
 * @noinspection SameParameterValue
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Assigned in onCreate; onNewIntent uses it without a null check, relying on onCreate having
     * run first.
     */
    public IWXAPI api;

    /**
     * overridePendingTransition must follow finish() directly so that its animation pair replaces
     * the default one for this close.
     */
    public final void closeWithAnimation() {
        finish();
        // close with the app's exit transition
        overridePendingTransition(2130772026, 2130772027);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("WXEntryActivity", "onCreate");

        api = WeChatHelper.getInstance(getApplicationContext()).getApi();

        try {
            Intent intent = getIntent();
            // A false return means the SDK found nothing in the intent to dispatch; this is only
            // logged, and no callback follows.
            if (!api.handleIntent(intent, this)) {
                Logger.error("WXEntryActivity", "onCreate: api.handleIntent() failed");
            }
        } catch (Exception e) {
            Logger.exception("WXEntryActivity", "onCreate() failed ", e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("WXEntryActivity", "onNewIntent");
        // setIntent makes later getIntent() calls see this intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {
        Logger.info("WXEntryActivity","onReq(): ignored req = " + req);
    }

    // 发送到微信请求的响应结果将回调到onResp方法
    @Override
    public void onResp(BaseResp resp) {

        String token;

        Logger.info("WXEntryActivity","onResp: resp.errCode = " + resp.errCode);
        // Any nonzero errCode counts as failure. Only auth-type failures are reported, always with
        // a null code, and failures of other types are dropped.
        if (resp.errCode != 0) {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // login failed
                WeChatHelper.getInstance(getApplicationContext()).onAuthResult(false,
                        null);
            }
        } else {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // login ok
                token = ((SendAuth.Resp) resp).code;
                // The code field of the SendAuth response is what WeChatHelper receives as the
                // token on success.
                WeChatHelper.getInstance(getApplicationContext()).onAuthResult(true,
                                    token);
            }
            else {
                Logger.info("WXEntryActivity","onResp(): ignored resp = " + resp);
            }
        }

        // Runs for failed and ignored responses too, so each onResp call ends this activity.
        closeWithAnimation();
    }

}
