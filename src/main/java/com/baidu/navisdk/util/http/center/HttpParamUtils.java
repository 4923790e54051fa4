package com.baidu.navisdk.util.http.center;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParamUtils {

    private HttpParamUtils() {
    }

    /**
     * The parameters by name, in their order; a later one of the same name wins.
     */
    public static HashMap<String, String> toMap(List<? extends HttpParamItem> params) {
        // Linked, so a name keeps its first position even when a later duplicate overwrites its
        // value.
        HashMap<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (HttpParamItem param : params) {
                if (param != null && param.getName() != null) {
                    map.put(param.getName(), param.getValue());
                }
            }
        }
        return map;
    }
}
