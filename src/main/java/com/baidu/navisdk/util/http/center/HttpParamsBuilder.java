/*
 * Static entry point that turns a parameter list into an ordered name-to-value map by delegating
 * to HttpParamUtils.toMap.
 */
package com.baidu.navisdk.util.http.center;

import java.util.HashMap;
import java.util.List;

public class HttpParamsBuilder {

    private HttpParamsBuilder() {
    }

    public static HashMap<String, String> toMap(List<? extends HttpParamItem> params) {
        return HttpParamUtils.toMap(params);
    }
}
