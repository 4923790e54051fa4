package com.ralvelio.trafficmanager.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvelio.trafficmanager.data.api.UserApi;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.RegisterRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;

import java.util.Random;
import java.util.function.BooleanSupplier;

import stubserver.AppEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the screens' tests share: the server stand-in, waiting for replies, typing, clicking, reading. */
public final class AccountScreens {

    private static final Random RANDOM = new Random();

    private AccountScreens() {
    }

    /** Points the app at the server stand-in; call before a screen is created. */
    public static void useServer() {
        // Screens read this property when they are created, so it must be set first.
        System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, StubServer.start());
    }

    /** A mobile number no other test has registered. */
    public static String newPhone() {
        // "139" plus eight zero-padded random digits, 11 digits in all; 1234 gives 13900001234.
        return String.format("139%08d", RANDOM.nextInt(100000000));
    }

    /** Registers an account on the server (not through a screen) and gives its phone. */
    public static String newAccount(String pwd) {
        String phone = newPhone();
        UserApi api = RetrofitFactory.instance.create(UserApi.class);
        // The code is requested first so the server holds one that sentCode can read back.
        api.getCheckCode(phone).blockingFirst();
        // The user name is "u" + phone, and the server must answer with code 200.
        assertEquals(200, api.register(new RegisterRequest(phone, "u" + phone, pwd, AppEndpoints.sentCode(phone), "", ""))
                .blockingFirst().getCode());
        return phone;
    }

    /** Runs the main looper until the condition holds (server replies come on other threads), failing after ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time. The condition is checked after every idle, so a
        // condition that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        // idle runs only the work posted on the main thread. Replies from the server need await.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Builds the screen that the activity started last. */
    public static Activity next(Activity activity) throws Exception {
        // Consumes the started intent, so it cannot be read again.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static SharedPreferences prefs() {
        // These are the app's private "tm" preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("tm", Context.MODE_PRIVATE);
    }

    /** Installs the Weibo client and answers the next sign-in with a new uid, which is returned. */
    public static String weiboUid() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        Application app = RuntimeEnvironment.getApplication();
        // With the client installed, the sign-in goes to the Weibo package. The nanoTime suffix
        // keeps each uid new.
        shadowOf(app.getPackageManager()).installPackage(weibo);
        return "wb" + System.nanoTime();
    }

    /** The client's answer to the sign-in that the activity started last. */
    public static void deliverWeibo(Activity activity, String uid) {
        // The sign-in must target the Weibo package. It is answered OK with the uid and a token of
        // "t" + uid.
        Intent authorize = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", authorize.getPackage());
        shadowOf(activity).receiveResult(authorize, Activity.RESULT_OK,
                new Intent().putExtra("uid", uid).putExtra("access_token", "t" + uid));
    }

    public static String alias() throws Exception {
        // Reads the private static field by reflection, so renaming it throws
        // NoSuchFieldException.
        Field field = JPushInterface.class.getDeclaredField("sAlias");
        field.setAccessible(true);
        return (String) field.get(null);
    }
}
