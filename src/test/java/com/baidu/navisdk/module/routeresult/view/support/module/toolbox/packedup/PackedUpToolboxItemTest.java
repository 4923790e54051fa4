package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.packedup;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackedUpToolboxItemTest {

    @Test
    public void itemHoldsItsIconTitleAndLabel() {
        PackedUpToolboxItem item = new PackedUpToolboxItem(RuntimeEnvironment.getApplication());
        assertEquals(3, item.getChildCount());
        assertTrue(item.findViewById(R.id.toolbox_iv) instanceof ImageView);
        assertTrue(item.findViewById(R.id.toolbox_tv) instanceof TextView);
        assertTrue(item.findViewById(R.id.toolbox_label) instanceof TextView);
    }
}
