/*
 * Keeps an ongoing chat-status notification in step with the conversation while the app is in the
 * background. From its init block the singleton collects app-visibility changes and auth events.
 * Going to the background enqueues PersistentNotificationService work when the setting is on and
 * the shared conversation state allows it. startPoll loops through pollConversationState, which
 * redraws or cancels the notification, and then waits the configured interval. startPoll,
 * pollConversationState and stopPolling share isPollingActive, latestConversationState and
 * failedAttemptsCount, and stopPolling ends the loop by clearing isPollingActive.
 */
package com.dradalin.chatsdk.push

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.activities.ASAPPChatActivity
import com.dradalin.chatsdk.api.model.ConversationStateApiResponse
import com.dradalin.chatsdk.churros.exhaustive
import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.push.service.PersistentNotificationService
import com.dradalin.chatsdk.repository.AuthProxy
import com.dradalin.chatsdk.repository.event.AnonymousAuthTokenNotFoundErrorEvent
import com.dradalin.chatsdk.repository.event.AuthManagerManagerEvent
import com.dradalin.chatsdk.repository.event.AuthTokenExpiredErrorEvent
import com.dradalin.chatsdk.repository.event.IdentifiedAuthTokenNotFoundErrorEvent
import com.dradalin.chatsdk.repository.event.LoginRequiredEvent
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.requestmanager.ConversationRequestManager
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.views.chat.ASAPPChatComposerView
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CancellationException

