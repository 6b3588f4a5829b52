/*
 * Looks up the AndroidX ContextCompat class by name at run time. It returns null instead of
 * throwing when that class is not on the classpath.
 */
package com.tallenex.customerconnectsdk.util;

public class DependencyUtils {

    public static Class<?> getContextCompatClass() {
        Class<?> returnValue;
        try {
            returnValue = Class.forName("androidx.core.content.ContextCompat");
        } catch (ClassNotFoundException e) {
            CCLog.getTag();
            returnValue = null;
        }
        return returnValue;
    }
}
