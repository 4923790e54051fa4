package com.ralvelio.trafficmanager.ui.roadcondition.presenter;

import java.util.List;

public interface IRoadConditionAddPresenter {
    void loadType();
    void loadTag(String type);
    /**
     * Each path in filePaths is uploaded in its own request; uid is not read by the
     * implementation.
     */
    void uploadFiles(String uid, List<String> filePaths);
    void submit(String type, int tag, String content, String imgs, String address, double lat, double lng);
}
