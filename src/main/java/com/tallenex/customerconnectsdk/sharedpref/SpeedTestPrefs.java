/*
 * Tracks a background speed-test execution counter and reads a testing flag from a private
 * preferences file. Unlike the other preference holders, the instance is created eagerly and takes
 * a context on every call instead of storing one.
 */
package com.tallenex.customerconnectsdk.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class SpeedTestPrefs {

    private static final String BACKGROUND_SPEED_TEST_EXECUTION_COUNT = "n_BackgroundSpeedTestExecutionCount";
    private static final String BACKGROUND_SPEED_TEST_IS_TESTING = "n_BackgroundSpeedTestIsTesting";

    private static final String PREF_SPEED_TEST = "tallenexCCprefTest";

    private static final SpeedTestPrefs instance = new SpeedTestPrefs();

    private SpeedTestPrefs() {}

    public static SpeedTestPrefs getInstance() {
        return instance;
    }

    public int getExecutionCount(Context context) {
        // Returns 0 when nothing is stored.
        return getPreferences(context).getInt(BACKGROUND_SPEED_TEST_EXECUTION_COUNT, 0);
    }

    /**
     * Wraps instead of overflowing: at Integer.MAX_VALUE the count is reset before adding one, so
     * 2147483647 is followed by a stored 1 rather than a negative number.
     */
    public void incrementExecutionCount(Context context) {
        int currentCount = getExecutionCount(context);
        if(currentCount == Integer.MAX_VALUE) {
            currentCount = 0;
        }
        getPreferences(context).edit().putInt(BACKGROUND_SPEED_TEST_EXECUTION_COUNT, currentCount + 1).apply();
    }

    /**
     * Defaults to false when the flag is absent.
     */
    public boolean isTesting(Context context) { return getPreferences(context).getBoolean(BACKGROUND_SPEED_TEST_IS_TESTING, false); }

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_SPEED_TEST, Context.MODE_PRIVATE);
    }
}
