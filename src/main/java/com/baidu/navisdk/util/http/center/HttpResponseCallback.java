/*
 * Marker subtype of ResponseCallback that adds no methods of its own.
 */
package com.baidu.navisdk.util.http.center;

public interface HttpResponseCallback extends ResponseCallback {
}
