/*
 * Collects two progress signals from configuration work and then settles a CallbackToFutureAdapter
 * completer with the result kept in a ResultHolder. onInstallationApplied and
 * onDefensiveRulesApplied each set their own flag and call tryComplete. tryComplete sets the
 * completer only after both flags are true. onCompleted sets the held result directly, without
 * waiting for the flags, and onError sets failure. The oneTime flag only adds "ONE TIME " to the
 * log text.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigCallbackImpl implements ConfigCallback {
    /**
     * Each flag is set by its matching callback and is not reset in this class, so one instance
     * serves a single run.
     */
    final AtomicBoolean defensiveRulesApplied = new AtomicBoolean(false);
    final AtomicBoolean installationApplied = new AtomicBoolean(false);
    CallbackToFutureAdapter.Completer completer;
    boolean oneTime;
    /**
     * Holds a null result until something else sets it. The value present at completion time is
     * what the future receives.
     */
    ResultHolder result = new ResultHolder();

    @Override
    public ResultHolder getResult() {

        return result;
    }

    @Override
    public void onInstallationApplied(Context context) {
        CCLog.i(context, "ListenableWorkerConfigCallbackImpl",
                "EXECUTE " + (oneTime ? "ONE TIME " : "") + "CONFIGURATION WORK SAVE/UPDATE INSTALLATION APPLIED");
        installationApplied.set(true);
        tryComplete(context);
    }

    public ConfigCallbackImpl(CallbackToFutureAdapter.Completer completer, boolean oneTime) {
        this.completer = completer;
        this.oneTime = oneTime;
    }

    // Completes only once both the defensive rules and the installation have been applied.
    private synchronized void tryComplete(Context context) {
        if (defensiveRulesApplied.get() && installationApplied.get()) {
            // This only logs. The held result goes to the completer unchanged.
            if (ListenableWorker.Result.failure().equals(result.getResult())) {
                CCLog.i(context, "ListenableWorkerConfigCallbackImpl",
                        "EXECUTE " + (oneTime ? "ONE TIME " : "") + "CONFIGURATION WORK FAILED. RETRY INITIATED.");
            }
            CCLog.i(context, "ListenableWorkerConfigCallbackImpl",
                    "EXECUTE " + (oneTime ? "ONE TIME " : "") + "CONFIGURATION WORK END");
            completer.set(result.getResult());
        }
    }

    @Override
    public void onDefensiveRulesApplied(Context context) {
        CCLog.i(context, "ListenableWorkerConfigCallbackImpl",
                "EXECUTE " + (oneTime ? "ONE TIME " : "") + "CONFIGURATION WORK DEFENSIVE RULES APPLIED");
        defensiveRulesApplied.set(true);
        tryComplete(context);
    }

    /**
     * Does not wait for the two flags. Completer.set takes effect only for the first caller, so
     * whichever of this, onError or tryComplete runs first decides the future's value.
     */
    @Override
    public void onCompleted(Context context) {
        CCLog.i(context, "ListenableWorkerConfigCallbackImpl", "onCompleted " +
                (oneTime ? "ONE TIME " : "") + "CONFIGURATION WORK");
        completer.set(result.getResult());
    }

    /**
     * Completes with failure, whatever the held result or the flags are.
     */
    @Override
    public void onError(Context context) {
        CCLog.i(context, "ListenableWorkerConfigCallbackImpl", "onError " +
                (oneTime ? "ONE TIME " : "") + "CONFIGURATION WORK");
        completer.set(ListenableWorker.Result.failure());
    }
}
