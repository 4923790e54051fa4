/*
 * Holds one lazily created shared director that owns a fixed set of voice hint scenes, each
 * speaking a one-time spoken tip through TTS the first time its feature is used during guidance.
 * Each scene's isReady first checks a first-use flag kept in BNSettingManager and only then defers
 * to the BaseVoiceBusi check. Each execute speaks the hint and then writes the flag as false, so
 * the scene stops being ready. The change-preference and add-via scenes instead post their speech
 * 10 seconds later and check again that guidance is still running. Callers get the scenes through
 * the getters and are expected to call isReady before execute.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.ui.routeguide.RouteGuideState;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.RouteTimeLabelProvider;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.XDVoiceTaskScheduler;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.SceneTask;
import com.baidu.navisdk.util.jar.JarUtils;

/**
 * Description: Asr交互舵手类
 */
public class SceneDirector {
    /**
     * Stays null until the first getInstance call, which creates the object held here.
     */
    public static SceneDirector instance = null;
    private SceneTask dayNightScene = new DayNightScene();
    private SceneTask voiceModeScene = new VoiceModeScene();
    private SceneTask ugcUploadScene = new UgcUploadScene();
    private SceneTask changePreferScene = new ChangePreferScene();
    private SceneTask addViaScene = new AddViaScene();
    /**
     * Unlike the other fields, this is not a scene task; it is only handed out through
     * getTimeLabelProvider.
     */
    private RouteTimeLabelProvider timeLabelProvider = new RouteTimeLabelProvider();
    private SceneTask switchRouteScene = new SwitchRouteScene();
    private SceneTask refreshRouteScene = new RefreshRouteScene();

    /**
     * Creates the director on the first call and returns that same object on every later call.
     */
    public static SceneDirector getInstance() {
        if (instance == null) {
            instance = new SceneDirector();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a director.
     */
    private SceneDirector() {

    }

    public SceneTask getDayNightScene() {
        return dayNightScene;
    }

    public SceneTask getVoiceModeScene() {
        return voiceModeScene;
    }

    public SceneTask getUgcUploadScene() {
        return ugcUploadScene;
    }

    public SceneTask getChangePreferScene() {
        return changePreferScene;
    }

    public SceneTask getAddViaScene() {
        return addViaScene;
    }

    public RouteTimeLabelProvider getTimeLabelProvider() {
        return timeLabelProvider;
    }

    public SceneTask getSwitchRouteScene() {
        return switchRouteScene;
    }

    public SceneTask getRefreshRouteScene() {
        return refreshRouteScene;
    }


    public class DayNightScene extends BaseVoiceBusi {

        @Override
        public boolean isReady() {
            // A cleared first-use flag means the hint was already spoken, so the scene is not
            // ready whatever the base class says.
            if (!BNSettingManager.isFirstClickDayNight()) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            String modeStr;
            // mode 2 is announced as day mode, anything else as night mode
            if (BNSettingManager.getNaviDayAndNightMode() == 2) {
                modeStr = JarUtils.getResources().getString(R.string.nsdk_string_day_night_mode_day);
            } else {
                modeStr = JarUtils.getResources().getString(R.string.nsdk_string_day_night_mode_night);
            }
            // Appends the mode suffix to the chosen label before it is formatted into the hint
            // template.
            modeStr += "模式";
            TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_director_daynight, modeStr), 0);
            // Clearing the flag after speaking makes isReady return false from now on, so the hint
            // plays only once.
            BNSettingManager.setFirstClickDayNight(false);
        }
    }

    public class VoiceModeScene extends BaseVoiceBusi {

