/*
 * Callbacks the road-condition add presenter uses to deliver types, tags, uploaded file paths and
 * the result of submitting a report.
 */
package com.ralvelio.trafficmanager.ui.roadcondition.view;

import com.ralvelio.trafficmanager.base.view.BaseView;
import com.ralvelio.trafficmanager.data.entity.City;
import com.ralvelio.trafficmanager.data.entity.KV;

import java.util.List;

public interface RoadConditionAddView extends BaseView{
    void onData(List<City> list);
    void onTag(List<KV> kvList);
    void onUploadComplete(List<String> paths);
    void onSuccess();
    void submitFail(String error);
}
