package com.tallenex.customerconnectsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.service.worker.CallStatesWorker;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;

/**
 * Passes phone call state changes on to {@link CallStatesWorker}.
 */
public class CallStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // The public phone-state action and the precise call-state action both go to the same
            // worker.
            if ("android.intent.action.PHONE_STATE".equals(action)
                    || "android.intent.action.PRECISE_CALL_STATE".equals(action)) {
                if (!CCDeviceUtils.isSdkDisabled(context)) {
                    // The source extra is added to the received intent itself before that intent
                    // is handed to the worker.
                    intent.putExtra("cc_intent_server_source",
                            "cc_intent_server_source_call_state");
                    CallStatesWorker.setupWorker(context, intent);
                }
            }
        } catch (Throwable e) {
            CCLog.e(context, "CallStateReceiver", "CallStateReceiver ERROR", e);
        }
    }
}
