/*
 * Robolectric test that fills in the road-report form end to end against the stub server. It
 * checks the validation toasts for a missing type, tag and text, and adds photos from the picker
 * and from its camera button up to the limit of five. It then submits the report and checks that
 * it heads a freshly built list screen. Before the activity is built, the test grants the camera
 * and storage permissions, writes four jpg files to the public pictures folder and presets the
 * location. Helpers open the picker from the last cell of the photo grid, select grid items, hand
 * the picker's result back to the form, and click then idle.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.util.LocationUtil;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoadConditionAddActivityTest {

    /** Type, tag, text, photos from the picker and the camera (5 at most), the address; the report tops the list. */
    @Test
    public void postsAReportWithPhotos() throws Exception {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted, opening the picker or the camera raises no permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // as on a device, the public pictures folder lies in the external storage (the FileProvider's root)
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // Four small files give the picker grid items to select; their first byte differs so they
        // don't share content.
        for (int i = 0; i < 4; i++) {
            try (OutputStream out = new FileOutputStream(new File(pictures, "road" + i + ".jpg"))) {
                out.write(new byte[]{(byte) i, 1, 2});
            }
        }
        BDLocation here = new BDLocation();
        here.setAddress("宁夏回族自治区", "银川市", "兴庆区", "解放西街");
        // The static location is set before the activity is built, because the address line is
        // checked right after setup.
        LocationUtil.mLocation = here;
        final RoadConditionAddActivity activity = Robolectric.buildActivity(RoadConditionAddActivity.class).setup().get();
        assertEquals("当前位置：宁夏回族自治区银川市兴庆区解放西街", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());

        // Each submit stops at the first missing field, in this order: type, tag, details.
        click(activity, R.id.btnSubmit);
        assertEquals("请选择爆料类型", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tvType);
        // Choosing the first type loads that type's tags; three of them are expected.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        final ViewGroup tags = activity.findViewById(R.id.tagGroup);
        await(() -> tags.getChildCount() == 3);
        click(activity, R.id.btnSubmit);
        assertEquals("请选择爆料标签", ShadowToast.getTextOfLatestToast());
        // The second tag is the one that later shows as "侧翻" on the list row.
        tags.getChildAt(1).performClick();
        click(activity, R.id.btnSubmit);
        assertEquals("请填写爆料详情", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.tvContent)).setText("两车侧翻，占用应急车道");

        RecyclerView photos = activity.findViewById(R.id.photoList);
        // a cancelled picker adds nothing
        MatisseActivity picker = openPicker(activity, photos);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // At the start the grid holds only the add cell, and a cancelled result must leave it that
        // way.
        assertEquals(1, photos.getAdapter().getItemCount());
        // three from the picker
        picker = openPicker(activity, photos);
        choose(picker, 3);
        returnResult(activity, picker);
        // 1 add cell + 3 chosen photos = 4 items.
        assertEquals(4, photos.getAdapter().getItemCount());
        // one from the camera
        picker = openPicker(activity, photos);
        picker.findViewById(R.id.matisse_capture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo where the shared address points
        Uri shared = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The content URI path with "/external/" removed gives the file's place under the
        // external-storage root set above, where the photo is written.
        try (OutputStream out = new FileOutputStream(new File(pictures.getParentFile(), shared.getPath().replace("/external/", "")))) {
            out.write(new byte[]{9, 9, 9});
        }
        // The camera result goes to the picker. Whether it then finishes by itself or needs apply,
        // returnResult handles both.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        returnResult(activity, picker);
        // Four photos plus the add cell make 5.
        assertEquals(5, photos.getAdapter().getItemCount());
        // only one place is left: the picker takes no more
        picker = openPicker(activity, photos);
        // With one place left, the first selection is accepted and the second is refused with the
        // toast. After applying, the count stays 5, and the list row below shows five pictures, so
        // the fifth photo takes the add cell's place.
        choose(picker, 2);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        returnResult(activity, picker);
        assertEquals(5, photos.getAdapter().getItemCount());

        click(activity, R.id.btnSubmit);
        // Submission is asynchronous; the form finishes once the stub server has answered.
        await(() -> activity.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A new list screen loads from the same stub, where the just-posted report is newest.
        RoadConditionActivity reports = Robolectric.buildActivity(RoadConditionActivity.class).setup().get();
        final ListView list = reports.findViewById(R.id.listView);
        await(() -> list.getChildCount() > 0);
        assertEquals("两车侧翻，占用应急车道", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("侧翻", ((TextView) list.getChildAt(0).findViewById(R.id.tvTag)).getText().toString());
        assertEquals(5, ((ViewGroup) list.getChildAt(0).findViewById(R.id.pictures)).getChildCount());
    }

    private static MatisseActivity openPicker(RoadConditionAddActivity activity, RecyclerView photos) {
        // The add cell is always the last adapter position.
        RecyclerView.ViewHolder add = photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1);
        add.itemView.findViewById(R.id.ivPhoto).performClick();
        // The idle lets the click's activity-for-result request be recorded. peek leaves it
        // queued, so returnResult can later take it with get.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // Robolectric does not launch the started activity, so the picker is built from the
        // recorded intent.
        return Robolectric.buildActivity(MatisseActivity.class, intent).setup().get();
    }

    private static void choose(MatisseActivity picker, int count) {
        GridView grid = picker.findViewById(R.id.matisse_grid);
        for (int i = 0; i < count; i++) {
            // A null view with position and id both i selects the first count cells in grid order.
            grid.performItemClick(null, i, i);
        }
    }

    private static void returnResult(RoadConditionAddActivity activity, MatisseActivity picker) {
        if (!picker.isFinishing()) {
            picker.findViewById(R.id.matisse_apply).performClick();
        }
        // Pairs the form's pending request with the picker's result code and data, even when that
        // result is a cancel, then idles so the form handles it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(RoadConditionAddActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
