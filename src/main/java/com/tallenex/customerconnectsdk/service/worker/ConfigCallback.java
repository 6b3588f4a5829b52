/*
 * Callbacks for configuration work: the progress steps, the final result, completion and error.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

public interface ConfigCallback {
    ResultHolder getResult();

    void onInstallationApplied(Context context);

    void onDefensiveRulesApplied(Context context);

    void onCompleted(Context context);

    void onError(Context context);
}
