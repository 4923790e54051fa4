/*
 * Builds the Android Bundle sent when the navigation page is reported to voice recognition.
 * buildUploadBundle sets the domain and first-in flag, then wraps the ordered route-point array
 * from buildRouteNodesJson in an AsrUploadModel page record and stores it as the "desc" string.
 * The route points are read at call time from the shared RoutePlanModel and the approach-point
 * manager.
 */
package com.baidu.navisdk.ui.routeguide.asr.model;

import android.os.Bundle;

import com.baidu.navisdk.asr.model.AsrUploadModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.nearbysearch.model.ApproachPoi;
import com.baidu.navisdk.module.nearbysearch.model.ApproachPoiManager;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName NaviPageUploadHelper
 */
public class NaviPageUploadHelper {
    public static final String TAG = NaviPageUploadHelper.class.getSimpleName();

    /**
     * If a step throws, the bundle is still returned with only the keys put before the failure, so
     * callers cannot count on "desc" being present.
     */
    public static Bundle buildUploadBundle(boolean firstIn) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("current_domain", "lbs_navigate");
            bundle.putBoolean("first_in", firstIn);
            AsrUploadModel jsonHelper = new AsrUploadModel();
            // The page time comes from the clock on each call, so two bundles built one after
            // another carry different desc strings.
            jsonHelper.setPageInfo("NaviPage", System.currentTimeMillis(), "").putData(buildRouteNodesJson());
            LogUtil.e(TAG, jsonHelper.toJsonString());
            bundle.putString("desc", jsonHelper.toJsonString());
        } catch (Exception e) {

        }
        return bundle;
    }

    /**
     * Points are ordered start, then the via points in the manager's order, then end, each as a
     * name and uid pair. For example, two via points give four objects. A null via list gives just
     * start and end. A failure partway keeps the entries already added.
     */
    public static JSONArray buildRouteNodesJson() {
        JSONArray nodesArr = new JSONArray();
        try {
            RoutePlanModel model = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
            RoutePlanNode start = model.getStartNode();
            RoutePlanNode end = model.getEndNode();
            JSONObject startJson = new JSONObject();
            startJson.put("name", start.getName());
            startJson.put("uid", start.getUID());
            nodesArr.put(startJson);
            List<ApproachPoi> viaList = ApproachPoiManager.INSTANCE.getApproachPoiList();
            if (viaList != null) {
                for(ApproachPoi poi : viaList) {
                    JSONObject viaJson = new JSONObject();
                    viaJson.put("name", poi.getName());
                    viaJson.put("uid", poi.getUID());
                    nodesArr.put(viaJson);
                }
            }
            JSONObject endJson = new JSONObject();
            endJson.put("name", end.getName());
            endJson.put("uid", end.getUID());
            nodesArr.put(endJson);
        } catch (Exception e) {

        }
        return nodesArr;
    }

}
