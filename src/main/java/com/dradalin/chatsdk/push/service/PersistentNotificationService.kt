/*
 * Runs the chat poll as WorkManager foreground work behind an ongoing, low-priority notification
 * that opens ASAPPChatActivity. enqueueWork schedules one uniquely named run. doWork then injects
 * dependencies, starts the duration metric, promotes the worker to the foreground and blocks while
 * PersistentNotificationManager polls. Finally it stops polling, ends the metric and may dismiss
 * the notification. The injected fields are assigned only when ASAPP is initialized, so every use
 * of them sits behind that check.
 */
package com.dradalin.chatsdk.push.service

import android.app.PendingIntent
import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.activities.ASAPPChatActivity
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.push.PersistentNotificationManager
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.runBlockingOrErr
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

internal class PersistentNotificationService @Inject constructor(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    companion object {

        private val TAG = PersistentNotificationService::class.java.simpleName

        fun enqueueWork(context: Context) {

            ASAPPLog.d(TAG, "(enqueueWork)")

            val workManager = WorkManager.getInstance(context)

            val workRequest = OneTimeWorkRequest.Builder(PersistentNotificationService::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                        .build()
                )
                .build()

            // With KEEP, a request made while a run with this name is pending or running is
            // dropped, so repeated calls do not start a second run.
            workManager.enqueueUniqueWork(
                "PersistentNotificationService",
                ExistingWorkPolicy.KEEP,
                workRequest
            )
        }
    }

    /**
     * Filled by ASAPP.graph().inject in onCreate, and left unassigned when the SDK is not
     * initialized.
     */
    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var activityLifecycleTracker: ActivityLifecycleTracker

    @Inject
    lateinit var persistentNotificationManager: PersistentNotificationManager

    @Inject
    lateinit var metricsManager: MetricsManager

    override suspend fun doWork(): Result {

        try {

            onCreate()

            setForeground(
                createForegroundInfo()
            )

            performLongWork()
        } finally {

            // Runs even if setForeground or the poll throws, so polling is stopped and the
            // duration metric closed on failure too; the exception still propagates instead of
            // reaching Result.success.
            onDestroy()
        }

        return Result.success()
    }

    //
    // Notification
    //

    private fun createChannel() {

        val channelId = applicationContext.getString(R.string.asapp_persistent_notification_channel_id)

        PersistentNotificationManager.createNotificationChannel(applicationContext, channelId)
    }

    private fun createForegroundInfo(): ForegroundInfo {

        val id = applicationContext.getString(R.string.asapp_persistent_notification_channel_id)
        val title = applicationContext.getString(R.string.asapp_persistent_notification_title)

        val intent = ASAPPChatActivity.newIntent(applicationContext, fromPersistentNotification = true)
        // The request code is the notification id, and FLAG_UPDATE_CURRENT refreshes the extras of
        // an existing matching PendingIntent; FLAG_IMMUTABLE is required for PendingIntents on
        // Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            PersistentNotificationManager.PERSISTENT_NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // On Android 8 and later the channel must exist before the notification is posted, or it
        // is not shown.
        createChannel()

        // Priority -1 is NotificationCompat's PRIORITY_LOW; ongoing keeps the user from swiping
        // the notification away while the work runs.
        val notification = NotificationCompat.Builder(applicationContext, id)
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.asapp_ic_contact_support)
            .setPriority(-1)
            .setOngoing(true)
            .setShowWhen(false)
            .build()

        return ForegroundInfo(PersistentNotificationManager.PERSISTENT_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    //
    // Lifecycle
    //

    fun onCreate() {

        ASAPPLog.d(TAG, "(onCreate)")

        if (ASAPP.isInitialized) {

            ASAPP.graph().inject(this)

            metricsManager.startDuration(DurationEvent.PERSIST_NOTIF_SERVICE)
        }
    }

    private fun onDestroy() {

        ASAPPLog.d(TAG, "(onDestroy)")

        // The notification is kept only when the SDK is initialized and the tracker reports the
        // app visible; short-circuiting means the uninjected tracker is never touched when the SDK
        // is not initialized.
        if (!ASAPP.isInitialized || !activityLifecycleTracker.isVisible()) {

            PersistentNotificationManager.dismissPersistentNotification(applicationContext)
        }

        if (ASAPP.isInitialized) {

            persistentNotificationManager.stopPolling()

            metricsManager.endDuration(DurationEvent.PERSIST_NOTIF_SERVICE)
        }
    }

    //
    // Work
    //

    private fun performLongWork() {

        ASAPPLog.d(TAG, "(onHandleWork)")

        if (ASAPP.isInitialized) {

            metricsManager.count(CountEvent.PERSIST_NOTIF_SERVICE_WORK)

            // Blocks this worker until startPoll returns, which keeps doWork and its foreground
            // state alive for the whole poll.
            runBlockingOrErr(coroutineScope.coroutineContext, TAG, "onHandleWork") {

                persistentNotificationManager.startPoll()
            }
        } else {

            ASAPPLog.e(TAG, "(onHandleWork) ASAPP isn't initialized")

            PersistentNotificationManager.dismissPersistentNotification(applicationContext)
        }
    }
}
