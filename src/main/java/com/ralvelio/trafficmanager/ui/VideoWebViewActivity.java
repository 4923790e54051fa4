/*
 * Shows one news item, passed in the intent extra "news", as HTML in a WebView with its title and
 * date above it, and offers a toolbar share menu for WeChat chat, WeChat Moments and Weibo.
 * initViews wires the menu, configures the WebView and registers the Weibo share handler, and only
 * then reads the news item. The menu listener reads that item again each time it fires. WeChat
 * shares go through shareWeb using the shared MainApplication.wxapi instance. Weibo shares are
 * built by getWebpageObj, and their outcome comes back through onNewIntent into the
 * WbShareCallback methods.
 */
package com.ralvelio.trafficmanager.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.MainApplication;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class VideoWebViewActivity extends BaseActivity implements WbShareCallback {

    @BindView(R.id.tvContent)
    WebView webView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvDate)
    TextView tvDate;
    /**
     * News item read from the intent in initViews; it is null until then, and the share listeners
     * dereference it when a menu item is tapped.
     */
    private ETCNews mData;

    /**
     * Created and registered in initViews; onNewIntent passes Weibo share results through it, so
     * it must exist before any Weibo share returns.
     */
    private WbShareHandler wbHandler;

    @Override
    public int getLayout() {
        return R.layout.activity_trip_deal_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbar.inflateMenu(R.menu.menu_share);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The tapped item's position picks the target: 0 sends to a WeChat chat, 1 to
                // WeChat Moments and 2 to Weibo; any other index does nothing.
                new android.support.v7.app.AlertDialog.Builder(VideoWebViewActivity.this).setTitle("分享")
                        .setItems(new String[]{"分享到微信好友", "分享到微信朋友圈", "分享到微博"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // Checked here so the dialog can return early with a toast;
                                    // shareWeb repeats the same check before it sends.
                                    if (!MainApplication.wxapi.isWXAppInstalled()) {
                                        toast("您还未安装微信");
                                        return;
                                    }
                                    // The link, title and summary come from mData at click time,
                                    // and the thumbnail is the launcher icon, decoded again on
                                    // every tap.
                                    shareWeb(VideoWebViewActivity.this, SendMessageToWX.Req.WXSceneSession,
                                            "YOUR_WECHAT_APP_ID",
                                            mData
                                                    .getDetailLink(), mData.getTitle(), mData.getSummary(),
                                            BitmapFactory
                                                    .decodeResource(getResources(), R.mipmap.ic_launcher));
                                }else if(which == 1){
                                    if (!MainApplication.wxapi.isWXAppInstalled()) {
                                        toast("您还未安装微信");
                                        return;
                                    }
                                    shareWeb(VideoWebViewActivity.this,  SendMessageToWX.Req.WXSceneTimeline,
                                            "YOUR_WECHAT_APP_ID",
                                            mData
                                                    .getDetailLink(), mData.getTitle(), mData.getSummary(),
                                            BitmapFactory
                                                    .decodeResource(getResources(), R.mipmap.ic_launcher));
                                } else if (which == 2) {
                                    if (!WbSdk.isWbInstall(VideoWebViewActivity.this)) {
                                        toast("您还未安装微博客户端");
                                        return;
                                    }
                                    // Weibo takes a WeiboMultiMessage that wraps a webpage object;
                                    // the outcome arrives later through onNewIntent and the
                                    // WbShareCallback methods.
                                    WeiboMultiMessage multiMessage = new WeiboMultiMessage();
                                    multiMessage.mediaObject = getWebpageObj();
                                    wbHandler.shareMessage(multiMessage, true);
                                }
                            }
                        }).create().show();
                return true;
            }
        });
        // The WebView is configured before any content is loaded below, so its settings and
        // clients apply to the first page.
        initWebView();

        wbHandler = new WbShareHandler(this);
        wbHandler.registerApp();
        // The extra must be an ETCNews under the key news; if it is missing, mData is null and the
        // next line throws.
        mData = (ETCNews) getIntent().getSerializableExtra("news");
        tvTitle.setText(mData.getTitle());
        tvDate.setText(mData.getCreateTime());

        // The HTML is loaded from a string; with a null base URL, relative links and images in it
        // have no page address to resolve against.
        webView.loadDataWithBaseURL(null, mData.getContent(), "text/html", "utf-8", null);
    }


    private void initWebView() {
        WebChromeClient wvcc = new WebChromeClient();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false); // 不允许访问文件
        settings.setSupportZoom(true); // 支持缩放
        settings.setLoadWithOverviewMode(true);
        // With LOAD_NO_CACHE every load goes to the network, so reopening a page fetches it again
        // rather than reusing a stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存
        webView.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient() {
            // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(wvc);
        // This client replaces the one set above. Its loading view is an empty full-size
        // FrameLayout, and both custom-view callbacks are empty, so a full-screen video view
        // handed over by the page is never attached anywhere.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(VideoWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
            }
        });
    }


    /**
     * Builds the Weibo payload with a fresh GUID on each call, the news title, the detail link as
     * both description and action URL, the summary as the default post text, and the launcher icon
     * as thumbnail.
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mData.getTitle();
        mediaObject.description = mData.getDetailLink();

        mediaObject.defaultText = mData.getSummary();
        // 设置 Bitmap 类型的缩略图到网页对象里
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        mediaObject.actionUrl = mData.getDetailLink();

        return mediaObject;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns to this activity with a new intent; doResultIntent reads it and
        // calls onWbShareSuccess, onWbShareCancel or onWbShareFail on this activity.
        wbHandler.doResultIntent(intent, this);
    }


    @Override
    public String getBarTitle() {
        return "资讯详情";
    }


    /**
     * Sends a webpage card to WeChat; type is the scene constant, WXSceneSession for a chat or
     * WXSceneTimeline for Moments. The link is wrapped in a WXWebpageObject, inside a
     * WXMediaMessage, inside a SendMessageToWX.Req.
     */
    public void shareWeb(Context context, int type, String appId, String webUrl, String title, String
            content, Bitmap bitmap) {
        IWXAPI api = MainApplication.wxapi;

        if (!api.isWXAppInstalled()) {
            toast("您还没有安装微信");
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = content;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is a fixed label, so every request sent from here carries the same
        // value.
        req.transaction = "webpage";
        req.message = msg;
        req.scene = type;
        // sendReq only hands the request off to the WeChat app; this method returns without
        // waiting for a result.
        api.sendReq(req);
    }

    @Override
    public void onWbShareSuccess() {
        // Only success gives feedback; a cancelled or failed share leaves the screen unchanged.
        toast("分享成功");
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }
}
