/*
 * Builds OkHttp requests from a URL and a parameter map and delivers the outcome to a
 * ResponseCallback. get and post both turn an unparsable URL into a failure, then hand the
 * finished request to send, which either runs it on the calling thread or enqueues it on the
 * shared client. answer sends 2xx codes to onSuccess and other codes to onFailure, while fail
 * reports errors as status -1. Both go through run, which switches to the main thread only for
 * asynchronous requests. A null callback still lets the request go out, but the result is dropped.
 */
package com.baidu.navisdk.util.http.center;

import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.util.common.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the HTTP requests of the navigation parts. GET parameter values are sent as given
 * (already URL-encoded); POST parameters go as a form. An asynchronous request calls back on the
 * main thread.
 */
public class HttpRequestCenter {

    private static final String TAG = "HttpRequestCenter";

    private static final HttpRequestCenter INSTANCE = new HttpRequestCenter();

    /**
     * One client is shared by all requests, so its connection pool and dispatcher are reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpRequestCenter() {
    }

    public static HttpRequestCenter getInstance() {
        return INSTANCE;
    }

    public void get(String url, HashMap<String, String> params, ResponseCallback callback, HttpParams httpParams) {
        // A null or unparsable URL never reaches the network: the callback gets -1 with an
        // IOException, on the same thread the request would have answered on.
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) {
            fail(callback, new IOException("bad url: " + url), isAsync(httpParams));
            return;
        }
        HttpUrl.Builder builder = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addEncodedQueryParameter keeps the value's existing escapes, so "a%20b" is sent
                // as "a%20b" rather than being encoded again to "a%2520b".
                builder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), callback, httpParams);
    }

    public void post(String url, HashMap<String, String> params, ResponseCallback callback, HttpParams httpParams) {
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) {
            fail(callback, new IOException("bad url: " + url), isAsync(httpParams));
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody encodes names and values itself; a null value is sent as an empty
                // field, so a key "city" with a null value becomes "city=".
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        send(new Request.Builder().url(base).post(form.build()).build(), callback, httpParams);
    }

    private static boolean isAsync(HttpParams httpParams) {
        // A null HttpParams means asynchronous, matching the field's default of true.
        return httpParams == null || httpParams.isAsync;
    }

    private void send(Request request, final ResponseCallback callback, HttpParams httpParams) {
        LogUtil.e(TAG, request.method() + " " + request.url());
        if (!isAsync(httpParams)) {
            // The synchronous path blocks the caller; the body is read inside the try block, and
            // try-with-resources closes the response afterwards.
            try (Response response = client.newCall(request).execute()) {
                answer(callback, response.code(), response.body() == null ? "" : response.body().string(), false);
            } catch (IOException e) {
                fail(callback, e, false);
            }
            return;
        }
        // Enqueued callbacks arrive on OkHttp's dispatcher threads, so they pass onMain as true to
        // move the result onto the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e, true);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading the body can itself throw IOException, which turns a received
                    // response into a -1 failure.
                    answer(callback, response.code(), response.body() == null ? "" : response.body().string(), true);
                } catch (IOException e) {
                    fail(callback, e, true);
                } finally {
                    // The response is closed on every path so its connection can be released.
                    response.close();
                }
            }
        });
    }

    private void answer(final ResponseCallback callback, final int code, final String body, boolean onMain) {
        if (callback == null) {
            return;
        }
        run(new Runnable() {
            @Override
            public void run() {
                // Only 200 to 299 count as success; a 304 or 404, for example, goes to onFailure
                // with its body and a null error.
                if (code >= 200 && code < 300) {
                    callback.onSuccess(code, body);
                } else {
                    callback.onFailure(code, body, null);
                }
            }
        }, onMain);
    }

    private void fail(final ResponseCallback callback, final IOException e, boolean onMain) {
        LogUtil.e(TAG, "request failed: " + e);
        if (callback == null) {
            return;
        }
        run(new Runnable() {
            @Override
            public void run() {
                // Status -1 marks that no HTTP answer was produced; the content is the exception's
                // message.
                callback.onFailure(-1, e.getMessage(), e);
            }
        }, onMain);
    }

    /**
     * Posts to the main-thread handler when onMain is true, otherwise runs inline on the current
     * thread, which for synchronous requests is the caller's thread.
     */
    private void run(Runnable task, boolean onMain) {
        if (onMain) {
            mainHandler.post(task);
        } else {
            task.run();
        }
    }
}
