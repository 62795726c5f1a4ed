/*
 * WeChat's callbacks reach this page by intent: onCreate and onNewIntent both hand the intent to
 * the SDK's handleIntent, which then calls back onResp or onReq on this object.
 */
package com.mobile.oftenhome.passenger.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.passenger.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this page with the pay result. It tells the cashier (OrderPaySettle's receiver) by the
 * broadcast below, "type" "true" when paid, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent so later getIntent calls see the new result rather than the
        // first launch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are broadcast; any other response type still closes the page below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("com.mobile.oftenhome.passenger.wxapi.action");
            // Any errCode other than ERR_OK, such as a cancel or a failure, is reported as
            // "false".
            intent.putExtra("type", resp.errCode == BaseResp.ErrCode.ERR_OK ? "true" : "false");
            sendBroadcast(intent);
        }
        finish();
    }
}
