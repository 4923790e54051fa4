/*
 * Contract for paging a road-condition list: load the next page, or restart from the first.
 */
package com.ralvelio.trafficmanager.ui.roadcondition.presenter;

public interface IRoadConditionPresenter {
    void getData();
    void refreshData();
}
