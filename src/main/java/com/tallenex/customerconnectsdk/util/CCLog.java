package com.tallenex.customerconnectsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;

import com.zentano.cma.R;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.List;

/**
 * CCLog
 * <p>
 * Logging helper used by the SDK.
 */

public class CCLog {

    /**
     * Each tag becomes this prefix, then the calling thread's id, then the caller's tag, e.g.
     * "CCSDK-17-SpeedTestConfig".
     */
    public static final String TAG = "CCSDK-";
    /**
     * The value of ConfigurationManager.getLogLevel() that means no developer setting; any other
     * value overrides the resource level.
     */
    public static final int UNDEFINED_LEVEL = 100;
    private static final String VERBOSE = "V";
    private static final String ERROR = "E";
    private static final String DEBUG = "D";
    private static final String INFO = "I";
    private static final String WARN = "W";

    private static final String LOGTAG = "CCLog";
    /**
     * Levels must stay ordered from VERBOSE (0) to ERROR (4), because filtering compares them
     * numerically.
     */
    private static final int DEBUG_LEVEL = 1;
    private static final int ERROR_LEVEL = 4;
    private static final int VERBOSE_LEVEL = 0;
    private static final int INFO_LEVEL = 2;
    private static final int WARN_LEVEL = 3;

    /**
     * Created by getLogFile on first use and reused afterwards.
     */
    private static LogFileManager logFile;

    private CCLog() {
        // utility class
    }

    /**
     * d
     * <p>
     * Write a debug level message
     *
     * @param context the Android context
     * @param TAG     the tag to be used
     * @param message the message
     */
    public static void d(Context context, String TAG, String message) {
        // The TAG parameter shadows the class constant, and the thread-based prefix from getTag is
        // put in front of it.
        log(context, DEBUG_LEVEL, getTag() + "-" + TAG, message, null, true);
    }

    /**
     * e
     * <p>
     * Write an error level message
     *
     * @param context the Android context
     * @param TAG     the tag to be used
     * @param message the message
     */
    public static void e(Context context, String TAG, String message) {
        log(context, ERROR_LEVEL, getTag() + "-" + TAG, message, null, true);
    }

    /**
     * v
     * <p>
     * Write a verbose level message
     *
     * @param context the Android context
     * @param TAG     the tag to be used
     * @param message the message
     */
    public static void v(Context context, String TAG, String message) {
        log(context, VERBOSE_LEVEL, getTag() + "-" + TAG, message, null, true);
    }

    /**
     * d
     * <p>
     * Write a debug level message
     *
     * @param context   the Android context
     * @param TAG       the tag to be used
     * @param message   the message
     * @param exception an instance of a Throwable class
     */
    public static void d(Context context, String TAG, String message, Throwable exception) {
        log(context, DEBUG_LEVEL, getTag() + "-" + TAG, message, exception, true);
    }

    /**
     * e
     * <p>
     * Write an error level message
     *
     * @param context   the Android context
     * @param TAG       the tag to be used
     * @param message   the message
     * @param exception an instance of a Throwable class
     */
    public static void e(Context context, String TAG, String message, Throwable exception) {
        log(context, ERROR_LEVEL, getTag() + "-" + TAG, message, exception, true);
    }

    /**
     * v
     * <p>
     * Write a verbose level message
     *
     * @param context   the Android context
     * @param TAG       the tag to be used
     * @param message   the message
     * @param exception an instance of a Throwable class
     */
    public static void v(Context context, String TAG, String message, Throwable exception) {
        log(context, VERBOSE_LEVEL, getTag() + "-" + TAG, message, exception, true);
    }


    public static LogFileManager getLogFile() {
        if (logFile == null) {
            logFile = new LogFileManager();
        }
        return logFile;
    }

    /**
     * The developer level wins unless it equals UNDEFINED_LEVEL, in which case the app resource
     * decides. Any exception, including one from a null Context, falls back to VERBOSE, so nothing
     * is filtered.
     */
    private static int getLogLevel(Context context) {
        try {
            int devLogLevel = ConfigurationManager.getInstance().getLogLevel();

            if (devLogLevel != UNDEFINED_LEVEL) {
                // log level should be set by developer
                return devLogLevel;
            }

            // log level is accepted from resource if it is not defined by developer
            return context.getResources().getInteger(R.integer.tallenex_log_level);

        } catch (Exception e) {
            getTag();
            //default is VERBOSE
            return VERBOSE_LEVEL;
        }
    }

    /**
     * Values outside 0..4 produce "UNKNOWN_LEVEL" instead of failing.
     */
    private static String getLogLevelIndicator(int logLevel) {
        String logLevelIndicator = "UNKNOWN_LEVEL";
        switch (logLevel) {
            case VERBOSE_LEVEL:
                logLevelIndicator = VERBOSE;
                break;
            case DEBUG_LEVEL:
                logLevelIndicator = DEBUG;
                break;
            case INFO_LEVEL:
                logLevelIndicator = INFO;
                break;
            case WARN_LEVEL:
                logLevelIndicator = WARN;
                break;
            case ERROR_LEVEL:
                logLevelIndicator = ERROR;
                break;
        }
        return logLevelIndicator;
    }

