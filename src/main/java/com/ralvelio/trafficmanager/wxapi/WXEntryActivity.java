package com.ralvelio.trafficmanager.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralvelio.trafficmanager.MainApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Started by WeChat with its answer to a request sent through MainApplication.wxapi. The code of a
 * granted sign-in is kept as "code" in the "tm" preferences, where LoginActivity reads it on resume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen has no view of its own; it hands the intent to the SDK and closes.
        MainApplication.wxapi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a granted sign-in is stored. A cancelled or denied answer, or another response
        // type, leaves any earlier "code" in place.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // apply updates the in-memory value at once and writes to disk later, so
            // LoginActivity's read on resume sees it. The file and key names must match what
            // LoginActivity reads.
            getSharedPreferences("tm", Context.MODE_PRIVATE).edit().putString("code", ((SendAuth.Resp) resp).code).apply();
        }
    }
}
