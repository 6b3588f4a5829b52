/*
 * Runs SDK work on the IntentService worker thread for intents that carry a wrapped intent.
 * onHandleIntent returns at once if the SDK is disabled. Otherwise it makes sure the SDK service
 * is running and the configuration is loaded, then createServiceRunnable picks a ScreenOn,
 * ScreenOff or SendNps runnable from the wrapped action or the source extra, and that runnable is
 * run. Any throwable is logged and reported.
 */
package com.tallenex.customerconnectsdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.servicerunnables.ScreenOffRunnable;
import com.tallenex.customerconnectsdk.servicerunnables.ScreenOnRunnable;
import com.tallenex.customerconnectsdk.servicerunnables.SendNpsRunnable;
import com.tallenex.customerconnectsdk.servicerunnables.ServiceRunnable;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;
import com.tallenex.customerconnectsdk.util.SdkInitUtils;

public class CCIntentService extends IntentService {

    /**
     * The name is used for the worker thread.
     */
    public CCIntentService() {
        super("CCIntentServiceDefault");
    }

    public CCIntentService(String name) {
        super(name);
    }

    /**
     * The action checks come before the source checks, so a wrapped USER_PRESENT or SCREEN_OFF
     * intent wins over any source. The app-active source receives the outer intent, not the
     * wrapped one. Returns null when there is no wrapped intent, when the SDK is not configured,
     * or when nothing matches.
     */
    ServiceRunnable createServiceRunnable(Intent intent, Context context) {
        Intent extraIntent = intent.getParcelableExtra("cc_intent_server_extra_intent");
        if (extraIntent == null)
            return null;

        String source = intent.getStringExtra("cc_intent_server_source");

        CCLog.d(this, "CCIntentService", "CC_INTENT_SERVICE RECEIVER : " + extraIntent.getAction());

        boolean configured = SdkInitUtils.isServiceConfigured(context);
        if (configured) {
            if (Intent.ACTION_USER_PRESENT.equals(extraIntent.getAction())) {
                return new ScreenOnRunnable(context, extraIntent);
            } else if (Intent.ACTION_SCREEN_OFF.equals(extraIntent.getAction())) {
                return new ScreenOffRunnable(context, extraIntent);
            } else if ("cc_intent_server_source_app_active".equals(source)) {
                return new ScreenOnRunnable(context, intent);
            } else if ("cc_intent_server_source_send_nps".equals(source)) {
                return new SendNpsRunnable(context, extraIntent);
            }
        } else {
            CCLog.d(this, "CCIntentService",
                    "CC_INTENT_SERVICE : CCSERVICE NOT STARTED AND CONFIGURED");
        }
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if(CCDeviceUtils.isSdkDisabled(getApplicationContext())) {
            CCLog.w(this, "CCIntentService", "CCIntentService onHandleIntent SDKTurnedOff or no InstanceId");
            return;
        }

        try {
            //make sure service is running
            ServiceUtils.ensureServiceRunning(getApplicationContext());

            if (intent != null) {
                //make sure configurations are loaded
                ConfigurationManager.getInstance().loadFromPrefIfNotLoaded(getApplicationContext());

                ServiceRunnable action = createServiceRunnable(intent, getApplicationContext());
                if (action != null)
                    action.runAction();
            }
        } catch (Throwable t) {
            CCLog.e(this, "CCIntentService", "ERROR CC_INTENT_SERVICE: ", t);
            CrashlyticsLogger.recordException(t);
        }
    }
}
