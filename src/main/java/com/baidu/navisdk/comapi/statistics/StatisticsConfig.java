package com.baidu.navisdk.comapi.statistics;

import android.os.Build;

import com.baidu.navisdk.util.http.center.HttpParam;
import com.baidu.navisdk.util.http.center.HttpParamItem;

import java.util.List;

/**
 * Where statistics go and the parameters every upload carries. The address is a setting, the
 * system property navisdk.statistics.url; no address is known here, so without it uploads fail.
 */
public class StatisticsConfig {

    /**
     * Read once when the class loads; setting the property later changes neither field.
     */
    public static String defaultUploadUrl = System.getProperty("navisdk.statistics.url", "");

    public static String uploadUrl = defaultUploadUrl;

    public static void appendBaseParams(List<HttpParamItem> params) {
        params.add(new HttpParam("os", "android"));
        params.add(new HttpParam("osv", String.valueOf(Build.VERSION.SDK_INT)));
    }

    public static void appendExtraParams(List<HttpParamItem> params) {
        // Seconds, not milliseconds; e.g. 12345 ms gives 12.
        params.add(new HttpParam("ts", String.valueOf(System.currentTimeMillis() / 1000L)));
    }
}
