package com.baidu.navisdk.module.cloudconfig;

/**
 * The configuration the cloud sends down, by feature. A feature the cloud has not configured
 * keeps its defaults; the yellow tips config stays null until the cloud sends one.
 */
public class CloudConfig {

    private static final CloudConfig INSTANCE = new CloudConfig();

    /**
     * Final and never null; unconfigured features keep these defaults.
     */
    public final VoiceConfig voiceConfig = new VoiceConfig();
    /**
     * Null until the cloud sends one, so check before use.
     */
    public YellowTipsConfig yellowTipsConfig = null;

    private CloudConfig() {
    }

    public static CloudConfig getInstance() {
        return INSTANCE;
    }

    public static class VoiceConfig {
        /** The custom voice ids to load mixed, separated by commas; null when none. */
        public String mixIds;
    }

    public static class YellowTipsConfig {
        public String iconUrl;
    }
}
