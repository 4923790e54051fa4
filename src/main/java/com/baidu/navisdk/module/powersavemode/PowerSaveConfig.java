package com.baidu.navisdk.module.powersavemode;

/** Power saving settings: the screen brightness (0-255) at each battery stage, by day and by night. */
public class PowerSaveConfig {

    public static class Brightness {

        public static class Day {
            /** battery at or below 20 % */
            public static int critical = 0x40;
            /** at or below 50 %, not charging */
            public static int low = 0x66;
            /** at or below 80 %, not charging */
            public static int medium = 0x99;
        }

        public static class Night {
            /**
             * The same battery stages as Day. In decimal these are 32, 51 and 76, about half of
             * each Day value.
             */
            public static int critical = 0x20;
            public static int low = 0x33;
            public static int medium = 0x4C;
        }
    }
}
