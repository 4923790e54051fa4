/*
 * Handles JPush broadcasts by action. Registration and custom-message actions are only logged. A
 * received notification has its EXTRA JSON saved as an unread Message stamped with the current
 * time. Opening a notification deletes the stored Message with the same title and then routes on
 * the EXTRA "module" value. If isAppAlive finds the app's process, the module picks an activity
 * directly; otherwise the package launch intent starts the app with the module as a "name" extra.
 * Any other action is logged as unhandled.
 */
package com.ralvelio.trafficmanager.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvelio.trafficmanager.db.model.Message;
import com.ralvelio.trafficmanager.ui.realcondition.RealConditionActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RoadConserveActivity;
import com.ralvelio.trafficmanager.ui.weather.TrafficWeatherActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Every log line in this receiver, including those from isAppAlive, uses this tag.
     */
    public static final String TAG = "WANT";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        // Each branch compares the action string exactly, so an action outside these four falls
        // through to the unhandled log at the end.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush 用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            Log.i(TAG, String.valueOf(bundle.getString("cn.jpush.android.TITLE")));
            Log.i(TAG, String.valueOf(bundle.getString("cn.jpush.android.MESSAGE")));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            // The JPush EXTRA JSON is mapped straight onto Message. A null or empty extra leaves
            // msg null, and nothing is stored.
            Message msg = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), Message.class);
            if (msg != null) {
                msg.setRead(false);
                msg.setTime(System.currentTimeMillis());
                msg.save();
            }
            Log.i(TAG, String.valueOf(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")));
            Log.i(TAG, String.valueOf(bundle.getString("cn.jpush.android.ALERT")));
            Log.i(TAG, String.valueOf(bundle.getString("cn.jpush.android.EXTRA")));

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            Log.i(TAG, "CLICK");
            // Opening runs the same Gson mapping as receipt, so the stored row and the opened
            // notification can be matched by title.
            Message opened = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), Message.class);
            // Only the first stored Message whose title matches is deleted. If several share that
            // title, the rest stay in the table.
            Message msg = opened == null ? null : LitePal.where("title=?", opened.getTitle()).findFirst(Message.class);
            if (msg != null) msg.delete();
            try {
                // The "{}" default covers only a missing key. On the branch where the app is
                // alive, getString throws JSONException when "module" is absent, the catch prints
                // it, and no activity starts.
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));
                if (isAppAlive(context) == true) {
                    Intent jumpIntent = null;
                    // Two modules lead to TrafficWeatherActivity. Only "meteorological_warning"
                    // adds alarm=true, so that screen can tell the two apart.
                    if ("roadMaintain".equals(jsonObject.getString("module"))) {
                        jumpIntent = new Intent(context, RoadConserveActivity.class);
                    } else if ("roadCondition".equals(jsonObject.getString("module"))) {
                        jumpIntent = new Intent(context, RealConditionActivity.class);
                    } else if ("weatherForecast".equals(jsonObject.getString("module"))) {
                        jumpIntent = new Intent(context, TrafficWeatherActivity.class);
                    } else if ("meteorological_warning".equals(jsonObject.getString("module"))) {
                        jumpIntent = new Intent(context, TrafficWeatherActivity.class);
                        jumpIntent.putExtra("alarm", true);
                    }
                    // unknown modules open nothing; a receiver context needs a new task
                    if (jumpIntent != null) {
                        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(jumpIntent);
                    }
                } else {
                    // With no running process, the app starts from its normal entry point. The
                    // module is handed over as an extra instead of opening a screen directly.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.ralvelio.trafficmanager");
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A missing "module" gives an empty name, so the app opens without routing.
                    launchIntent.putExtra("name", jsonObject.optString("module"));
                    context.startActivity(launchIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Counts the app as alive only when a running process name equals the package name exactly. A
     * process whose name merely starts with the package name does not count.
     */
    public boolean isAppAlive(Context context) {
        String packageName = "com.ralvelio.trafficmanager";
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(packageName)) {
                Log.i(TAG, String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i(TAG, String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }
}
