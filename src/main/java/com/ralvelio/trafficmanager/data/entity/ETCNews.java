/*
 * An article returned by ETC news, trip news and the user agreement, with its title, summary,
 * content, creation time and detail link. It is Serializable, so it fits into Intent extras.
 */
package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;

public class ETCNews implements Serializable {

    private String title;
    private String summary;
    private String content;
    private String createTime;
    private String detailLink;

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

    public String getDetailLink() {
        return detailLink;
    }
}
