/*
 * Exercises the login screen's password, WeChat and Weibo paths through Robolectric against the
 * server chosen by useServer(). The @Before builds a fresh LoginActivity for each test and keeps
 * its controller, so tests can pause and resume it. Resuming is what makes the screen consume an
 * auth code left in the shared preferences under "code", whether WXEntryActivity wrote it or the
 * test did. A successful login is checked through the stored preferences and the result intent. A
 * social login with no account is checked through the BindAccountActivity intent it starts.
 */
package com.ralvelio.trafficmanager.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.BindAccountActivity;
import com.ralvelio.trafficmanager.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ralvelio.trafficmanager.ui.AccountScreens.alias;
import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.click;
import static com.ralvelio.trafficmanager.ui.AccountScreens.deliverWeibo;
import static com.ralvelio.trafficmanager.ui.AccountScreens.prefs;
import static com.ralvelio.trafficmanager.ui.AccountScreens.type;
import static com.ralvelio.trafficmanager.ui.AccountScreens.useServer;
import static com.ralvelio.trafficmanager.ui.AccountScreens.weiboUid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    private Application app;

    @Before
    public void setUp() {
        // The server is selected before the activity is built, so the screen is created with the
        // working address.
        useServer();
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void passwordLoginStoresTheUserAndCloses() throws Exception {
        type(activity, R.id.etUserName, "13800000000");
        type(activity, R.id.etPwd, "123456");
        click(activity, R.id.btnSubmit);
        // A successful login finishes the activity, so waiting on isFinishing also waits for the
        // server reply before the preferences are read.
        await(activity::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals("示例用户", prefs().getString("name", null));
        assertFalse(prefs().getString("token", "").isEmpty());
        assertFalse(prefs().getString("uid", "").isEmpty());
        assertTrue(prefs().getBoolean("etc", false) && prefs().getBoolean("road", false) && prefs().getBoolean("weather", false));
        assertTrue(alias().startsWith("tm"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("示例用户", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void refusesEmptyFieldsAndShowsTheServersMessage() {
        // The first two toasts are asserted with no await, so both empty-field checks must happen
        // on the click itself, before any request. The wrong-password message comes from the
        // server and does need the await.
        click(activity, R.id.btnSubmit);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etUserName, "13800000000");
        click(activity, R.id.btnSubmit);
        assertEquals("请填写用户密码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.etPwd, "wrong");
        click(activity, R.id.btnSubmit);
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void wechatCodeFromTheCallbackCompletesTheLogin() {
        click(activity, R.id.wechatLogin);
        // With no package named com.tencent.mm installed, the click only shows a toast. Installing
        // a PackageInfo with that name makes the next click start an activity in that package.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        click(activity, R.id.wechatLogin);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // WeChat answers the sign-in by starting the app's callback activity
        SendAuth.Resp resp = new SendAuth.Resp();
        // nanoTime gives each run a different code value.
        resp.code = "auth" + System.nanoTime();
        resp.state = "traffic_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // MMessageActV2.send delivers the response bundle to the package named by targetPkgName.
        // The asserts below require that delivery to start WXEntryActivity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        assertTrue(MMessageActV2.send(app, args));
        Intent callback = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
        // WXEntryActivity must finish during setup and leave resp.code in the preferences for
        // LoginActivity to read.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
        assertEquals(resp.code, prefs().getString("code", null));

        // Pausing and resuming makes the login screen consume the stored code. The code is removed
        // at once, while the bind screen is started only after the server replies.
        controller.pause().resume();
        assertNull(prefs().getString("code", null));
        // the openid has no account yet: it goes on to be bound
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(LoginActivity.LOGIN_WECHAT, bind.getIntExtra("type", 0));
        // The bind screen is given a code that starts with wx, not the raw auth code.
        assertTrue(bind.getStringExtra("code").startsWith("wx"));
    }

    @Test
    public void socialLoginsReportAnUnreachableServer() {
        // Only the setup runs with the address the test expects to be unreachable. The finally
        // restores the server even if setup throws. The offline activity still fails afterwards,
        // so it must keep the address it was created with.
        System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        ActivityController<LoginActivity> offline;
        try {
            offline = Robolectric.buildActivity(LoginActivity.class).setup();
        } finally {
            useServer();
        }
        // commit() writes the code synchronously, so the resume below finds it.
        prefs().edit().putString("code", "auth" + System.nanoTime()).commit();
        offline.pause().resume();
        // Resuming with a stored code makes the WeChat path fail first, which gives the first
        // network-error toast.
        await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));

        String uid = weiboUid();
        click(offline.get(), R.id.weboLogin);
        deliverWeibo(offline.get(), uid);
        // The latest toast already has the same text from the WeChat failure, so waiting for a
        // count of two is what waits for the Weibo attempt's own toast.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.get().isFinishing());
    }

    @Test
    public void weiboUidLogsIn() {
        click(activity, R.id.weboLogin);
        // Before weiboUid() the click only reports that the client is missing. The same click
        // afterwards is answered through deliverWeibo with that uid.
        assertEquals("您还未安装微博客户端", ShadowToast.getTextOfLatestToast());

        String uid = weiboUid();
        click(activity, R.id.weboLogin);
        deliverWeibo(activity, uid);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(LoginActivity.LOGIN_WEIBO, bind.getIntExtra("type", 0));
        // For Weibo the uid itself is passed on as the code, unlike the wx-prefixed code on the
        // WeChat path.
        assertEquals(uid, bind.getStringExtra("code"));
    }
}
