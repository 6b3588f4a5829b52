/*
 * Lists three Android device kinds, each holding a lowercase underscore value; toString returns
 * that value and dottedName swaps underscores for dots, e.g. android_auto becomes android.auto.
 */
package com.tallenex.customerconnectsdk.model;

public enum AndroidDeviceType {
    ANDROID_MOBILE("android_mobile"),
    ANDROID_AUTO("android_auto"),
    ANDROID_AUTOMOTIVE("android_automotive");

    private final String value;

    AndroidDeviceType(String value) {
        this.value = value;
    }

    public String dottedName() {
        return this.value.replace("_", ".");
    }

    @Override
    public String toString() {
        return this.value;
    }
}
