/*
 * A network-point article from ETCApi.getNetPot with its title, summary, content and creation
 * time. It is Serializable, so it fits into Intent extras.
 */
package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;

public class NetPot implements Serializable {

    private String title;
    private String summary;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
