/*
 * Drives the downloads page of the voice host: opening the page, switching voices through the
 * voice manager, and tapping rows and dialog actions. Progress is awaited on the events list,
 * whose entries have the form task id, colon, code. The list starts with one row, grows when a
 * pack is switched to, and shrinks again after a confirmed delete. Another test checks that
 * audition taps follow the row that is currently bound, both on the page and on a bare
 * VoiceDownloadAdapter.
 */
package com.baidu.navisdk.ui.navivoice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.ui.navivoice.adapter.BaseVoiceViewHolder;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceDownloadAdapter;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import voicehost.VoiceHostPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceDownloadsFragmentTest extends VoiceTestBase {

    private VoiceDownloadAdapter adapter() {
        return (VoiceDownloadAdapter) ((RecyclerView) host.getView().findViewById(R.id.voice_download_recycleview)).getAdapter();
    }

    private DownloadProgressButton button(int position) {
        return row(R.id.voice_download_recycleview, position).findViewById(R.id.voice_item_download_status);
    }

    /**
     * Clicks the first item of the latest action dialog whose text starts with the given prefix,
     * and fails the test if none matches.
     */
    private static void clickAction(String text) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.nsdk_voice_action_dialog_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().startsWith(text)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no action " + text);
    }

    @Test
    public void listsDownloadedPacksWithUseShareAndDelete() {
        // At first only one row is listed, and its button is in the using state.
        open(VoiceHostPage.DOWNLOADS, null);
        assertEquals(1, adapter().getItemCount());
        assertEquals(DownloadProgressButton.STATE_USING, button(0).getState());

        // Switching to 10-1002 adds a second row titled 沉稳男声, which holds the using state once
        // code 6 is recorded for it.
        VoiceHostPage.voiceManager().switchVoiceNavi("10-1002");
        waitFor(() -> events.contains("10-1002:6"));
        assertEquals(2, adapter().getItemCount());
        assertEquals("沉稳男声", ((TextView) row(R.id.voice_download_recycleview, 1)
                .findViewById(R.id.voice_item_download_title)).getText().toString());
        assertEquals(DownloadProgressButton.STATE_USING, button(1).getState());

        // use: back to the normal voice
        click(button(0));
        // The switch back is awaited as code 6 with a null task id; afterwards personality 0 is
        // stored and row 1 drops to the finished state.
        waitFor(() -> events.contains("null:6"));
        assertEquals(0, BNSettingManager.getVoicePersonality());
        assertEquals(DownloadProgressButton.STATE_FINISHED, button(1).getState());

        // Tapping a row opens its action dialog. The share action starts an activity whose
        // EXTRA_INTENT holds the send intent, and that intent's text begins with the pack title
        // and a local stub server URL.
        click(row(R.id.voice_download_recycleview, 1));
        clickAction("分享");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("沉稳男声 http://127.0.0.1:"));

        // Delete asks for confirmation, and the dialog's second button confirms. Code 0 is awaited
        // for 10-1002, after which the list is back to one row and the stub engine has no path for
        // the pack.
        click(row(R.id.voice_download_recycleview, 1));
        clickAction("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.nsdk_voice_message_dialog_second_btn).performClick();
        waitFor(() -> events.contains("10-1002:0"));
        assertEquals(1, adapter().getItemCount());
        assertNull(JNIVoicePersonalityControl.sInstance.getVoicePath("10-1002", true));
    }

    @Test
    public void failedEarlierClipLeavesTheNewerOnePlaying() {
        // The square is opened and loaded first; then the pack is switched to and the downloads
        // page is shown, so two rows exist.
        open(VoiceHostPage.SQUARE, null);
        RecyclerView square = host.getView().findViewById(R.id.voice_square_recycleview);
        waitFor(() -> square.getAdapter().getItemCount() > 0);
        VoiceHostPage.voiceManager().switchVoiceNavi("10-1002");
        waitFor(() -> events.contains("10-1002:6"));
        host.show(VoiceHostPage.DOWNLOADS, null);

        // the normal voice's clip fails, and only after the second row was tapped
        System.setProperty("navisdk.media.url", StubServer.url() + "missing/");
        row(R.id.voice_download_recycleview, 0).findViewById(R.id.voice_item_download_icon).performClick();
        row(R.id.voice_download_recycleview, 1).findViewById(R.id.voice_item_download_icon).performClick();
        // Waits until exactly one clip file is cached, then checks that row 1 still shows the stop
        // drawable, so the earlier failure did not reset the newer playback.
        File clips = new File(RuntimeEnvironmentFiles.cacheDir(), "voice_audition");
        waitFor(() -> clips.list() != null && clips.list().length == 1);
        ImageView audition = row(R.id.voice_download_recycleview, 1).findViewById(R.id.voice_item_download_audition);
        assertEquals(R.drawable.bnav_voice_audition_stop, shadowOf(audition.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reboundRowWithoutClipDoesNotPlayTheOldOne() {
        // Builds the adapter on its own, with an audition listener that records which task ids
        // would be played.
        List<String> played = new ArrayList<>();
        VoiceDownloadAdapter adapter = new VoiceDownloadAdapter(activity, null, new AuditionListener() {
            @Override
            public void onPlayClick(VoiceDataBean bean) {
                played.add(bean.getTaskId());
            }
        }, null);
        VoiceDataBean withClip = new VoiceDataBean();
        withClip.setTaskId("10-1001");
        withClip.getAudition().setUrl(StubServer.url() + "voice/clip/10-1001.wav");
        VoiceDataBean without = new VoiceDataBean();
        without.setTaskId("10-1002");
        // Only the first bean has an audition URL.
        adapter.setDataList(Arrays.asList(withClip, without));
        // One holder is bound to the bean with a clip and then rebound to the bean without one, as
        // a recycled row would be.
        BaseVoiceViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Tapping the icon after rebinding plays nothing, so the old binding's clip is not used.
        click(holder.itemView.findViewById(R.id.voice_item_download_icon));
        assertEquals("[]", played.toString());
    }
}