    /**
     * Null gives an empty string. If any cause in the chain is an UnknownHostException, only its
     * message is returned instead of the full trace. Otherwise the trace starts on a new line.
     */
    private static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        Throwable t = throwable;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return t.getMessage();
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.print("\n");
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String getTag() {
        return TAG + Thread.currentThread().getId();
    }

    /**
     * i
     * <p>
     * Write an information message
     *
     * @param context the Android context
     * @param TAG     the tag to be used
     * @param message the message
     */
    public static void i(Context context, String TAG, String message) {
        log(context, INFO_LEVEL, getTag() + "-" + TAG, message, null, true);
    }

    /**
     * @param context  the Android context
     * @param logLevel the level of the message
     * @param tag      the tag to be used
     * @param message  the message
     * @param t        an optional Throwable
     * @param archive  whether the message is also passed to the crash logger
     */
    private static void log(Context context, int logLevel, String tag, String message, Throwable t,
                            boolean archive) {
        try {
            // Built once so the crash logger and the log file get the same text, e.g.
            // "W/CCSDK-17-Tag: message ".
            String traceMsg = getLogLevelIndicator(logLevel) + "/" + tag + ": " + message + " " + getStackTraceString(t);
            Context applicationContext = null;
            if (context != null) {
                applicationContext = context.getApplicationContext();
            }
            // Without a Context or its application Context the message is dropped entirely,
            // including from the crash logger.
            if (applicationContext != null) {
                // Archiving to the crash logger ignores the level filter, and every wrapper in
                // this class passes true.
                if (archive) {
                    CrashlyticsLogger.log(context, traceMsg);
                }
                if (shouldLogBasedOnLogLevel(logLevel, context)) {
                    logToLogcatWithLargeLogCheck(logLevel, tag, message, t);
                    // The file copy is written only while the mobile log upload period is above 0.
                    if (ConfigurationManager.getInstance().getUploadMobileLogsPeriod() > 0) {
                        getLogFile().log(context, traceMsg);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable keeps any logging failure from reaching the caller.
            logToLogcat(ERROR_LEVEL, tag, "Error while executing log", throwable);
        }
    }

    /**
     * Runs only on API 22 (LOLLIPOP_MR1) and later. Every value is written at debug level, so the
     * level filter can suppress it.
     */
    @SuppressLint("HardwareIds")
    public static void logIdentifyingParameters(final Context context) {
        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            try {
                d(context, LOGTAG, "Application version: " + VersionUtils.currentVersionStr(context));
                d(context, LOGTAG, "instanceId: " + PrefModel.getInstance(context).getInstanceId());
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                log(context, DEBUG_LEVEL, getTag() + "-" + LOGTAG, "androidId: " + androidId, null, shouldLogBasedOnLogLevel(DEBUG_LEVEL, context));

                List<SubscriptionInfo> subscriptions = SubscriptionUtils.getActiveSubscriptionInfoList(context);

                // Null entries are skipped; a null list throws and is reported through the catch
                // below.
                for (SubscriptionInfo subscription : subscriptions) {
                    if (subscription != null) {
                        String subId = String.valueOf(subscription.getSubscriptionId());
                        String iccid = subscription.getIccId();
                        log(context, DEBUG_LEVEL, getTag() + "-" + LOGTAG,
                                "subscriptionID: " + subId + " iccid: " + iccid, null, shouldLogBasedOnLogLevel(DEBUG_LEVEL, context));
                    }
                }

            } catch (Exception e) {
                e(context, LOGTAG, "Error logging identifying parameters", e);
            }
        }
    }

    private static void logToLogcat(int logLevel, String TAG, String message, Throwable t) {
        // logcat output is disabled
    }

    /**
     * Messages longer than 4000 and shorter than 20000 chars are split recursively into 4000-char
     * pieces. For example, 9000 chars become 4000, 4000 and 1000. Messages of 20000 chars or more
     * go out in one piece.
     */
    private static void logToLogcatWithLargeLogCheck(int logLevel, String TAG, String message,
                                                     Throwable t) {
        if (message != null) {
            if (message.length() > 4000 && message.length() < 20000) {
                logToLogcat(logLevel, TAG, message.substring(0, 4000), t);
                logToLogcatWithLargeLogCheck(logLevel, TAG, message.substring(4000), t);
                return;
            }
        }
        logToLogcat(logLevel, TAG, message, t);
    }

    /**
     * shouldLogBasedOnLogLevel
     * <p>
     * Helper to determine if a message needs to be logged
     *
     * @param logLevel the log level to analize
     * @param context  the Android context
     * @return true if the log level of the current message is greater or equal to the current setting
     */
    private static boolean shouldLogBasedOnLogLevel(int logLevel, Context context) {
        // The level is read again on every call. Example: with WARN (3) configured, DEBUG (1)
        // messages are dropped and ERROR (4) messages are kept.
        int currentLogLevel = getLogLevel(context);
        return currentLogLevel <= logLevel;
    }

    /**
     * w
     * <p>
     * Write a warning level message
     *
     * @param context the Android context
     * @param TAG     the tag to be used
     * @param message the message
     */
    public static void w(Context context, String TAG, String message) {
        log(context, WARN_LEVEL, getTag() + "-" + TAG, message, null, true);
    }
}
