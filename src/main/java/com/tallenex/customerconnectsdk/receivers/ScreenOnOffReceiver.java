package com.tallenex.customerconnectsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.service.CCIntentService;
import com.tallenex.customerconnectsdk.service.ScreenOnOffManager;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (CheckSdkVersion.isAtLeastO()) {
                return;
            }
            if (CCDeviceUtils.isSdkDisabled(context)) {
                return;
            }

            CCLog.d(context, "ScreenOnOffReceiver", "ScreenOnOffReceiver called");

            // Only USER_PRESENT marks the screen as on. Every action is still forwarded to
            // CCIntentService, without a source extra.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                ScreenOnOffManager.getInstance().setScreenOn(context, true);
            }

            Intent eventIntent = new Intent(context, CCIntentService.class);
            eventIntent.putExtra("cc_intent_server_extra_intent", intent);
            context.startService(eventIntent);

        } catch (Throwable e) {
            // Any error leaves the screen state marked off.
            ScreenOnOffManager.getInstance().setScreenOn(context, false);
            CCLog.e(context, "ScreenOnOffReceiver", "ScreenOffRunnable ERROR", e);
        }
    }
}
