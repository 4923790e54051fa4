/*
 * Read-only forecast item holding four strings: title, content, img and createTime. createTime is
 * kept as text and never parsed into a date.
 */
package com.ralvelio.trafficmanager.data.entity;

public class WeatherForecast {

    private String title;
    private String content;
    private String img;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getCreateTime() {
        return createTime;
    }
}
