/*
 * Handles screen-on related intents in two independent steps. An extra naming the app-active
 * source triggers ScreenOnOffManager.createActiveApp. A user-present action reschedules the screen
 * on/off work, resets the stored previous active app and schedules a new active-app scan. One
 * intent can trigger both steps, and failures are logged, not thrown.
 */
package com.tallenex.customerconnectsdk.servicerunnables;

import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.receivers.AppActiveReceiver;
import com.tallenex.customerconnectsdk.service.ScreenOnOffManager;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;

public class ScreenOnRunnable extends ServiceRunnable {
    public ScreenOnRunnable(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void runAction() {
        try {
            CCLog.d(context, "ScreenOnRunnable", "ScreenOnRunnable ccRun executed.");

            String source = intent.getStringExtra("cc_intent_server_source");
            // This is keyed on an intent extra, not the action, so it can fire alongside the
            // user-present branch below.
            if ("cc_intent_server_source_app_active".equals(source)) {
                ScreenOnOffManager.getInstance().createActiveApp(context.getApplicationContext());
            }

            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                ScreenOnOffManager.getInstance().scheduleScreenOnOff(context.getApplicationContext());

                // The value is reset to the empty string, not null, so
                // PrefModel.getPreviousActiveApp returns "" afterwards instead of its null
                // default. The reset happens before the scan is scheduled.
                PrefModel.getInstance(context).setPreviousActiveApp("");
                AppActiveReceiver.scheduleActiveAppScan(context);
            }

        } catch (Throwable e) {
            CCLog.e(context, "ScreenOnRunnable", "ScreenOnRunnable ERROR", e);
        }
    }
}
