package com.ralvelio.trafficmanager.ui.roadcondition.presenter;

import java.util.List;

public interface IRoadConditionAddPresenter {
    void loadType();
    void loadTag(String type);
    /**
     * Each path in fileType is uploaded in its own request; fileName is not read by the
     * implementation.
     */
    void updateFile(String fileName, List<String> fileType);
    void submit(String type, int tag, String content, String address, String loc, double lat, double lng);
}
