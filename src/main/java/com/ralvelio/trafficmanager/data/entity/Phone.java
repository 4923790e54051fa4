/*
 * The answer of the alarm and rescue phone calls; remark holds its text.
 */
package com.ralvelio.trafficmanager.data.entity;

public class Phone {

    private String remark;

    public String getRemark() {
        return remark;
    }
}
