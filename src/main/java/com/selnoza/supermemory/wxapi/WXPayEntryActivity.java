/*
 * Receives payment results from the SDK. The intent delivered at creation, or later through
 * onNewIntent, is handed to the IWXAPI held by WeChatHelper, which dispatches to onReq or onResp.
 * A pay-type response is reported to WeChatHelper.onPayResult as success with its prepayId, or as
 * failure with null. Every response then closes the activity with the exit transition.
 */
package com.selnoza.supermemory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.Logger;

import wechat.WeChatHelper;

@SuppressWarnings("SameParameterValue")
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    private void closeWithAnimation() {
        finish();
        // close with the app's exit transition
        overridePendingTransition(2130772026, 2130772027);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WeChatHelper.getInstance(getApplicationContext()).getApi();

        try {
            Intent intent = getIntent();
            // Only thrown exceptions are logged here; a false result from handleIntent passes
            // silently.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            Logger.exception("WXPayEntryActivity", "onCreate() failed ", e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // api was set in onCreate; the new intent is stored first so getIntent() stays current.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.info("WXPayEntryActivity","onReq(): ignored req = " + req);
    }

    @Override
    public void onResp(BaseResp resp) {

        String prepayId;

        // Nonzero errCode means failure. Only pay-type failures reach WeChatHelper, and other
        // failed response types are dropped, though the activity still closes.
        if (resp.errCode != 0) {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // pay failed
                WeChatHelper.getInstance(getApplicationContext()).onPayResult(false, null);
            }
        } else {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // pay ok
                prepayId = ((PayResp) resp).prepayId;
                // On success the prepayId from PayResp is the only detail forwarded; errCode and
                // other response fields are not passed on.
                WeChatHelper.getInstance(getApplicationContext()).onPayResult(true, prepayId);
            } else {
                Logger.info("WXPayEntryActivity","onResp(): ignored resp = " + resp);
            }
        }
        // Closing after every response means this activity handles exactly one result per launch.
        closeWithAnimation();
    }
}
