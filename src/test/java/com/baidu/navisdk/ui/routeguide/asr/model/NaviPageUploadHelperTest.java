/*
 * Checks that NaviPageUploadHelper.buildUploadBundle reports the navigation page: it sets the
 * current domain and first_in flag, and a "desc" JSON whose data array lists the route's start,
 * approach points and end by name and uid. The route comes from the shared RoutePlanModel and
 * ApproachPoiManager singletons, which tearDown clears after each test.
 */
package com.baidu.navisdk.ui.routeguide.asr.model;

import android.os.Bundle;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.nearbysearch.model.ApproachPoi;
import com.baidu.navisdk.module.nearbysearch.model.ApproachPoiManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NaviPageUploadHelperTest {

    /**
     * Sets only the name and UID, the two fields the expected JSON carries.
     */
    private static RoutePlanNode node(String name, String uid) {
        RoutePlanNode node = new RoutePlanNode();
        node.mName = name;
        node.mUID = uid;
        return node;
    }

    @After
    public void tearDown() {
        // The model is looked up by name in ModelFactory, the same instance the helper reads.
        RoutePlanModel model = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        model.setStartNode(null);
        model.setEndNode(null);
        // Without this reset, a route set by one test would reach the next one, e.g.
        // missingRouteGivesAnEmptyNodeList.
        ApproachPoiManager.INSTANCE.setApproachPoiList(null);
    }

    @Test
    public void bundleHoldsStartViasAndEnd() throws Exception {
        RoutePlanModel model = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        model.setStartNode(node("起点", "u1"));
        model.setEndNode(node("终点", "u2"));
        ApproachPoiManager.INSTANCE.setApproachPoiList(Collections.singletonList(new ApproachPoi("加油站", "u3")));

        // The argument shows up as the bundle's first_in flag.
        Bundle bundle = NaviPageUploadHelper.buildUploadBundle(true);
        assertEquals("lbs_navigate", bundle.getString("current_domain"));
        assertTrue(bundle.getBoolean("first_in"));
        JSONObject desc = new JSONObject(bundle.getString("desc"));
        assertEquals("NaviPage", desc.getString("page"));
        // The order is start, then each approach point, then end, and each entry has only name and
        // uid.
        assertEquals("[{\"name\":\"起点\",\"uid\":\"u1\"},{\"name\":\"加油站\",\"uid\":\"u3\"},"
                + "{\"name\":\"终点\",\"uid\":\"u2\"}]", desc.getJSONArray("data").toString());
    }

    @Test
    public void missingRouteGivesAnEmptyNodeList() throws Exception {
        // With no start, end or approach points set, the data array is empty rather than absent.
        Bundle bundle = NaviPageUploadHelper.buildUploadBundle(false);
        assertEquals("[]", new JSONObject(bundle.getString("desc")).getJSONArray("data").toString());
    }
}
