/*
 * Checks that the voice settings page turns speech recognition off while it is attached and back
 * on once it is removed. It also checks that the switch in its first row toggles voice auto-update
 * in both the settings store and the stub engine.
 */
package com.baidu.navisdk.ui.navivoice;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.module.asr.AsrManager;

import org.junit.Test;

import voicehost.VoiceHostPage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VoiceSettingFragmentTest extends VoiceTestBase {

    @Test
    public void autoUpdateSwitchTogglesAndRecognitionIsOffWhileShown() {
        open(VoiceHostPage.SETTINGS, null);
        assertFalse(AsrManager.getInstance().isAsrEnabled());

        // The first tap turns auto-update on in both places and clears the flag that shows the
        // auto-update dialog; a second tap turns it off again.
        click(row(R.id.voice_setting_recycleview, 0).findViewById(R.id.nsdk_voice_item_setting_btn));
        assertTrue(BNSettingManager.isVoiceAutoUpdate());
        assertTrue(JNIVoicePersonalityControl.sInstance.isAutoUpdate());
        assertFalse(BNSettingManager.isShowVoiceAutoUpdateDialog());
        click(row(R.id.voice_setting_recycleview, 0).findViewById(R.id.nsdk_voice_item_setting_btn));
        assertFalse(BNSettingManager.isVoiceAutoUpdate());

        // commitNow removes the page synchronously, so recognition is enabled again before the
        // assert runs.
        activity.getSupportFragmentManager().beginTransaction().remove(host).commitNow();
        assertTrue(AsrManager.getInstance().isAsrEnabled());
    }
}
