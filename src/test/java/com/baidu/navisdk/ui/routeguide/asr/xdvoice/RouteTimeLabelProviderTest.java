/*
 * Puts two time labels into BNRouteGuider under key 18 and checks that SceneDirector's time label
 * provider returns them by route index. It also checks that an index past the end, or a cleared
 * bundle, gives null.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice;

import android.os.Bundle;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.SceneDirector;
import com.baidu.navisdk.ui.routeguide.model.RouteLabelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouteTimeLabelProviderTest {

    @Test
    public void timeLabelOfRouteComesFromTheGuider() {
        Bundle info = new Bundle();
        info.putStringArray(RouteLabelModel.KEY_TIME_LABELS, new String[]{"10:20到达", "10:35到达"});
        BNRouteGuider.getInstance().setRouteInfoInUniform(18, info);
        RouteTimeLabelProvider provider = SceneDirector.getInstance().getTimeLabelProvider();
        // Index 1 is the second label.
        assertEquals("10:35到达", provider.getTimeLabel(1));
        // Only two labels exist, so index 5 gives null rather than an exception.
        assertNull(provider.getTimeLabel(5));

        // A null bundle under the same key removes the labels the provider reads.
        BNRouteGuider.getInstance().setRouteInfoInUniform(18, null);
        assertNull(provider.getTimeLabel(0));
    }
}
