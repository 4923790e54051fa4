package com.baidu.navisdk.util.http.center;

/**
 * One request parameter.
 */
public interface HttpParamItem {
    String getName();

    /**
     * May be null; POST sends a null value as empty.
     */
    String getValue();
}