@Singleton
internal class PersistentNotificationManager @Inject constructor(
    private val log: Log,
    private val settingsManager: SettingsManager,
    private val conversationRequestManager: ConversationRequestManager,
    private val activityLifecycleTracker: ActivityLifecycleTracker,
    private val authProxy: AuthProxy,
    private val conversationStateFlow: MutableStateFlow<ConversationState>,
    private val context: Context,
    coroutineScope: CoroutineScope,
) {
    /**
     * Checked only at the top of each startPoll iteration, so clearing it ends the loop after the
     * current poll and delay finish.
     */
    @VisibleForTesting
    var isPollingActive = false

    /**
     * Seeded from conversationStateFlow when startPoll begins and replaced after each successful
     * poll; the loop and the final dismiss decision both read it.
     */
    @VisibleForTesting
    var latestConversationState: ConversationState = UIState.default.conversationState

    /**
     * Counts consecutive failed polls. It is reset at startPoll and after any success, and
     * reaching MAX_RETRIES ends the loop.
     */
    @VisibleForTesting
    var failedAttemptsCount = 0

    init {
        log.tag = TAG

        // Both collectors are launched at construction and run for as long as the injected scope
        // lives.
        coroutineScope.launchOrErr(TAG, "activityLifecycleTracker.sharedFlow") {
            activityLifecycleTracker.sharedFlow.collect { visibilityState ->
                onAppVisibilityStateChanged(visibilityState)
            }
        }
        coroutineScope.launchOrErr(TAG, "authProxy.mutableSharedFlow") {
            authProxy.mutableSharedFlow.collect {
                onAuthProxyEventReceived(it)
            }
        }
    }

    private val isPersistentNotificationEnabled: Boolean
        get() = settingsManager.sdkSettings.isPersistentNotificationEnabled

    @SuppressLint("MissingPermission")
    private suspend fun pollConversationState() {
        try {
            // Any throw from the request, including one from updatePersistentNotification, lands
            // in the catch below.
            val response: ConversationStateApiResponse = conversationRequestManager.getConversationState()
            // A response with a null state keeps the previous value, so the notification is
            // redrawn with the last known state.
            latestConversationState = response.conversationState ?: latestConversationState
            log.d("(pollConversationState) conversationState=$latestConversationState")
            updatePersistentNotification(latestConversationState)
            failedAttemptsCount = 0
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so a cancelled poll ends startPoll instead of
            // counting as a failed attempt.
            if (e is CancellationException) throw e
            // AssertionError also propagates rather than being counted.
            if (e is AssertionError) throw e
            failedAttemptsCount++
            log.w("(pollConversationState) failed! failedAttemptsCount=$failedAttemptsCount exception: $e")
        }
    }

    /**
     * Uses the live conversationStateFlow value, not latestConversationState, to decide whether
     * background work is worth enqueuing.
     */
    fun onAppVisibilityStateChanged(visibilityState: ActivityLifecycleTracker.VisibilityState) {
        when (visibilityState) {
            // Any state other than VISIBLE takes the else branch.
            ActivityLifecycleTracker.VisibilityState.VISIBLE -> stopPolling()
            else -> if (isPersistentNotificationEnabled) {
                if (conversationStateFlow.value.canDisplayPersistentNotification) {
                    PersistentNotificationService.enqueueWork(context)
                }
            }
        }
    }

    /**
     * Each listed auth failure both ends polling and cancels the notification, so a stale chat
     * status is not left on screen.
     */
    fun onAuthProxyEventReceived(event: AuthManagerManagerEvent) = when (event) {
        AuthTokenExpiredErrorEvent,
        AnonymousAuthTokenNotFoundErrorEvent,
        IdentifiedAuthTokenNotFoundErrorEvent,
        LoginRequiredEvent -> {
            stopPolling()
            dismissPersistentNotification(context = context)
        }
    }.exhaustive()

    /**
     * Suspends for the whole polling session and returns only when the loop ends or the feature is
     * disabled.
     */
    suspend fun startPoll() {
        if (isPersistentNotificationEnabled.not()) {
            log.d("(startPoll) isPersistentPushNotificationEnabled=false")
            return
        }
        latestConversationState = conversationStateFlow.value
        failedAttemptsCount = 0
        log.d("conversationState=$latestConversationState visible=${activityLifecycleTracker.isVisible()}")
        isPollingActive = true
        // Example: three failed polls in a row raise failedAttemptsCount to 3 (MAX_RETRIES), the
        // condition fails after the third delay, and the loop exits. The loop also exits when the
        // app becomes visible or the state no longer allows the notification.
        while (isPollingActive && activityLifecycleTracker.isVisible().not() && latestConversationState.canDisplayPersistentNotification && failedAttemptsCount < MAX_RETRIES) {
            pollConversationState()
            val pollInterval = settingsManager.sdkSettings.persistentNotificationPollInterval
            log.d("delay until next poll $pollInterval ms")
            delay(pollInterval)
        }
        // Cleared here as well, so a later stopPolling or startPoll sees a consistent value.
        isPollingActive = false
        // The notification is dismissed only when the state disallows it or retries ran out; exits
        // caused by stopPolling or visibility leave it as it is.
        if (latestConversationState.canDisplayPersistentNotification.not() || failedAttemptsCount >= MAX_RETRIES) {
            dismissPersistentNotification(context = context)
        }
    }

    fun stopPolling() {
        log.d("(stopPolling) conversationState=$latestConversationState")
        isPollingActive = false
    }

    @SuppressLint("MissingPermission")
    fun updatePersistentNotification(conversationState: ConversationState) {
        log.d("(updateLiveChatNotification) conversationState=$conversationState")
        // Any other case cancels the notification, so a disabled setting or a finished
        // conversation removes it.
        if (isPersistentNotificationEnabled && conversationState.canDisplayPersistentNotification) {
            // The channel is registered on every update, so the notification never targets a
            // missing channel.
            val channelId = context.getString(R.string.asapp_persistent_notification_channel_id)
            createNotificationChannel(context, channelId)
            val springBoardActivityIntent = ASAPPChatActivity.newIntent(context, true)
            // Using the notification ID as request code with FLAG_UPDATE_CURRENT lets each update
            // reuse the same PendingIntent and refresh its extras.
            val mainPendingIntent =
                PendingIntent.getActivity(
                    context,
                    PERSISTENT_NOTIFICATION_ID,
                    springBoardActivityIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            // IN_QUEUE gets the queue text, and every other displayable state gets the live text.
            val text =
                if (conversationState == ConversationState.IN_QUEUE) {
                    context.getString(R.string.asapp_persistent_notification_in_queue_text)
                } else {
                    context.getString(R.string.asapp_persistent_notification_live_text)
                }
            val notification =
                NotificationCompat.Builder(context, channelId)
                    .setContentIntent(mainPendingIntent)
                    .setContentTitle(context.getString(R.string.asapp_persistent_notification_title))
                    .setContentText(text)
                    .setSmallIcon(R.drawable.asapp_ic_contact_support)
                    .setColor(Color.WHITE)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .build()
            // Posting with the fixed ID replaces the existing notification instead of stacking new
            // ones.
            context.safeNotify(PERSISTENT_NOTIFICATION_ID, notification)
        } else {
            dismissPersistentNotification(context = context)
        }
    }

    // Posts the notification only when POST_NOTIFICATIONS is granted (or not required on this API level)
    @SuppressLint("MissingPermission")
    private fun Context.safeNotify(
        notificationId: Int,
        notification: Notification,
        requestCode: Int = ASAPPChatComposerView.REQUEST_CODE_NOTIFICATION_PERMISSION,
    ) {
        try {
            // Below API 33 no runtime permission is needed. On 33 and above, the helper returns
            // false when the permission is missing, and the injected Context here is usually not
            // an Activity, so no prompt appears.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || requestNotificationPermissionIfNeeded(this, requestCode)) {
                NotificationManagerCompat.from(this).notify(notificationId, notification)
            } else {
                ASAPPLog.w("Notify", "Notification not shown \u2014 missing POST_NOTIFICATIONS permission.")
            }
        } catch (e: SecurityException) {
            // A SecurityException is logged and swallowed, so the notification is skipped without
            // failing the poll.
            ASAPPLog.w("Notify", "SecurityException while posting notification")
        }
    }

    companion object {
        /**
         * One ID serves notify, cancel and the PendingIntent request code, so all three act on the
         * same notification.
         */
        const val PERSISTENT_NOTIFICATION_ID = 43484154
        private val TAG = PersistentNotificationManager::class.java.simpleName
        /**
         * Consecutive failures allowed before polling stops and the notification is removed.
         */
        private const val MAX_RETRIES = 3

        @VisibleForTesting
        fun dismissPersistentNotification(context: Context) {
            NotificationManagerCompat
                .from(context)
                .cancel(PERSISTENT_NOTIFICATION_ID)
        }

        @VisibleForTesting
        fun createNotificationChannel(
            context: Context,
            channelId: String,
        ) {
            // The channel is built at default importance and lowered to LOW before registration,
            // so it is registered at LOW importance.
            val channelName = context.getString(R.string.asapp_persistent_notification_channel_name)
            val channel =
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            channel.importance = NotificationManager.IMPORTANCE_LOW
            val notificationManager =
                NotificationManagerCompat.from(context)
            // Re-registering an existing channel ID updates its name but does not raise or lower
            // an importance already set on the device.
            notificationManager.createNotificationChannel(channel)
            ASAPPLog.d(TAG, "(createNotificationChannel) id=$channelId name=$channelName")
        }

        // Returns true when notifications may be posted; otherwise requests the permission if possible
        fun requestNotificationPermissionIfNeeded(
            context: Context,
            requestCode: Int,
        ): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // Only an Activity can show the permission prompt; any other Context just logs.
                if (context is Activity) {
                    ActivityCompat.requestPermissions(
                        context,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        requestCode,
                    )
                } else {
                    ASAPPLog.w("Notify", "Context is not an Activity. Cannot request permission.")
                }
                // Returns false even after a prompt, because the grant arrives asynchronously. The
                // current notification is skipped, and later calls succeed once the permission is
                // granted.
                return false
            }
            return true
        }
    }
}
