/*
 * Acts on the data bundle from a push message. When notificationType is COMMAND, the bundle is run
 * as an SDK command: stop and restart the SDK, stop it, delete the local database through the
 * content provider, schedule a configuration pull, or chain log creation and upload in
 * WorkManager. Unknown commands do nothing. Any other bundle is wrapped in an
 * action_new_notification intent and sent as an explicit broadcast to each matching receiver in
 * this app's own package.
 */
package com.tallenex.customerconnectsdk.instanceId;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.db.UriResolver;
import com.tallenex.customerconnectsdk.service.worker.OneTimeConfigurationPullWorker;
import com.tallenex.customerconnectsdk.service.worker.OneTimeLogCreatorWorker;
import com.tallenex.customerconnectsdk.service.worker.OneTimeLogUploaderWorker;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;
import com.tallenex.customerconnectsdk.util.SdkInitUtils;

import java.util.List;

public class FirebaseNotificationUtils {

    private static void handleCommandNotification(Context ctx, Bundle msg) {
        CCLog.d(ctx, "FirebaseUtils", "handleCommandNotification msg: " + msg);

        String command = msg.getString("commandType");

        if ("START_SERVICE".equals(command) || "RESTART_SERVICE".equals(command)) {
            // Reset the last time config was pull
            PrefModel.getInstance(ctx).setLastTimeConfPull(0);
            // Stop always runs before start, so START_SERVICE and RESTART_SERVICE behave alike:
            // the on flag goes false and then true.
            FirebaseNotificationUtils.stopService(ctx);
            FirebaseNotificationUtils.startService(ctx);

            CCLog.i(ctx, "FirebaseUtils", "talleNexSDK stop/start process finished.");
        } else if ("KILL_SERVICE".equals(command)) {
            stopService(ctx);
            CCLog.i(ctx, "FirebaseUtils", "talleNexSDK STOPPED");
        } else if ("DELETE_DB".equals(command)) {
            try {
                // Failures of the delete are logged and also recorded for crash reporting.
                Uri uri = UriResolver.getInstance().buildUri(ctx, UriResolver.CCCP_URI_TYPE_DELETE_ALL);
                ctx.getContentResolver().delete(uri, null, null);
            } catch (Throwable e) {
                CCLog.e(ctx, "FirebaseUtils", "Error in handleCommandNotification: ", e);
                CrashlyticsLogger.recordException(e);
            }
        } else if ("PULL_CONFIG".equals(command)) {
            CCLog.i(ctx, "FirebaseUtils", "PULL_CONFIG notification received");
            OneTimeConfigurationPullWorker.scheduleConfigPull(ctx, true, "FIREBASE PULL_CONFIG COMMAND RECEIVED");
        } else if ("UPLOAD_LOGS".equals(command)) {
            CCLog.i(ctx, "FirebaseUtils", "UPLOAD_LOGS notification received");

            // Enqueue the OneTimeLogUploaderWorker to be executed after the OneTimeLogCreatorWorker
            WorkManager workManager = WorkManager.getInstance(ctx);
            // The uploader starts only after the creator finishes successfully. Under KEEP, an
            // UPLOAD_LOGS command that arrives while a chain named firebaseNotificationUploadLogs
            // is still pending is ignored.
            workManager.beginUniqueWork("firebaseNotificationUploadLogs", ExistingWorkPolicy.KEEP, OneTimeLogCreatorWorker.createOneTimeWorkRequest(false))
                    .then(OneTimeLogUploaderWorker.createOneTimeWorkRequest())
                    .enqueue();
        }
    }

    //handles a received notification bundle
    static void sendNotification(Context ctx, Bundle msg) {
        // A null context or bundle is dropped without logging.
        if (msg == null || ctx == null ) {
            return;
        }
        try {
            String notificationType = msg.getString("notificationType");

            // Use this for Command notifications
            if ("COMMAND".equals(notificationType)) {
                handleCommandNotification(ctx, msg);
                // Command bundles are never broadcast to the app's receivers.
                return;
            }
            Intent intent = new Intent("action_new_notification");
            intent.putExtra("extra_notification_message", msg);//extra message must be sent as bundle
            broadcastToReceivers(ctx, intent);
        } catch (Throwable e) {
            CCLog.e(ctx, "FirebaseUtils", "sendNotification ERROR", e);
        }
    }

    private static void stopService(Context ctx) {
        // The on flag is cleared before the SDK stop call.
        ConfigurationManager.getInstance().setTallenexSdkOnToFalse(ctx);
        SdkInitUtils.stopSdk(ctx);
    }

    private static void startService(Context ctx) {
        ConfigurationManager.getInstance().setTallenexSdkOnToTrue(ctx);
        SdkInitUtils.startSdk(ctx,  0);
    }


    private static void broadcastToReceivers(Context context, Intent intent){
        PackageManager P_M = context.getPackageManager();
        // The query returns receivers declared for this action; with flags 0 no extra match
        // options apply.
        List<ResolveInfo> receiversList = P_M.queryBroadcastReceivers(intent, 0);
        String ownPackage = context.getPackageName();
        for (ResolveInfo resolveInfo : receiversList) {
            // Receivers from other packages are skipped, so the message never leaves this app.
            if (!ownPackage.equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
                continue;
            }
            // Each receiver gets its own copy, made explicit with its component name, so every
            // matching receiver in this package gets a separate delivery.
            Intent newIntent = new Intent(intent);
            newIntent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
            context.sendBroadcast(newIntent);
        }
    }

}
