/*
 * Wraps a list of RoadConditionItem under content. The list is stored and returned by reference
 * exactly as given, and it stays null until setContent is called.
 */
package com.ralvelio.trafficmanager.data.entity;

import java.util.List;

public class RoadConditionResponse {

    private List<RoadConditionItem> content;

    public List<RoadConditionItem> getContent() {
        return content;
    }

    public void setContent(List<RoadConditionItem> content) {
        this.content = content;
    }

}
