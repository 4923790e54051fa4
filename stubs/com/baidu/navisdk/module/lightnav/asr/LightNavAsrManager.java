package com.baidu.navisdk.module.lightnav.asr;

/**
 * Stand-in for the speech recogniser service used in light navigation. The recogniser engine is not
 * part of this project; the code only asks for the shared manager, so that is all this holds.
 */
public class LightNavAsrManager {

    private static final LightNavAsrManager INSTANCE = new LightNavAsrManager();

    public static LightNavAsrManager getInstance() {
        return INSTANCE;
    }
}
