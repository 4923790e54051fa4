/*
 * Plain holder of eleven values with one getter and setter each and no logic. Unlike WeatherAlarm
 * it does not implement Serializable, so it cannot be passed as a Serializable extra as it stands.
 */
package com.ralvelio.trafficmanager.data.entity;

public class WeatherInfo {

    private String 日期;
    /**
     * These three int fields default to 0 when never set, so a reader cannot tell an unset value
     * from a real zero. The String fields default to null instead.
     */
    private int 序号;
    private int 气温A;
    private int 气温B;
    private String 风力;
    private String 风向;
    private String 星期;
    private String 天气B;
    private String 天气A;
    private String 符号B;
    private String 符号A;

    public String get风向() {
        return 风向;
    }

    public void set风向(String 风向) {
        this.风向 = 风向;
    }

    public int get序号() {
        return 序号;
    }

    public void set序号(int 序号) {
        this.序号 = 序号;
    }

    public String get日期() {
        return 日期;
    }

    public void set日期(String 日期) {
        this.日期 = 日期;
    }

    public String get符号A() {
        return 符号A;
    }

    public void set符号A(String 符号A) {
        this.符号A = 符号A;
    }

    public String get符号B() {
        return 符号B;
    }

    public void set符号B(String 符号B) {
        this.符号B = 符号B;
    }

    public String get星期() {
        return 星期;
    }

    public void set星期(String 星期) {
        this.星期 = 星期;
    }

    public String get天气B() {
        return 天气B;
    }

    public void set天气B(String 天气B) {
        this.天气B = 天气B;
    }

    public String get天气A() {
        return 天气A;
    }

    public void set天气A(String 天气A) {
        this.天气A = 天气A;
    }

    public int get气温B() {
        return 气温B;
    }

    public void set气温B(int 气温B) {
        this.气温B = 气温B;
    }

    public int get气温A() {
        return 气温A;
    }

    public void set气温A(int 气温A) {
        this.气温A = 气温A;
    }

    public String get风力() {
        return 风力;
    }

    public void set风力(String 风力) {
        this.风力 = 风力;
    }
}
