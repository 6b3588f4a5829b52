/*
 * Static handlers behind the messaging service. onMessageReceived copies the message's data map
 * into a Bundle and passes it to FirebaseNotificationUtils.sendNotification only when the sender
 * matches the expected sender id; other senders are only logged. onNewToken schedules
 * InstanceIdWorker with no delay once PrefModel marks the phone as verified. Both methods catch
 * every Throwable and log it, so no failure propagates back to the service.
 */
package com.tallenex.customerconnectsdk.instanceId;

import android.content.Context;
import android.os.Bundle;

import androidx.work.ExistingWorkPolicy;

import com.google.firebase.messaging.RemoteMessage;
import com.tallenex.customerconnectsdk.service.worker.InstanceIdWorker;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.Map;

public class FirebaseMessagingServiceUtils {
    private static final String LOGTAG = "FirebaseMessagingServiceUtils";

    public static void onMessageReceived(final Context context, RemoteMessage remoteMessage) {
        try {
            CCLog.d(context, LOGTAG, "onMessageReceived remoteMessage.getFrom: " + remoteMessage.getFrom());
            CCLog.d(context, LOGTAG, "onMessageReceived remoteMessage.getData: " + remoteMessage.getData());

            // Each data entry becomes a string extra under the same key; the source is a map, so
            // keys never repeat.
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                CCLog.d(context, LOGTAG, "onMessageReceived entry.getKey: " + entry.getKey() + " --- entry.getValue:" + entry.getValue());
                bundle.putString(entry.getKey(), entry.getValue());
            }

            // Only messages whose sender equals this constant are acted on; the bundle built above
            // is otherwise unused.
            if ("YOUR_GCM_SENDER_ID".equals(remoteMessage.getFrom())) {
                CCLog.d(context, LOGTAG, "RECEIVER DATA:" + remoteMessage);
                FirebaseNotificationUtils.sendNotification(context, bundle);
            } else {
                CCLog.d(context, LOGTAG, "RECEIVER: FROM:" + remoteMessage.getFrom() + " DATA:" + remoteMessage.getData());
            }

        } catch (Throwable t) {
            CCLog.e(context, LOGTAG, "Error in onMessageReceived ", t);
        }
    }

    public static void onNewToken(final Context context, String token) {
        CCLog.d(context, LOGTAG, "New Token: " + token);

        try {
            PrefModel prefs = PrefModel.getInstance(context);
            boolean isPhoneVerified = prefs.getPhoneVerified();
            if (isPhoneVerified) {
                // ExistingWorkPolicy.KEEP tells WorkManager to keep an already pending job of the
                // same unique name rather than replace it, so repeated token refreshes do not pile
                // up jobs.
                InstanceIdWorker.scheduleInstanceIdWork(context, 0, ExistingWorkPolicy.KEEP);
            } else {
                CCLog.d(context, LOGTAG, "talleNex not started yet.");
            }
        } catch (Throwable t) {
            CCLog.e(context, LOGTAG, "Error in onNewToken ", t);
        }
    }
}
