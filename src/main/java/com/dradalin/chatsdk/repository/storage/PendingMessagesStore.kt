/*
 * Tracks messages the user has sent but that are not yet confirmed, keyed by a random UUID string,
 * and publishes every change to them on flow. addPendingMessage stores the message, emits a
 * new-message event, schedules a delayed job that switches it to BLINKY after the
 * sending-indicator threshold, and starts a delivery duration metric keyed by the same id.
 * confirmPendingMessage, failPendingMessage and retryingPendingMessage then move the message
 * between statuses. Confirming removes the message and ends the metric, while failing or clearAll
 * cancels the metric. pendingMessages and blinkyJobs are shared between callers and the delayed
 * coroutines.
 */
package com.dradalin.chatsdk.repository.storage

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.models.SDKSettings
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.utils.SingleFlow
import com.dradalin.chatsdk.utils.cancelAndClear
import com.dradalin.chatsdk.utils.launchOrErr
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.util.Collections
import java.util.UUID

@Singleton
internal class PendingMessagesStore @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val metricsManager: MetricsManager,
    private val settingsManager: SettingsManager
) {
    companion object {
        private val TAG = PendingMessagesStore::class.java.simpleName
        private const val BUFFER_CAPACITY: Int = 128
    }

    // Public Flows input streams
    val flow: SingleFlow<PendingMessageStoreEvent> = SingleFlow(BUFFER_CAPACITY)

    // State that should not be exposed to public Flow.
    private val pendingMessages: MutableMap<String, PendingMessage> = Collections.synchronizedMap(mutableMapOf())
    /**
     * Holds the delayed BLINKY job for each pending id, so confirm, fail and retry can cancel it
     * before it fires.
     */
    private val blinkyJobs: MutableMap<String, Job> = mutableMapOf()

    /**
     * Read again on every access, so each delayed job uses the threshold current when the job
     * starts.
     */
    private val sdkSettings: SDKSettings get() = settingsManager.sdkSettings

    /**
     * Locks the instance, so status writes from callers and delayed jobs happen one at a time. An
     * id that was already confirmed or cleared is only logged, so a BLINKY job firing after
     * removal emits nothing and records no metric.
     */
    @Synchronized
    private fun setPendingMessageStatus(uiMessageId: String, status: PendingMessage.Status) {
        val current = pendingMessages[uiMessageId]

        if (current == null) {
            ASAPPLog.e(TAG, "(setPendingMessageStatus) Missing pending message: $uiMessageId")
            return
        }
        val updatedMessage = current.copy(status = status)
        pendingMessages[uiMessageId] = updatedMessage

        ASAPPLog.d(TAG, "(setPendingMessageStatus) updatedMessage=$updatedMessage")
        val event = PendingMessageUpdateEvent(updatedMessage)

        flow.emitOrWarn(value = event, tag = TAG)

        // BLINKY counts that the indicator was shown, and FAILED cancels the delivery duration
        // started in addPendingMessage.
        when (status) {
            PendingMessage.Status.BLINKY -> metricsManager.count(
                count = CountEvent.PENDING_BLINKY_DISPLAYED,
                dataMap = mapOf("ui_message_id" to uiMessageId)
            )
            PendingMessage.Status.FAILED -> metricsManager.cancelDuration(
                event = DurationEvent.getPendingDeliveryEvent(uiMessageId),
                data = mutableMapOf("ui_message_id" to uiMessageId)
            )
            else -> {
                // Intentionally no-op for PENDING and CONFIRMED statuses
            }
        }
    }

    /**
     * Overwrites any earlier job stored under the id without cancelling it, so
     * retryingPendingMessage cancels the old job first; addPendingMessage always uses a fresh
     * UUID.
     */
    private fun setupBlinkyDelayedJobs(uiMessageId: String) {
        blinkyJobs[uiMessageId] = coroutineScope.launchOrErr(TAG, "setPendingMessageStatus-blinky-$uiMessageId") {
            // With a threshold of 2000, the message turns BLINKY 2 s after this job starts unless
            // confirm, fail or retry cancels it first.
            val delay = sdkSettings.showSendingIndicatorThresholdMS
            delay(delay)
            setPendingMessageStatus(uiMessageId, PendingMessage.Status.BLINKY)
        }
    }

    fun addPendingMessage(rawText: String): String {
        // Throws IllegalStateException for input such as "" or "   ".
        check(rawText.isNotBlank()) { "pending message text cannot be blank" }
        val uiMessageId = UUID.randomUUID().toString()
        val newPendingMessage = PendingMessage(
            text = rawText,
            uiMessageId = uiMessageId
        )
        ASAPPLog.d(TAG, "(addPendingMessage) $newPendingMessage")
        // The entry is stored before the delayed job is launched, so the job's later status update
        // finds it.
        pendingMessages[uiMessageId] = newPendingMessage
        val event = NewPendingMessageEvent(newPendingMessage)

        flow.emitOrWarn(value = event, tag = TAG)

        setupBlinkyDelayedJobs(uiMessageId)
        // Confirming ends this duration; failing, clearAll, or failing an unknown id cancels it.
        metricsManager.startDuration(
            event = DurationEvent.getPendingDeliveryEvent(uiMessageId),
            includeIsUserLoggedIn = true,
            messageId = uiMessageId
        )

        // Callers pass this id back to confirm, fail or retry the message.
        return uiMessageId
    }

    fun clearAll() {
        ASAPPLog.d(TAG, "(clearAll) count=${pendingMessages.size}")

        // Iterating a Collections.synchronizedMap needs a manual lock on the map itself, which is
        // taken here.
        synchronized(pendingMessages) {
            // Each message gets a removed event and its duration is cancelled before both maps are
            // emptied.
            pendingMessages.forEach { (uiMessageId, message) ->
                metricsManager.cancelDuration(event = DurationEvent.getPendingDeliveryEvent(uiMessageId))

                val event = PendingMessageRemovedEvent(message)

                flow.emitOrWarn(value = event, tag = TAG)
            }

            blinkyJobs.cancelAndClear()
            pendingMessages.clear()
        }
    }

    @Synchronized
    fun confirmPendingMessage(uiMessageId: String) {
        ASAPPLog.d(TAG, "(confirmPendingMessage) $uiMessageId")

        // An unknown or already confirmed id returns silently, so a second confirm is a no-op.
        val pendingMessage = pendingMessages.remove(uiMessageId) ?: return
        // Captured from the status the message had before confirmation.
        val wasDisplayingIndicator = pendingMessage.status == PendingMessage.Status.BLINKY
        // cancel delayed blinky job
        blinkyJobs.remove(pendingMessage.uiMessageId)?.cancel()
        // Set on a copy of the removed object because setPendingMessageStatus only updates messages
        // still in the map.
        val confirmedMessage = pendingMessage.copy(status = PendingMessage.Status.CONFIRMED)
        val event = PendingMessageConfirmedEvent(confirmedMessage)

        flow.emitOrWarn(value = event, tag = TAG)

        // For example, a message confirmed 500 ms after adding, with a 2000 ms threshold, is
        // tagged was_displaying_indicator=false.
        metricsManager.endDuration(
            event = DurationEvent.getPendingDeliveryEvent(pendingMessage.uiMessageId),
            tags = mapOf("was_displaying_indicator" to wasDisplayingIndicator.toString()),
            attributes = mutableMapOf("ui_message_id" to pendingMessage.uiMessageId)
        )
    }

    fun failPendingMessage(uiMessageId: String) {
        ASAPPLog.d(TAG, "(failPendingMessage) id $uiMessageId")

        // The message stays in the map with status FAILED, so retryingPendingMessage can still
        // find it.
        if (pendingMessages.containsKey(uiMessageId)) {
            blinkyJobs[uiMessageId]?.cancel()
            setPendingMessageStatus(uiMessageId, PendingMessage.Status.FAILED)
        } else {
            ASAPPLog.w(TAG, "(failPendingMessage) $uiMessageId not found!")
            // The duration is cancelled even when the id is unknown.
            metricsManager.cancelDuration(DurationEvent.getPendingDeliveryEvent(uiMessageId))
        }
    }

    fun retryingPendingMessage(uiMessageId: String) {
        ASAPPLog.d(TAG, "(retryingPendingMessage) $uiMessageId")

        // Only messages still in the map can be retried, so confirmed or cleared ids are ignored.
        val pendingMessage = pendingMessages[uiMessageId] ?: return
        blinkyJobs[pendingMessage.uiMessageId]?.cancel()
        // Restarts the timer, so BLINKY shows again one threshold after the retry and not after
        // the first send.
        setupBlinkyDelayedJobs(uiMessageId)
        setPendingMessageStatus(uiMessageId, PendingMessage.Status.PENDING)

        metricsManager.count(
            count = CountEvent.PENDING_DELIVERY_RETRY,
            dataMap = mapOf("ui_message_id" to pendingMessage.uiMessageId)
        )
    }

}
