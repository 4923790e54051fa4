package com.ralvelio.trafficmanager.util;

import java.util.regex.Pattern;

public class DataCheckUtil {

    /**
     * Matches the whole string only: a 1, a digit 3 to 9, then nine digits. Spaces or a prefix
     * fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean validateMobile(String mobile) {
        // A null number gives false instead of throwing.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
