package com.baidu.navisdk.module.cloudconfig;

import com.baidu.navisdk.util.http.center.HttpParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Helpers for signed requests to the SDK's servers. */
public final class CloudConfigUtils {
    private CloudConfigUtils() {
    }

    /** The text a request's sign covers: its parameters sorted by name, as name=value&amp;... */
    public static String buildSignSource(List<HttpParam> params) {
        // Sorts a copy, so the caller's list keeps its order.
        List<HttpParam> sorted = new ArrayList<>(params);
        // Case-sensitive order with uppercase first: "b", "A", "a" sort as A, a, b. Equal names
        // keep their order, and a null name throws.
        Collections.sort(sorted, (a, b) -> a.getName().compareTo(b.getName()));
        StringBuilder source = new StringBuilder();
        for (HttpParam param : sorted) {
            if (source.length() > 0) {
                source.append('&');
            }
            source.append(param.getName()).append('=').append(param.getValue());
        }
        return source.toString();
    }
}
