/*
 * Keeps one boolean, whether the app is being entered for the first time, in its own private
 * preferences file, behind a lazily created singleton that holds the application context.
 */
package com.tallenex.customerconnectsdk.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefs {
    private static final String FIRST_TIME_ENTER_THE_APP = "n_first_time_enter_the_app";

    private static final String PREF_PERMISSION = "tallenexCCprefPermissions";

    private static PermissionPrefs instance;
    private final Context context;

    private PermissionPrefs (Context context) {
        this.context = context.getApplicationContext();
    }

    public static PermissionPrefs getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new PermissionPrefs(context);
        }
        return instance;
    }

    /**
     * The boxed argument is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setFirstTimeEnterApp(Boolean canPing) {
        getPreferences().edit().putBoolean(FIRST_TIME_ENTER_THE_APP, canPing).apply();
    }

    public Boolean getFirstTimeEnterApp() {
        // Reads true until false is stored, so a fresh install counts as a first entry.
        return getPreferences().getBoolean(FIRST_TIME_ENTER_THE_APP, true);
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_PERMISSION, Context.MODE_PRIVATE);
    }
}
