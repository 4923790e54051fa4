/*
 * Sets up the app's third-party SDKs once per process when the application is created: Baidu
 * statistics, Baidu maps, Bugly, JPush, LitePal, WeChat and Weibo. It then sets the global
 * LoadingDialog style. The WeChat API handle is kept in a static field so other code can reach it
 * after startup.
 */
package com.ralvelio.trafficmanager;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiasuhuei321.loadingdialog.manager.StyleManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import org.litepal.LitePal;

public class MainApplication extends Application {

    /**
     * Null until onCreate runs; it is set once there and registered under the same app id it was
     * created with.
     */
    public static IWXAPI wxapi;

    @Override
    public void onCreate() {
        // Statistics are configured before super.onCreate(), ahead of every other SDK.
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        super.onCreate();
        SDKInitializer.initialize(this);
        // The map takes and returns coordinates as BD09LL, Baidu's latitude/longitude system, so
        // positions passed to the map must use it.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        LitePal.initialize(this);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        //新浪微博分享初始化
        WbSdk.install(this, new AuthInfo(this,
                "YOUR_WEIBO_APP_KEY", "https://app.example/api/weibo/call",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write," +
                        "statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        //初始化LoadingDialog
        StyleManager style = new StyleManager();
        style.Anim(false)
                .repeatTime(0)
                .contentSize(-1)
                .intercept(true);
        LoadingDialog.initStyle(style);
    }
}
