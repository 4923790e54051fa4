/*
 * An HttpParam under another name, with the same name and value behaviour.
 */
package com.baidu.navisdk.util.http.center;

public class NameValueParam extends HttpParam {

    public NameValueParam(String name, String value) {
        super(name, value);
    }
}
