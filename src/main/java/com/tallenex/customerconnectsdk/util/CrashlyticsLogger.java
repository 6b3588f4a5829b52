/*
 * Forwards log messages and exceptions to Firebase Crashlytics through reflection, calling
 * FirebaseCrashlytics.getInstance and its log, recordException and setUserId methods. The resolved
 * log and recordException methods are cached in static fields. A missing method clears
 * crashlyticsAvailable, so later calls are skipped until getCrashlyticsInstance succeeds and sets
 * it back. Failures of the reflective calls are caught inside each method. All paths are gated on
 * enabled, which is final and false here, so calls return without reaching Crashlytics.
 */
package com.tallenex.customerconnectsdk.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CrashlyticsLogger {
    /**
     * Starts true; cleared when a Crashlytics method cannot be found and set again whenever
     * getInstance resolves.
     */
    private static boolean crashlyticsAvailable = true;
    private static final Boolean enabled = Boolean.FALSE;
    private static Method logMethod;
    private static Method recordExceptionMethod;
    /**
     * Lets setUserId succeed at most once per process; it stays false while READ_PHONE_STATE is
     * missing, so later log calls try again.
     */
    private static boolean userIdSet = false;


    /**
     * The instance is fetched before the method. A null method skips the invoke, and a null
     * instance makes invoke throw, which the catch absorbs, so nothing is recorded in either case.
     */
    public static void recordException(Throwable cause) {
        if (enabled) {
            if (crashlyticsAvailable) {
                Object crashlyticsInstance = getCrashlyticsInstance();
                Method method = getRecordExceptionMethod();

                try {
                    if (method != null) {
                        method.invoke(crashlyticsInstance, cause);
                    } else {
                        CCLog.getTag();
                    }
                } catch (Exception ex) {
                    CCLog.getTag();
                }
            }
        }
    }

    static void log(Context context, String message) {
        if (enabled) {
            if (crashlyticsAvailable) {
                Object crashlyticsInstance = getCrashlyticsInstance();
                Method method = getLogMethod();

                try {
                    if (method != null) {
                        method.invoke(crashlyticsInstance, message);
                    } else {
                        CCLog.getTag();
                    }

                    // The user id is attached on the first log call where READ_PHONE_STATE is
                    // granted, using the instance id from PrefModel.
                    if (!userIdSet) {
                        if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                            setUserId(PrefModel.getInstance(context).getInstanceId());
                        }
                    }

                } catch (Exception ex) {
                    CCLog.getTag();
                }
            }
        }
    }

    /**
     * Resolves log(String) once and caches it. A NoSuchMethodException leaves the cache null and
     * marks Crashlytics unavailable, so the lookup runs again on the next call.
     */
    private static Method getLogMethod() {
        if (logMethod == null) {
            Class<?> crashlyticsClass = getCrashlyticsClass();
            if (crashlyticsClass != null) {
                try {
                    logMethod = crashlyticsClass.getMethod("log", String.class);
                } catch (NoSuchMethodException e) {
                    CCLog.getTag();
                    crashlyticsAvailable = false;
                }
            }
        }

        return logMethod;
    }

    private static void setUserId(String userId) {
        if (enabled) {
            if (crashlyticsAvailable) {
                if (userId != null) {
                    Class<?> cls = getCrashlyticsClass();
                    Object crashlyticsInstance = getCrashlyticsInstance();
                    try {
                        if (crashlyticsInstance != null && cls != null) {
                            // This lookup is not cached, because after one successful call
                            // userIdSet stops setUserId from being called again.
                            Method setUserIdMethod = cls.getMethod("setUserId", String.class);
                            setUserIdMethod.invoke(crashlyticsInstance, userId);
                            userIdSet = true;
                        } else {
                            CCLog.getTag();
                        }
                    } catch (NoSuchMethodException ex) {
                        CCLog.getTag();
                        crashlyticsAvailable = false;
                    } catch (IllegalAccessException ex) {
                        CCLog.getTag();
                    } catch (InvocationTargetException ex) {
                        CCLog.getTag();
                    }
                }
            }
        }
    }

    private static Method getRecordExceptionMethod() {
        if (recordExceptionMethod == null) {
            Class<?> cls = getCrashlyticsClass();
            if (cls != null) {
                try {
                    recordExceptionMethod = cls.getMethod("recordException", Throwable.class);
                } catch (NoSuchMethodException e) {
                    CCLog.getTag();
                    crashlyticsAvailable = false;
                }
            }
        }

        return recordExceptionMethod;
    }

    private static Class<?> getCrashlyticsClass() {
        return FirebaseCrashlytics.class;
    }

    /**
     * Returns null when getInstance cannot be found or invoked. A successful lookup resets
     * crashlyticsAvailable to true, which can undo an earlier method-lookup failure.
     */
    private static Object getCrashlyticsInstance() {
        Object instance = null;
        try {
            Class<?> cls = getCrashlyticsClass();
            if (cls != null) {
                Method getInstanceMethod = cls.getMethod("getInstance");
                instance = getInstanceMethod.invoke(null);
                crashlyticsAvailable = true;
            }

        } catch (NoSuchMethodException ex) {
            CCLog.getTag();
            crashlyticsAvailable = false;
        } catch (IllegalAccessException ex) {
            CCLog.getTag();
        } catch (InvocationTargetException ex) {
            CCLog.getTag();
        }

        return instance;
    }
}
