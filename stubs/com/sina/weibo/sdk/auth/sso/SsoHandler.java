/*
 * Part of the Weibo SDK stand-in: sign-in through the Weibo client. Without the client (see WbSdk.isWbInstall)
 * authorize() answers onFailure on the main looper; with it, the client's answer comes back through
 * authorizeCallBack: RESULT_OK with "uid" and "access_token" extras is a success, anything else a cancel.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Without the client this stub answers onFailure; the Weibo SDK's authorize() falls back to
     * sign-in through a web page.
     */
    public void authorize(final WbAuthListener listener) {
        if (!WbSdk.isWbInstall(activity)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(new WbConnectErrorMessage("not_installed", "Weibo client is not installed"));
                }
            });
            return;
        }
        this.listener = listener;
        Intent intent = new Intent("com.sina.weibo.action.AUTHORIZE");
        intent.setPackage("com.sina.weibo");
        activity.startActivityForResult(intent, 32973);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WbAuthListener pending = listener;
        if (pending == null) {
            return;
        }
        listener = null;
        String uid = data == null ? null : data.getStringExtra("uid");
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            pending.onSuccess(new Oauth2AccessToken(uid, token));
        } else {
            pending.cancel();
        }
    }
}
