package com.tallenex.customerconnectsdk.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tallenex.customerconnectsdk.service.CCDriveService;
import com.tallenex.customerconnectsdk.service.ServiceUtils;
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;

/**
 * Handles the cancel and continue actions of the drive test and passes them to {@link CCDriveService}.
 */
public class CancelContinueReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CCLog.d(context, "CancelContinueReceiver", "Cancel Continue receiver with action: "
                + intent.getAction());

        //cancel the notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1 is removed whatever action arrived, including unknown ones.
        notificationManager.cancel(1);

        Intent driveServiceIntent = new Intent(context, CCDriveService.class);
        // The speed and latency flags are copied through and default to false when missing.
        driveServiceIntent.putExtra("enable_speed_test", intent.getBooleanExtra("enable_speed_test", false));
        driveServiceIntent.putExtra("enable_latency_test", intent.getBooleanExtra("enable_latency_test", false));

        if ("drive_test_action_cancel".equals(intent.getAction())) {
            // Cancel sends command 2 and continue sends command 1. Any other action leaves the
            // command unset and starts no service.
            driveServiceIntent.putExtra("command", 2);
        } else if ("drive_test_action_continue".equals(intent.getAction())) {
            driveServiceIntent.putExtra("command", 1);
            // Continue also records permission to run on low disk space and tells the drive test
            // screen.
            PrefTestModel.getInstance(context).setDriveTestContinueOnLowDiskSpace(true);
            Intent driveTestIntent = new Intent("notify-drive-test-activity");
            driveTestIntent.putExtra("extra_drive_test_continued", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(driveTestIntent);
        }

        // Cancel is sent only to a running service, so the service is never started just to be
        // stopped. Continue always starts it.
        if (("drive_test_action_cancel".equals(intent.getAction())
                && ServiceUtils.isServiceRunning(context, CCDriveService.class.getName()))
                || ("drive_test_action_continue".equals(intent.getAction()))) {
            // From Android 8, startForegroundService requires the service to call startForeground
            // shortly after it starts.
            if (CheckSdkVersion.isAtLeastO()) {
                context.startForegroundService(driveServiceIntent);
            } else {
                context.startService(driveServiceIntent);
            }
        }
    }
}
