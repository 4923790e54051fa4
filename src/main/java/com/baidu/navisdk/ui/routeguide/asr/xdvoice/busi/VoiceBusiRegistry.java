/*
 * Holds the shared voice-recognition business objects, one for route guidance bound to AsrManager
 * and one for light navigation bound to LightNavAsrManager, each created on first request.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.asr.AsrManager;
import com.baidu.navisdk.module.lightnav.asr.LightNavAsrManager;
import com.baidu.navisdk.module.lightnav.asr.busi.LightNavAsrBusi;

//语音任务注册
public class VoiceBusiRegistry {

    //单例模式
    private static VoiceBusiRegistry instance = null;
    private VoiceBusiRegistry() {}
    /**
     * The constructor is private, so this is the only way in. Creation is checked a second time
     * under the class lock so one registry is made.
     */
    public static VoiceBusiRegistry getInstance() {
        if(instance == null) {
            synchronized (VoiceBusiRegistry.class) {
                if(instance == null) {
                    instance = new VoiceBusiRegistry();
                }
            }
        }
        return instance;
    }

    private AsrBusi asrBusi = null;
    /**
     * Each business object is built on first request around its manager's getInstance result and
     * reused afterwards.
     */
    public AsrBusi getAsrBusi() {
        if(asrBusi == null) {
            asrBusi = new RouteGuideAsrBusi(AsrManager.getInstance());
        }
        return asrBusi;
    }


    private AsrBusi lightNavBusi = null;
    public AsrBusi getLightNavBusi() {
        if(lightNavBusi == null) {
            lightNavBusi = new LightNavAsrBusi(LightNavAsrManager.getInstance());
        }
        return lightNavBusi;
    }

}
