/*
 * Tells whether an int is one of the SDK's negative error codes, the kind the telephony helpers
 * here return in place of a real value, such as -4002 or -4007.
 */
package com.tallenex.customerconnectsdk.util;

public class SdkErrorCodes {

    // SDK error codes lie in the range -4011 to -4001
    public static boolean isErrorCode(int error) {

        switch (error) {

            case -4011:
            case -4010:
            case -4009:
            case -4008:
            case -4007:
            case -4006:
            case -4005:
            case -4004:
            case -4003:
            case -4002:
            case -4001:

                return true;

            default:
                return false;
        }
    }
}
