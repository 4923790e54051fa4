/*
 * Part of the Weibo SDK stand-in: share through the Weibo client. shareMessage() hands the message to the client
 * when it is installed; the client's answer comes back as a new Intent that
 * doResultIntent() reads: extra "_weibo_resp_errcode" 0 success, 1 cancel, 2 failure (no answer = cancel).
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public static final String EXTRA_RESULT_CODE = "_weibo_resp_errcode";

    private final Activity activity;
    private boolean registered;
    private WeiboMultiMessage pending;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    /**
     * clientOnly is ignored here; in the Weibo SDK, false lets a share go through a web page when
     * the client is missing.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered) {
            throw new IllegalStateException("registerApp() first");
        }
        pending = message;
        if (!WbSdk.isWbInstall(activity)) {
            // no client to hand the message to, so no answer comes
            return;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
        intent.setPackage("com.sina.weibo");
        if (message.mediaObject != null) {
            intent.putExtra("title", message.mediaObject.title);
            intent.putExtra("url", message.mediaObject.actionUrl);
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || pending == null) {
            return;
        }
        pending = null;
        switch (intent.getIntExtra(EXTRA_RESULT_CODE, 1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 2:
                callback.onWbShareFail();
                break;
            default:
                callback.onWbShareCancel();
                break;
        }
    }
}
