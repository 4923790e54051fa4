package com.baidu.navisdk;

/**
 * Settings that the host hands to the navigation SDK.
 */
public class NaviConfig {
    private static String carPlate = "";

    /**
     * The car's plate number, "" when none is set.
     */
    public static String getCarPlate() {
        return carPlate;
    }

    public static void setCarPlate(String plate) {
        // A null plate is stored as "", so getCarPlate never returns null.
        carPlate = plate == null ? "" : plate;
    }
}
