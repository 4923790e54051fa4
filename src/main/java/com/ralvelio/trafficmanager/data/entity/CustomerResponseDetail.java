/*
 * The answer text that service/answer returns for one chosen question id.
 */
package com.ralvelio.trafficmanager.data.entity;

public class CustomerResponseDetail {

    private String content;

    public String getContent() {
        return content;
    }
}
