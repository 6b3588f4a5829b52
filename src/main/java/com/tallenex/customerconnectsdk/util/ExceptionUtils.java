package com.tallenex.customerconnectsdk.util;

import android.content.Context;

public class ExceptionUtils {

    /**
     * Logs a throwable under the simple name of the class it happened in and hands it to the crash
     * logger.
     */
    public static void logException(Context context, Class<?> source, Throwable throwable) {
        CCLog.e(context, source != null ? source.getSimpleName() : "ExceptionUtils", "Exception: " + throwable, throwable);
        CrashlyticsLogger.recordException(throwable);
    }
}
