package com.baidu.navisdk.util.http.center;

/**
 * Receives the outcome of an HTTP request through one of its two methods.
 */
public interface ResponseCallback {
    /**
     * A 2xx answer with its body.
     */
    void onSuccess(int statusCode, String content);

    /**
     * Another status with its body, or -1 with the error when no answer came.
     */
    void onFailure(int statusCode, String content, Throwable error);
}
