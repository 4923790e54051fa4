package com.ralvelio.trafficmanager.data.entity;

import java.util.List;

/**
 * One row of the customer-service chat: 1 the user's text, 2 a reply with questions to choose, 3 an answer.
 */
public class CustomerMessage {

    private int type;
    private String msg;
    private List<CustomerResponseItem> response;

    /**
     * For types 1 and 3, which carry text; response stays null.
     */
    public CustomerMessage(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    /**
     * For type 2, whose questions come as items; msg stays null.
     */
    public CustomerMessage(int type, List<CustomerResponseItem> response) {
        this.type = type;
        this.response = response;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public List<CustomerResponseItem> getResponse() {
        return response;
    }
}
