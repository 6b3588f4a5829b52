package com.tallenex.customerconnectsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.service.CCIntentService;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;

public class SendNpsReceiver extends BroadcastReceiver {

    /**
     * Builds the app-specific action used for saving NPS responses.
     *
     * @return the action, or an empty string if the context is null
     */
    public static String getSaveNpsAction(Context context) {
        // A null context gives an empty action instead of throwing.
        if (context != null) {
            return context.getApplicationContext().getPackageName() + ".action_save_nps";
        }
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // From Android 8 the broadcast is ignored, because starting a service from the
            // background is restricted there.
            if (CheckSdkVersion.isAtLeastO()) {
                return;
            }
            Intent eventIntent = new Intent(context, CCIntentService.class);
            eventIntent.putExtra("cc_intent_server_extra_intent", intent);
            eventIntent.putExtra("cc_intent_server_source", "cc_intent_server_source_send_nps");
            context.startService(eventIntent);
        } catch (Throwable e) {
            CCLog.e(context, "SendNpsReceiver", "SendNpsReceiver ERROR", e);
        }
    }
}
