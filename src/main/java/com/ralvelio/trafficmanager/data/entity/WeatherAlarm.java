/*
 * Serializable holder of nine String values, each with one getter and setter and no other logic.
 * Because String is serializable, the whole object can be written out, for example inside a
 * WeatherResponse.
 */
package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;

public class WeatherAlarm implements Serializable {

    /**
     * The accessors below come in a different order from these fields. Each field, including 事件类型C
     * beside 事件类型, has its own independent pair, and a field never set stays null.
     */
    private String 发布单位;
    private String 解除时间;
    private String 事件类型;
    private String 生效时间;
    private String 信息正文;

    private String 信息标题;
    private String 预警级别;
    private String 事件类型C;
    private String 应对措施;

    public String get解除时间() {
        return 解除时间;
    }

    public void set解除时间(String 解除时间) {
        this.解除时间 = 解除时间;
    }

    public String get事件类型() {
        return 事件类型;
    }

    public void set事件类型(String 事件类型) {
        this.事件类型 = 事件类型;
    }

    public String get生效时间() {
        return 生效时间;
    }

    public void set生效时间(String 生效时间) {
        this.生效时间 = 生效时间;
    }

    public String get信息正文() {
        return 信息正文;
    }

    public void set信息正文(String 信息正文) {
        this.信息正文 = 信息正文;
    }

    public String get信息标题() {
        return 信息标题;
    }

    public void set信息标题(String 信息标题) {
        this.信息标题 = 信息标题;
    }

    public String get预警级别() {
        return 预警级别;
    }

    public void set预警级别(String 预警级别) {
        this.预警级别 = 预警级别;
    }

    public String get事件类型C() {
        return 事件类型C;
    }

    public void set事件类型C(String 事件类型C) {
        this.事件类型C = 事件类型C;
    }

    public String get应对措施() {
        return 应对措施;
    }

    public void set应对措施(String 应对措施) {
        this.应对措施 = 应对措施;
    }

    public String get发布单位() {
        return 发布单位;
    }

    public void set发布单位(String 发布单位) {
        this.发布单位 = 发布单位;
    }
}
