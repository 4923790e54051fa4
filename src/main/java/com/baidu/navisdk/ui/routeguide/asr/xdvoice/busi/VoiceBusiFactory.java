/*
 * Lazily creates and caches one scene business object per kind behind a single shared factory: a
 * light-navigation one and a default route-guide one.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.module.lightnav.asr.busi.LightNavSceneBusi;

//语音任务的工厂
public class VoiceBusiFactory {
    private static VoiceBusiFactory instance = null;

    private VoiceBusiContract.SceneBusi lightNavBusi = null;
    private VoiceBusiContract.SceneBusi defaultBusi = null;

    public static VoiceBusiFactory getInstance() {
        if(instance == null) {
            instance = new VoiceBusiFactory();
        }
        return instance;
    }

    /**
     * Each getter builds its object on the first call and returns that same object afterwards, so
     * any state it holds persists across callers.
     */
    public VoiceBusiContract.SceneBusi getLightNavBusi() {
        if(lightNavBusi == null) {
            lightNavBusi = new LightNavSceneBusi();
        }
        return lightNavBusi;
    }

    public VoiceBusiContract.SceneBusi getDefaultBusi() {
        if(defaultBusi == null) {
            defaultBusi = new RouteGuideSceneBusi();
        }
        return defaultBusi;
    }

}