        @Override
        public boolean isReady() {
            if (!BNSettingManager.isFirstClickVoiceMode()) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_director_voicemode), 0);
            BNSettingManager.setFirstClickVoiceMode(false);
        }
    }

    public class UgcUploadScene extends BaseVoiceBusi {

        @Override
        public boolean isReady() {
            if (!BNSettingManager.isFirstClickUgcUpload()) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // Returns before the flag is cleared, so with no selected name the scene stays ready
            // and can still speak on a later call.
            if (TextUtils.isEmpty(selectedName)) {
                return;
            }
            TTSPlayerControl.playTTS(
                    JarUtils.getResources().getString(R.string.nav_voice_scene_director_ugc_upload, selectedName == null ? "事件" : selectedName),
                    0);
            // Marks the upload hint as spoken; only reached when a name was available.
            BNSettingManager.setFirstClickUgcUpload(false);
        }
    }


    public class ChangePreferScene extends BaseVoiceBusi {

        @Override
        public boolean isReady() {
            if (!BNSettingManager.isFirstClickChangePrefer()) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // Posts the hint under a fixed tag with a delay of 10 * 1000 ms, which is 10 seconds;
            // selectedName is read when the task runs, not when it is posted.
            XDVoiceTaskScheduler.postDelayed("XDVoiceRGAsrSceneAidManagerChangePrefer", new Runnable() {
                @Override
                public void run() {
                    RouteGuideState.getInstance();
                    // Guidance may have ended during the 10-second wait, and then nothing is
                    // spoken.
                    if (!RouteGuideState.isGuiding()) {
                        return;
                    }
                    if (TextUtils.isEmpty(selectedName)) {
                        return;
                    }
                    TTSPlayerControl.playTTS(
                            JarUtils.getResources().
                                    getString(R.string.nav_voice_scene_director_change_prefer, selectedName),
                            0);
                }
            }, 10 * 1000);
            // The flag is cleared straight away, not when the delayed task speaks, so the hint is
            // used up even if the task later returns early.
            BNSettingManager.setFirstClickChangePrefer(false);
        }
    }


    public class AddViaScene extends BaseVoiceBusi {

        @Override
        public boolean isReady() {
            // Reads a string-keyed first-guide flag that counts as true when nothing has been
            // saved under that key yet.
            if (!BNSettingManager.getFirstGuide("NAVI_XD_SCENE_AID_CHANGE_PREFER", true)) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // Follows the same delayed path as the preference scene: a tagged task 10 seconds
            // later that speaks only while guiding and only when a name is set.
            XDVoiceTaskScheduler.postDelayed("XDVoiceRGAsrSceneAidManagerAddViaNode", new Runnable() {
                @Override
                public void run() {
                    RouteGuideState.getInstance();
                    if (!RouteGuideState.isGuiding()) {
                        return;
                    }
                    if (TextUtils.isEmpty(selectedName)) {
                        return;
                    }
                    TTSPlayerControl.playTTS(
                            JarUtils.getResources().
                                    getString(R.string.nav_voice_scene_director_add_via, selectedName),
                            0);
                }
            }, 10 * 1000);


            // Saves false under the key read in isReady right after posting, whether or not the
            // delayed task ends up speaking.
            BNSettingManager.saveFirstGuide("NAVI_XD_SCENE_AID_CHANGE_PREFER", false);
        }
    }

    public class SwitchRouteScene extends BaseVoiceBusi {
        @Override
        public boolean isReady() {
            if (!BNSettingManager.isFirstSwitchRoute()) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // With an empty name nothing is spoken and the flag stays set, so the scene remains
            // ready for a later call.
            if (TextUtils.isEmpty(selectedName)) {
                return;
            }
            TTSPlayerControl.playTTS(
                    JarUtils.getResources().
                            getString(R.string.nav_voice_scene_director_switch_route, selectedName),
                    0);

            // Marks the route-switch hint as spoken so isReady returns false afterwards.
            BNSettingManager.setFirstSwitchRoute(false);
        }
    }

    public class RefreshRouteScene extends BaseVoiceBusi {
        @Override
        public boolean isReady() {
            if (!BNSettingManager.isFirstRefreshRoute()) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // Needs no selected name, so it always speaks once it runs.
            TTSPlayerControl.playTTS(
                    JarUtils.getResources().
                            getString(R.string.nav_voice_scene_direcotr_refresh_route),
                    0);
            // Clears the refresh flag so this hint is not offered again.
            BNSettingManager.setFirstRefreshRoute(false);
        }
    }
}
