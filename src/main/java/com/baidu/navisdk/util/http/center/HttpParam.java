/*
 * Immutable name and value pair used as one request parameter; either part may be null, and
 * HttpParamUtils.toMap skips entries whose name is null.
 */
package com.baidu.navisdk.util.http.center;

public class HttpParam implements HttpParamItem {

    private final String name;
    private final String value;

    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
