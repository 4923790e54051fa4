/*
 * Builds one JSON object in place, with each setter returning this so calls can be chained.
 * Setting a key again replaces its earlier value. toJsonString serializes whatever has been set so
 * far.
 */
package com.baidu.navisdk.asr.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传给语音识别服务的页面状态：页面名、时间、附加信息与数据
 */
public class AsrUploadModel {

    private final JSONObject json = new JSONObject();

    public AsrUploadModel setPageInfo(String page, long timeMillis, String extra) throws JSONException {
        json.put("page", page);
        json.put("time", timeMillis);
        json.put("extra", extra);
        return this;
    }

    public AsrUploadModel putData(JSONArray data) throws JSONException {
        json.put("data", data);
        return this;
    }

    public String toJsonString() {
        return json.toString();
    }
}
