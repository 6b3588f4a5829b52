/*
 * Lazily created holder that reads and writes call state in its own preference file: an
 * in-progress flag and a subscription id. Each getter reads the file anew and each setter writes
 * with apply().
 */
package com.tallenex.customerconnectsdk.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * Call state lives in its own file, "tallenexCCprefCall".
 */
public class CallPrefModel {

    private static CallPrefModel instance;

    private final Context context;
    private CallPrefModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance, and later contexts are ignored. A null
     * context on that first call throws in the constructor.
     */
    public static CallPrefModel getInstance(Context context) {
        if (instance == null || instance.context == null)
        {
            Objects.toString(context);
            instance = new CallPrefModel(context);
        }
        return instance;
    }


    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("tallenexCCprefCall", Context.MODE_PRIVATE);
    }

    public Boolean getCallInProgress() {
        return getSharedPreferences().getBoolean("n_callInProgress", false);    }

    public void setCallInProgress(Boolean callInProgress) {
        getSharedPreferences().edit().putBoolean("n_callInProgress", callInProgress).apply();
    }

    /**
     * Returns -1 when no id has been stored.
     */
    public Integer getCallSubscriptionId() {
        return getSharedPreferences().getInt("n_callSubscriptionId", -1);
    }

    /**
     * A null id is ignored and the previously stored id stays.
     */
    public void setCallSubscriptionId(Integer id) {
        if(id != null)
            getSharedPreferences().edit().putInt("n_callSubscriptionId", id).apply();
    }
}
