/*
 * Tests the VoiceManager exposed by the voice host page, checking its effects on the settings
 * store, route guider, TTS player, stub engine and message center. Each test opens a host page,
 * then calls the manager directly and waits on the events list, whose entries have the form task
 * id, colon, code. The cases are switching to a pack, applying an empty cloud default, restoring a
 * stored custom voice, the new-voice badge, and pausing then resuming a download across network
 * changes.
 */
package com.baidu.navisdk.ui.navivoice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.baidu.navisdk.R;

import com.baidu.navisdk.comapi.base.MessageHandler;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.bean.NetworkChangeBean;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadBean;
import com.baidu.navisdk.util.worker.loop.LoopHandler;
import com.baidu.navisdk.vi.MessageDispatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import voicehost.VoiceHostPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceManagerTest extends VoiceTestBase {

    private VoiceManager manager() {
        return VoiceHostPage.voiceManager();
    }

    @Test
    public void switchIsStoredAnnouncedAndReported() {
        open(VoiceHostPage.DOWNLOADS, null);
        assertNull(manager().getCurrentVoiceTaskId());
        // Cleared right before the switch, so the spoken-text list holds only what the switch
        // announces.
        TTSPlayerControl.clearSpokenTexts();

        // After code 6 for 10-1003, the manager, settings and route guider all hold 10-1003 as the
        // task id, and personality 2 is stored. One confirmation is spoken, and the pack reports
        // status 4 at progress 100 as the only listed id.
        manager().switchVoiceNavi("10-1003");
        waitFor(() -> events.contains("10-1003:6"));
        assertEquals("10-1003", manager().getCurrentVoiceTaskId());
        assertEquals(2, BNSettingManager.getVoicePersonality());
        assertEquals("10-1003", BNRouteGuider.getInstance().getSpecVoiceTaskId());
        assertEquals("[童趣童声，设置成功]", TTSPlayerControl.getSpokenTexts().toString());
        VoiceDownloadBean progress = manager().getDownloadProgress("10-1003");
        assertEquals(4, progress.getStatus());
        assertEquals(100, progress.getProgress());
        assertEquals("[10-1003]", manager().getVoiceIdList().toString());
    }

    @Test
    public void emptyCloudDefaultSwitchesToTheNormalVoiceSilently() {
        open(VoiceHostPage.DOWNLOADS, null);
        // A null cloud default gives code 6 with a null task id and marks the cloud default as
        // switched. It also stores the id INVALID and shows no toast.
        manager().applyCloudDefaultVoice(null);
        waitFor(() -> events.contains("null:6"));
        assertTrue(BNSettingManager.isCloudDefaultTTSSwitched());
        assertEquals("INVALID", VoiceConstants.cloudDefaultTaskId);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void storedCustomVoiceIsRestoredAtStart() throws IOException {
        open(VoiceHostPage.DOWNLOADS, null);
        // An empty custom.dat in the pack's voice directory, with personality 3 and task id 2-9,
        // makes a stored custom voice; listing 2-9 in mixIds makes it mixed.
        File custom = new File(RuntimeEnvironmentFiles.voiceDir("2-9"), "custom.dat");
        custom.getParentFile().mkdirs();
        custom.createNewFile();
        BNSettingManager.setVoicePersonality(3);
        BNSettingManager.setVoiceTaskId("2-9");
        CloudConfig.getInstance().voiceConfig.mixIds = "2-9";

        // Loading it stores personality 4 and hands 2-9 to the route guider as a mixed voice.
        manager().loadCustomVoice();
        assertEquals(4, BNSettingManager.getVoicePersonality());
        assertEquals("2-9", BNRouteGuider.getInstance().getSpecVoiceTaskId());
        assertTrue(BNRouteGuider.getInstance().isSpecVoiceMixed());
        // mixIds is reset because CloudConfig is a shared singleton.
        CloudConfig.getInstance().voiceConfig.mixIds = null;

        // Task id 2 has no custom file; this second load carries no assertion and only has to
        // complete without throwing.
        BNSettingManager.setVoiceTaskId("2");
        manager().loadCustomVoice();
    }

    @Test
    public void newVoiceBadgeIsSetOnceForUnseenPacks() {
        open(VoiceHostPage.SQUARE, null);
        RecyclerView list = host.getView().findViewById(R.id.voice_square_recycleview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The first check finds unseen packs and sets VOICE_BTN_NEED_NEW_TAG in navi_settings; the
        // second finds none, so the badge is set only once.
        assertTrue(manager().checkNewVoice());
        assertTrue(RuntimeEnvironmentFiles.app().getSharedPreferences("navi_settings", Context.MODE_PRIVATE)
                .getBoolean("VOICE_BTN_NEED_NEW_TAG", false));
        assertFalse(manager().checkNewVoice());
    }

    @Test
    public void losingTheNetworkPausesAndWifiResumesTheSameRun() {
        // Records the what code of each engine message 0x1044, 0x1045 and 0x1047 as it is
        // dispatched.
        List<Integer> ends = new ArrayList<>();
        MessageHandler engineEnds = new LoopHandler() {
            @Override
            public void onMessage(Message message) {
                ends.add(message.what);
            }

            @Override
            public void careAbout() {
                observe(0x1044);
                observe(0x1045);
                observe(0x1047);
            }
        };
        // Registered before the download starts, so that every such message sent during the run is
        // seen.
        MessageDispatcher.register(engineEnds);
        open(VoiceHostPage.DOWNLOADS, null);
        manager().switchVoiceNavi("10-1001");
        waitFor(() -> events.contains("10-1001:1"));
        // The check for code 2 follows this post with no wait, so the pause must already be
        // recorded when post returns.
        MessageCenter.getInstance().post(new NetworkChangeBean(0));
        assertTrue(events.toString(), events.contains("10-1001:2"));

        // wifi at once: the download carries on and fetches the pack once
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironmentFiles.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow gets an active, connected wifi network before the type
        // 1 change is posted.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MessageCenter.getInstance().post(new NetworkChangeBean(1));
        waitFor(() -> events.contains("10-1001:6"));
        // Waits up to 15000 ms for the stub engine to go idle, then idles the main looper so
        // queued engine messages reach the handler before it is unregistered.
        assertTrue(JNIVoicePersonalityControl.sInstance.awaitIdle(15000));
        shadowOf(Looper.getMainLooper()).idle();
        MessageDispatcher.unregister(engineEnds);
        // Of the observed messages only 0x1045 arrived, and code 6 is the last event; the pack
        // ends with status 4.
        assertEquals("[" + 0x1045 + "]", ends.toString());
        assertEquals("10-1001:6", events.get(events.size() - 1));
        assertEquals(4, manager().getDownloadProgress("10-1001").getStatus());
    }
}
