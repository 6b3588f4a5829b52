/*
 * Handles the save-NPS broadcast. When the intent action equals SendNpsReceiver.getSaveNpsAction,
 * it reads the score and comment extras, stores the current time as the last NPS sent, and sends
 * them through CustomerConnectApi. Other actions are ignored and errors are logged.
 */
package com.tallenex.customerconnectsdk.servicerunnables;

import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.receivers.SendNpsReceiver;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;

public class SendNpsRunnable extends ServiceRunnable {

    @Override
    public void runAction() {
        try {
            String action = intent.getAction();
            if (SendNpsReceiver.getSaveNpsAction(context).equals(action)) {
                // A missing score extra yields 0. A missing comment arrives as null and is passed
                // on unchanged.
                short npsValue = intent.getShortExtra("extra_nps_value", (short) 0);
                String npsComment = intent.getStringExtra("extra_nps_comment");

                sendNps(context, npsValue, npsComment);
            }
        } catch (Throwable e) {
            CCLog.e(context, "SendNPSRunnable", "SendNPSRunnable ERROR", e);
        }
    }

    private synchronized void sendNps(Context context, short npsValue, String npsComment) {
        // The timestamp is written before the request, so it stays recorded even if the send then
        // throws.
        PrefModel.getInstance(context).setLastNpsSent(System.currentTimeMillis());
        new CustomerConnectApi().sendNps(npsValue, npsComment, context, null, null, null, null, null);
    }

    public SendNpsRunnable(Context c, Intent i) {
        super(c, i);
    }
}
