/*
 * Drives the voice square page against the stub server. It covers the card, banner, divider and
 * pack rows, the plain list page, a failed load with retry, and the download, pause, delete,
 * share, audition, video and banner flows. Rows are found by adapter position, with the first pack
 * at PACK_ROW, and dialogs are answered through Robolectric's latest-dialog shadow. Asynchronous
 * work is awaited by polling, mostly for a row count or for task id, colon, code entries in the
 * events list.
 */
package com.baidu.navisdk.ui.navivoice;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceListAdapter;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import voicehost.VoiceHostPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceSquareFragmentTest extends VoiceTestBase {
    private static final int PACK_ROW = 3; // card, banner, divider, then "10-1001"

    private VoiceListAdapter adapter() {
        return (VoiceListAdapter) ((RecyclerView) host.getView().findViewById(R.id.voice_square_recycleview)).getAdapter();
    }

    /**
     * Waits until the list has at least one row, because the square fills its adapter only after
     * its request completes.
     */
    private void openSquare() {
        open(VoiceHostPage.SQUARE, null);
        waitFor(() -> adapter().getItemCount() > 0);
    }

    private DownloadProgressButton button(int position) {
        return row(R.id.voice_square_recycleview, position).findViewById(R.id.voice_item_download_status);
    }

    /**
     * Clicks the pack's button, then waits until code 6 is recorded for the task id.
     */
    private void download(int position, String taskId) {
        click(button(position));
        waitFor(() -> events.contains(taskId + ":6"));
    }

    private static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Clicks the first item of the latest action dialog whose text starts with the prefix; if none
     * matches, the test fails.
     */
    private static void clickAction(String text) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.nsdk_voice_action_dialog_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((android.widget.TextView) items.getChildAt(i)).getText().toString().startsWith(text)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no action " + text);
    }

    @Test
    public void showsCardBannerDividerAndPacksFromServer() {
        openSquare();
        // The view types in order are card 0, banner 1, divider 3 and three pack rows of type 2,
        // and the card row carries task id 10-1000.
        int[] types = new int[adapter().getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter().getItemViewType(i);
        }
        assertEquals("[0, 1, 3, 2, 2, 2]", java.util.Arrays.toString(types));
        assertEquals("10-1000", adapter().getDataBean(0).getTaskId());
        // Once loaded, the list is visible and the loading view is gone.
        assertEquals(View.VISIBLE, host.getView().findViewById(R.id.voice_square_recycleview).getVisibility());
        assertEquals(View.GONE, host.getView().findViewById(R.id.voice_square_loadingview).getVisibility());
    }

    @Test
    public void listPageShowsTheNormalVoiceThenPacksInServerOrder() {
        android.os.Bundle args = new android.os.Bundle();
        // PAGE_TYPE 1 opens the list page, whose rows begin with e1 and putonghua99, followed by
        // the packs in the order asserted below.
        args.putInt("PAGE_TYPE", 1);
        open(VoiceHostPage.SQUARE, args);
        waitFor(() -> adapter().getItemCount() > 0);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            ids.append(adapter().getDataBean(i).getTaskId()).append(' ');
        }
        assertEquals("e1 putonghua99 10-1002 10-1001 10-1003 10-1000 ", ids.toString());
    }

    @Test
    public void failedRequestShowsErrorAndRetryLoads() {
        // Pointing the voice URL at a missing path makes the load fail; the error view appears and
        // the list is hidden.
        System.setProperty("navisdk.voice.url", StubServer.url() + "missing/");
        open(VoiceHostPage.SQUARE, null);
        View error = host.getView().findViewById(R.id.nsdk_voice_loading_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.getView().findViewById(R.id.voice_square_recycleview).getVisibility());

        // The property is restored before retrying, since system properties outlive the test, and
        // the retry loads all six rows.
        System.setProperty("navisdk.voice.url", StubServer.url() + "voice/");
        click(host.getView().findViewById(R.id.nsdk_voice_loading_retry));
        waitFor(() -> adapter().getItemCount() == 6);
    }

    @Test
    public void downloadShowsProgressThenSwitchesToThePack() {
        openSquare();
        // The download records code 5, then one or more code 1 entries, then 4, 16 and 6. The
        // whole joined sequence must match, so no other event may appear between them.
        download(PACK_ROW, "10-1001");

        String sequence = String.join(",", events);
        assertTrue(sequence, sequence.matches("10-1001:5,(10-1001:1,)+10-1001:4,10-1001:16,10-1001:6"));
        // Afterwards the pack is the task id stored in settings and in the engine, its button
        // shows the using state, and a toast confirms the switch.
        assertEquals("10-1001", BNSettingManager.getVoiceTaskId());
        assertEquals("10-1001", JNIVoicePersonalityControl.sInstance.getVoiceTaskId());
        assertEquals(DownloadProgressButton.STATE_USING, button(PACK_ROW).getState());
        assertEquals("温柔女声，设置成功", ShadowToast.getTextOfLatestToast());

        // the first switch after a download asks about auto-update once
        clickDialogButton(R.id.nsdk_voice_message_dialog_second_btn);
        assertTrue(BNSettingManager.isVoiceAutoUpdate());
        assertTrue(JNIVoicePersonalityControl.sInstance.isAutoUpdate());
        assertFalse(BNSettingManager.isShowVoiceAutoUpdateDialog());
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() {
        openSquare();
        // The first tap starts the download, and once code 1 is seen the button is downloading. A
        // second tap pauses it at once and shows the 继续下载 label.
        click(button(PACK_ROW));
        waitFor(() -> events.contains("10-1001:1"));
        assertEquals(DownloadProgressButton.STATE_DOWNLOADING, button(PACK_ROW).getState());
        click(button(PACK_ROW));
        assertEquals(DownloadProgressButton.STATE_PAUSED, button(PACK_ROW).getState());
        assertEquals("继续下载", button(PACK_ROW).getText().toString());
        // The partial voice.dat.tmp keeps the bytes fetched so far, and a third tap resumes until
        // code 6 puts the pack in use.
        File part = new File(RuntimeEnvironmentFiles.voiceDir("10-1001"), "voice.dat.tmp");
        assertTrue(part.length() > 0);

        click(button(PACK_ROW));
        waitFor(() -> events.contains("10-1001:6"));
        assertEquals(DownloadProgressButton.STATE_USING, button(PACK_ROW).getState());
    }

    @Test
    public void deleteAfterConfirmingFreesThePack() {
        openSquare();
        download(PACK_ROW, "10-1001");
        // The auto-update dialog raised by the download is dismissed. Then putonghua99 is switched
        // to, so the pack is no longer in use, and this is awaited as code 6 with a null task id.
        ShadowDialog.getLatestDialog().dismiss();
        VoiceHostPage.voiceManager().switchVoice("putonghua99");
        waitFor(() -> events.contains("null:6"));

        // Delete asks with the message 确定删除该语音包吗？. Confirming with the second button leads to code
        // 0, after which the engine has no path for the pack and its button is back to idle.
        click(row(R.id.voice_square_recycleview, PACK_ROW));
        clickAction("删除");
        assertEquals("确定删除该语音包吗？", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.nsdk_voice_message_dialog_message)).getText().toString());
        clickDialogButton(R.id.nsdk_voice_message_dialog_second_btn);
        waitFor(() -> events.contains("10-1001:0"));
        assertNull(JNIVoicePersonalityControl.sInstance.getVoicePath("10-1001", true));
        assertEquals(DownloadProgressButton.STATE_IDLE, button(PACK_ROW).getState());
    }

    @Test
    public void packInUseIsNotDeleted() {
        openSquare();
        download(PACK_ROW, "10-1001");
        ShadowDialog.getLatestDialog().dismiss();

        // Without switching away first, delete is refused with a toast and the pack's path stays.
        click(row(R.id.voice_square_recycleview, PACK_ROW));
        clickAction("删除");
        assertEquals("无法删除当前正在使用的语音包", ShadowToast.getTextOfLatestToast());
        assertNotNull(JNIVoicePersonalityControl.sInstance.getVoicePath("10-1001", true));
    }

    @Test
    public void shareLoadsThePackInfoThenHandsItToTheHost() {
        openSquare();
        // A started activity is polled for because sharing first loads the pack info. Its text is
        // the title plus the stub server's share URL on any port, and the action dialog is closed
        // by then.
        click(row(R.id.voice_square_recycleview, PACK_ROW));
        clickAction("分享");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("温柔女声 http://127.0.0.1:\\d+/voice/share/10-1001"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void auditionPlaysTheClipAndPausesOnSecondTap() {
        openSquare();
        View icon = row(R.id.voice_square_recycleview, PACK_ROW).findViewById(R.id.voice_item_download_icon);
        // The first tap fetches and caches one clip while the audition status reaches 2; a second
        // tap sets it to 3 at once.
        click(icon);
        waitFor(() -> adapter().getDataBean(PACK_ROW).getAuditionStatus() == 2);
        assertTrue(new File(RuntimeEnvironmentFiles.cacheDir(), "voice_audition").list().length == 1);

        click(row(R.id.voice_square_recycleview, PACK_ROW).findViewById(R.id.voice_item_download_icon));
        assertEquals(3, adapter().getDataBean(PACK_ROW).getAuditionStatus());
    }

    @Test
    public void coverOpensItsVideoAfterConfirmingOffWifi() {
        openSquare();
        // Tapping the card's cover raises a confirmation dialog, kept in a variable so it can be
        // checked after it closes. Its second button starts an ACTION_VIEW intent for the pack's
        // video.
        click(row(R.id.voice_square_recycleview, 0).findViewById(R.id.voice_item_recommend_cover));
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickDialogButton(R.id.nsdk_voice_message_dialog_second_btn);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/voice/video/10-1000.mp4"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerOpensItsLink() {
        openSquare();
        RecyclerView list = host.getView().findViewById(R.id.voice_square_recycleview);
        android.support.v4.view.ViewPager pager = row(R.id.voice_square_recycleview, 1)
                .findViewById(R.id.nsdk_voice_event_viewpager);
        // A ViewPager adds its page views when measured, so it is measured and laid out at a fixed
        // 1080 by 300 before its first page is read.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 300);
        click(pager.getChildAt(0).findViewById(R.id.voice_event_main_imageview));
        // The banner link is started through the application rather than the activity, so the
        // intent is read from the application's shadow.
        Intent view = shadowOf(RuntimeEnvironmentFiles.app()).getNextStartedActivity();
        assertTrue(view.getDataString().endsWith("/voice/event/e1"));
    }
}
