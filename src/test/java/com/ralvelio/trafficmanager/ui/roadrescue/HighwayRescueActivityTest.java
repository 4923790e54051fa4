/*
 * Robolectric test of the highway rescue screen against the stub server, with a preset location.
 * It switches between the phone tab and the form tab, then checks the form's validation toasts. It
 * waits for the rescue types to arrive and submits the form. The success dialog's first item must
 * start a dial intent and finish the screen.
 */
package com.ralvelio.trafficmanager.ui.roadrescue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.util.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HighwayRescueActivityTest {

    /** The phone tab, the form sent with the current position, the success dialog and the dial Intent. */
    @Test
    public void submitsTheFormAndDials() throws Exception {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        BDLocation here = new BDLocation();
        here.setAddress("宁夏回族自治区", "银川市", "兴庆区", "解放西街");
        LocationUtil.mLocation = here;
        HighwayRescueActivity activity = Robolectric.buildActivity(HighwayRescueActivity.class).setup().get();
        View phone = activity.findViewById(R.id.layout_phone);
        View form = activity.findViewById(R.id.layout_submit);
        // The phone tab is the one shown when the screen opens.
        assertEquals(View.VISIBLE, phone.getVisibility());
        click(activity, R.id.btnForm);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, phone.getVisibility());
        click(activity, R.id.btnPhone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        click(activity, R.id.btnForm);

        click(activity, R.id.btnSubmit);
        assertEquals("请选择救援事项", ShadowToast.getTextOfLatestToast());
        // One ten-second deadline covers both polling loops below.
        long end = System.currentTimeMillis() + 10000;
        // The rescue types come from the server on another thread, so selectType is clicked again
        // every 20 ms until a choice dialog appears.
        while (ShadowAlertDialog.getLatestAlertDialog() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no rescue types");
            }
            Thread.sleep(20);
            click(activity, R.id.selectType);
        }
        // Item 1 must be "车辆故障", which then appears as the selected type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("车辆故障", ((TextView) activity.findViewById(R.id.selectType)).getText().toString());
        click(activity, R.id.btnSubmit);
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.tvPhone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.tvPillar)).setText("K1150");
        // The type dialog is remembered so the loop can tell when a newer dialog becomes the
        // latest one.
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        click(activity, R.id.btnSubmit);
        while (ShadowAlertDialog.getLatestAlertDialog() == types) {
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            Thread.sleep(20);
            // Idling runs the main-thread work posted once the server's answer has arrived.
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功，您还可以拨打救援电话", shadowOf(done).getTitle().toString());
        shadowOf(done).clickOnItem(0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries only the number 12122; nothing is called directly.
        assertEquals("tel:12122", dial.getDataString());
        // Choosing to dial also finishes the rescue screen.
        assertTrue(activity.isFinishing());
    }

    private static void click(HighwayRescueActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
