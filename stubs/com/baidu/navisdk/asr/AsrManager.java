package com.baidu.navisdk.asr;

/**
 * Stand-in for the speech recogniser service used during route guidance. The recogniser engine is not
 * part of this project; the code only asks for the shared manager, so that is all this holds.
 */
public class AsrManager {

    private static final AsrManager INSTANCE = new AsrManager();

    public static AsrManager getInstance() {
        return INSTANCE;
    }
}
