/*
 * Checks the voice business singletons and the SceneDirector scenes that speak one-time hints
 * through TTSPlayerControl. Each test starts with guidance on and no spoken texts, then drives
 * scenes with run(), which sets the selected name before runIfReady. The main looper's clock is
 * advanced by hand, since some hints are posted with a 10 s delay. Assertions read
 * TTSPlayerControl's list of spoken texts and the scenes' isReady flags.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import android.content.Context;
import android.os.Looper;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.module.lightnav.asr.busi.LightNavAsrBusi;
import com.baidu.navisdk.module.lightnav.asr.busi.LightNavSceneBusi;
import com.baidu.navisdk.ui.routeguide.RouteGuideState;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.SceneTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SceneDirectorTest {

    private Context context;
    private SceneDirector director;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(context);
        // The spoken list is shared, so it is cleared before each test counts what was said.
        TTSPlayerControl.clearSpokenTexts();
        // Scenes speak only while guidance is on; tearDown turns it off again.
        RouteGuideState.setGuiding(true);
        director = SceneDirector.getInstance();
    }

    @After
    public void tearDown() {
        RouteGuideState.setGuiding(false);
    }

    /**
     * Advances the main looper's clock, running every post that falls due within the given time.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void run(SceneTask scene, String name) {
        // The name must be set before runIfReady, since the hint text is built from it.
        scene.setSelectedName(name);
        scene.runIfReady();
    }

    @Test
    public void oneBusinessPerMode() {
        VoiceBusiRegistry registry = VoiceBusiRegistry.getInstance();
        assertTrue(registry.getAsrBusi() instanceof RouteGuideAsrBusi);
        // Each getter returns the same instance on every call.
        assertSame(registry.getAsrBusi(), registry.getAsrBusi());
        assertTrue(registry.getLightNavBusi() instanceof LightNavAsrBusi);
        assertSame(registry.getLightNavBusi(), registry.getLightNavBusi());

        VoiceBusiFactory factory = VoiceBusiFactory.getInstance();
        assertTrue(factory.getDefaultBusi() instanceof RouteGuideSceneBusi);
        assertSame(factory.getDefaultBusi(), factory.getDefaultBusi());
        assertTrue(factory.getLightNavBusi() instanceof LightNavSceneBusi);
        // Normal guidance and light navigation get separate scene businesses.
        assertNotSame(factory.getDefaultBusi(), factory.getLightNavBusi());
    }

    @Test
    public void everySceneSpeaksItsHintOnce() {
        // The second round runs all seven scenes again and must add nothing, which shows each hint
        // is spoken once.
        for (int round = 0; round < 2; round++) {
            run(director.getDayNightScene(), "日间");
            run(director.getVoiceModeScene(), "简洁");
            run(director.getUgcUploadScene(), "拥堵");
            run(director.getChangePreferScene(), "躲避拥堵");
            run(director.getAddViaScene(), "加油站");
            run(director.getSwitchRouteScene(), "方案二");
            run(director.getRefreshRouteScene(), "刷新");
            // At 9 999 ms only five hints are spoken: day/night, voice mode, UGC upload, switch
            // route and refresh route. Change-prefer and add-via are still pending.
            idle(9_999);
            if (round == 0) {
                assertEquals(5, TTSPlayerControl.getSpokenTexts().size());
            }
            // One more millisecond reaches 10 000 ms, and the two delayed hints are spoken, which
            // is why they come last in the expected list.
            idle(1);
        }
        // The day/night hint embeds the mode's name followed by "模式".
        String day = context.getString(R.string.nsdk_string_day_night_mode_day) + "模式";
        assertEquals(Arrays.asList(
                context.getString(R.string.nav_voice_scene_director_daynight, day),
                context.getString(R.string.nav_voice_scene_director_voicemode),
                context.getString(R.string.nav_voice_scene_director_ugc_upload, "拥堵"),
                context.getString(R.string.nav_voice_scene_director_switch_route, "方案二"),
                context.getString(R.string.nav_voice_scene_direcotr_refresh_route),
                context.getString(R.string.nav_voice_scene_director_change_prefer, "躲避拥堵"),
                context.getString(R.string.nav_voice_scene_director_add_via, "加油站")),
                TTSPlayerControl.getSpokenTexts());
        // Speaking the refresh hint also clears the first-refresh setting.
        assertFalse(BNSettingManager.isFirstRefreshRoute());
    }

    @Test
    public void aHintAlreadyGivenIsNotSpoken() {
        // With mode 3 the hint names the night mode, as the expected text below shows, even though
        // the scene gets no name.
        BNSettingManager.setNaviDayAndNightMode(3);
        // The refresh hint was already given, so the scene is not ready and says nothing.
        BNSettingManager.setFirstRefreshRoute(false);
        run(director.getRefreshRouteScene(), null);
        assertFalse(director.getRefreshRouteScene().isReady());
        run(director.getDayNightScene(), null);
        String night = context.getString(R.string.nsdk_string_day_night_mode_night) + "模式";
        assertEquals(Collections.singletonList(context.getString(R.string.nav_voice_scene_director_daynight, night)),
                TTSPlayerControl.getSpokenTexts());
    }

    @Test
    public void anEmptyNameSpeaksNothing() {
        run(director.getUgcUploadScene(), "");
        // UGC upload and switch route speak nothing for an empty or null name and stay ready for a
        // later call.
        run(director.getSwitchRouteScene(), null);
        assertTrue(director.getUgcUploadScene().isReady());
        assertTrue(director.getSwitchRouteScene().isReady());
        // the delayed hints are given up once posted: an empty name or the end of guidance loses them
        run(director.getChangePreferScene(), "");
        run(director.getAddViaScene(), "加油站");
        // Turning guidance off before the delay ends drops the add-via hint that was already
        // posted.
        RouteGuideState.setGuiding(false);
        idle(10_000);
        assertEquals(Collections.emptyList(), TTSPlayerControl.getSpokenTexts());
        // The delayed scenes are no longer ready even though nothing was spoken.
        assertFalse(director.getChangePreferScene().isReady());
        assertFalse(director.getAddViaScene().isReady());
    }
}
