/*
 * An electronic receipt notice from ETCApi.getReceipt: its title, content and creation time, all
 * as text.
 */
package com.ralvelio.trafficmanager.data.entity;

public class ElectricReceipt {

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
