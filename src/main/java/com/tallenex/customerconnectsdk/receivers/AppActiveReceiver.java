package com.tallenex.customerconnectsdk.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.service.CCIntentService;
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;

/**
 * Schedules and receives the periodic active application scan.
 */

public class AppActiveReceiver extends BroadcastReceiver {

    /**
     * Builds the app-specific action used for the active app scan alarm.
     *
     * @return Unique action name
     */
    public static String getScreenOnAction(Context context) {
        // The package-name prefix keeps this action distinct between apps on one device that use
        // the same SDK.
        return context.getApplicationContext().getPackageName() + ".action_screen_on";
    }

    /**
     * Cancels the pending active app scan and, if tracking is on, schedules the next one
     * after the configured interval.
     */
    public static void scheduleActiveAppScan(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The request code, action and flags must stay the same on every call, so that cancel()
        // matches the alarm already scheduled.
        int requestCode = 1233;
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, new Intent(getScreenOnAction(context)),
                PendingIntent.FLAG_IMMUTABLE);
        // Cancelling first keeps at most one alarm pending. When tracking is off, this cancel is
        // all that happens.
        alarmMgr.cancel(pi);

        // Drive mode suspends the scan even when the trigger is enabled.
        boolean isOn = ConfigurationManager.getInstance().isApplicationActiveTriggerOn() && !PrefTestModel.getInstance(context).isDriveModeActive();
        // The interval is configured in seconds, so 300 becomes 300000 ms.
        int interval = ConfigurationManager.getInstance().getAppActivityTrackingInterval() * 1000;
        if (isOn) {
            CCLog.d(context, "AppActiveReceiver", "SCHEDULE NEW ACTIVE APP SCAN IN:" + interval / 1000 + "sec");

            // Elapsed realtime ignores changes to the wall clock. The WAKEUP type wakes the device
            // to deliver the alarm.
            final long nextAlarmInMs = SystemClock.elapsedRealtime() + interval;
            if (CheckSdkVersion.isAtLeastS() && alarmMgr.canScheduleExactAlarms()) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextAlarmInMs, pi);
            }
            // setExactAndAllowWhileIdle exists from API 23; older versions fall back to setExact.
            if (CheckSdkVersion.isAtLeastM()) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextAlarmInMs, pi);
            } else {
                alarmMgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextAlarmInMs, pi);
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // Where isAtLeastOMr1 is true, the broadcast is ignored and nothing is forwarded to
            // CCIntentService.
            if (CheckSdkVersion.isAtLeastOMr1()) {
                return;
            }
            CCLog.d(context, "AppActiveReceiver", "AppActiveReceiver called");
            Intent eventIntent = new Intent(context, CCIntentService.class);
            eventIntent.putExtra("cc_intent_server_extra_intent", intent);
            eventIntent.putExtra("cc_intent_server_source", "cc_intent_server_source_app_active");
            context.startService(eventIntent);
        } catch (Throwable e) {
            CCLog.e(context, "AppActiveReceiver", "AppActiveReceiver ERROR", e);
        }
    }

}
