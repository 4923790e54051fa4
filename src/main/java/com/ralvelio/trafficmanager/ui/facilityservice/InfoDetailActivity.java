package com.ralvelio.trafficmanager.ui.facilityservice;

import android.content.Context;
import android.content.Intent;

import com.ralvelio.trafficmanager.ui.coursefee.PathNewsDetailActivity;

/**
 * One facility entry (tunnel, bridge, road battalion): title, content and date passed as extras,
 * shown as the fee news detail shows its item.
 */
public class InfoDetailActivity extends PathNewsDetailActivity {

    /**
     * Takes content before date, unlike the parent's start. The bar title is always "详情".
     */
    public static void start(Context context, String title, String content, String date) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("barTitle", "详情");
        intent.putExtra("title", title);
        intent.putExtra("date", date);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
