package com.baidu.navisdk.util.http.center;

/**
 * How a request is made. A synchronous request answers its callback before the call returns,
 * on the calling thread.
 */
public class HttpParams {
    /**
     * Synchronous requests block the caller, so they belong off the main thread.
     */
    public boolean isAsync = true;
}
