/*
 * Read-only info item holding title, content and createTime, all plain strings, exposed only
 * through getters.
 */
package com.ralvelio.trafficmanager.data.entity.path;

public class PathCommonInfo {

    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
