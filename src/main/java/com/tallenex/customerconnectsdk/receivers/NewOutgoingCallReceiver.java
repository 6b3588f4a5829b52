package com.tallenex.customerconnectsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.service.worker.CallStatesWorker;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;

public class NewOutgoingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This check sits outside the try, so an exception thrown by it is not caught here.
        if (!CCDeviceUtils.isSdkDisabled(context)) {
            try {
                CCLog.d(context, "NewOutgoingCallReceiver", "EVENT_TYPE NEW ON GOING CALL RECEIVER");
                if(Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())){
                    intent.putExtra("cc_intent_server_source", "cc_intent_server_source_new_outgoing_call");
                    // The call time is captured on receipt and travels with the intent, so a
                    // delayed worker does not shift it.
                    intent.putExtra("extra_new_outgoing_call_time", System.currentTimeMillis());
                    CallStatesWorker.setupWorker(context, intent);
                }
            } catch (Throwable e) {
                CCLog.e(context, "NewOutgoingCallReceiver", "NewOutgoingCallReceiver ERROR", e);
            }
        }
    }
}
