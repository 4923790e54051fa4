/* Stand-in for the upgrade service (an outside service, not rebuilt): an upgrade check finds no newer version, so nothing is shown. */
package com.tencent.bugly.beta;

public class Beta {

    private static int sChecks;

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        sChecks++;
    }
}
