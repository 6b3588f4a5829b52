/*
 * Answers whether the device's API level is at or above a named Android release. Every isAtLeast
 * method passes a Build.VERSION_CODES constant to isAtLeast, which compares it with the level from
 * getBuildVersionSdkInt using >=. A device on the named release or any later one therefore gets
 * true.
 */
package com.tallenex.customerconnectsdk.util;

import android.os.Build;

public class CheckSdkVersion {

    /**
     * Every check reads the level through this one method, so it is the single point where SDK_INT
     * enters the comparisons.
     */
    public static int getBuildVersionSdkInt(){
        return Build.VERSION.SDK_INT;
    }


    /**
     * The comparison is inclusive. On API 23, isAtLeastM returns true and isAtLeastN returns
     * false.
     */
    private static boolean isAtLeast(int level) {
        return getBuildVersionSdkInt() >= level;
    }

    public static boolean isAtLeastKitKatWatch() {
        return isAtLeast(Build.VERSION_CODES.KITKAT_WATCH);
    }

    public static boolean isAtLeastLolliPop() {
        return isAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isAtLeastLolliPopMr1() {
        return isAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    public static boolean isAtLeastM() {
        return isAtLeast(Build.VERSION_CODES.M);
    }

    public static boolean isAtLeastN() {
        return isAtLeast(Build.VERSION_CODES.N);
    }

    public static boolean isAtLeastNMr1() {
        return isAtLeast(Build.VERSION_CODES.N_MR1);
    }

    public static boolean isAtLeastO() {
        return isAtLeast(Build.VERSION_CODES.O);
    }

    public static boolean isAtLeastOMr1() {
        return isAtLeast(Build.VERSION_CODES.O_MR1);
    }

    public static boolean isAtLeastP() {
        return isAtLeast(Build.VERSION_CODES.P);
    }

    public static boolean isAtLeastQ() {
        return isAtLeast(Build.VERSION_CODES.Q);
    }

    public static boolean isAtLeastR() {
        return isAtLeast(Build.VERSION_CODES.R);
    }

    public static boolean isAtLeastS() {
        return isAtLeast(Build.VERSION_CODES.S);
    }

    public static boolean isAtLeastSV2() {
        return isAtLeast(Build.VERSION_CODES.S_V2);
    }

    public static boolean isAtLeastTiramisu() {
        return isAtLeast(Build.VERSION_CODES.TIRAMISU);
    }

    public static boolean isAtLeastUpsideDownCake() {
        return isAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE);
    }

    public static boolean isAtLeastVanillaIceCream() {
        return isAtLeast(Build.VERSION_CODES.VANILLA_ICE_CREAM);
    }

}
