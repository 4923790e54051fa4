/*
 * One candidate question from service/ask; its id fetches the answer from service/answer.
 */
package com.ralvelio.trafficmanager.data.entity;

public class CustomerResponseItem {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
