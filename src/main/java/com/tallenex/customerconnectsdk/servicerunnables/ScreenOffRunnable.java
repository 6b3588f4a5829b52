/*
 * Reacts to a screen-off broadcast. If ScreenOnOffManager still reports the screen as on, it marks
 * the screen off and reschedules the manager's screen on/off work with the application context.
 * Intents with any other action do nothing.
 */
package com.tallenex.customerconnectsdk.servicerunnables;

import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.service.ScreenOnOffManager;
import com.tallenex.customerconnectsdk.util.CCLog;

public class ScreenOffRunnable extends ServiceRunnable {
    public ScreenOffRunnable(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void runAction() {
        try {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                CCLog.d(context, "ScreenOffRunnable", "Screen OFF");
                // The reschedule runs only on a change from on to off. A screen-off that arrives
                // while the manager already reports off is a no-op.
                if (ScreenOnOffManager.getInstance().isScreenOn(context)) {
                    ScreenOnOffManager.getInstance().setScreenOn(context, false);
                    ScreenOnOffManager.getInstance().scheduleScreenOnOff(context.getApplicationContext());
                }
            }
        } catch (Throwable e) {
            // Any Throwable, errors included, is logged and swallowed so the calling thread keeps
            // running.
            CCLog.e(context, "ScreenOffRunnable", "ScreenOffRunnable ERROR", e);
        }
    }
}
