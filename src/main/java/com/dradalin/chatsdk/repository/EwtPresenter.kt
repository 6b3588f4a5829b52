/*
 * Polls a wait-time API while the conversation state allows it and the app is visible, and turns
 * each response into an EwtData value emitted on flow. The two collectors started in init decide
 * when polling runs: each trigger cancels the current pollingJob before launching a new one, so at
 * most one loop is tracked. Queue size, best ordinal and the last response are kept in fields and
 * also persisted, so polling can resume with the same counters after the app comes back to the
 * foreground. clear resets fields and persistence, while detach only stops polling.
 */
package com.dradalin.chatsdk.repository

import androidx.annotation.VisibleForTesting
import com.dradalin.chatsdk.api.EwtApi
import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.persistence.EwtPersistenceManager
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.EwtData
import com.dradalin.chatsdk.state.OrdinalState
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.SingleFlow
import com.dradalin.chatsdk.utils.launchOrErr
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException
import java.net.SocketTimeoutException

@Singleton
internal class EwtPresenter @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val metricsManager: MetricsManager,
    private val persistenceManager: EwtPersistenceManager,
    @Named("retrofitV2")
    retrofit: Retrofit,
    private val conversationStateFlow: MutableStateFlow<ConversationState>,
    private val activityLifecycleTracker: ActivityLifecycleTracker,
    private val userManager: UserManager,
    private val log: Log,
) {

    /**
     * Built from the Retrofit instance injected under the "retrofitV2" name.
     */
    private val ewtApi = retrofit.create(EwtApi::class.java)

    @VisibleForTesting
    var pollingJob: Job? = null

    val flow = SingleFlow<EwtData>()

    @VisibleForTesting
    var previousResponse = EwtApi.Response.DEFAULT

    @VisibleForTesting
    var queueSize: Int = 0

    @VisibleForTesting
    var queueOrdinal: Int = Int.MAX_VALUE

    init {
        log.tag = TAG
        coroutineScope.launchOrErr(TAG, "conversationStateFlow") {
            conversationStateFlow.collect(::onConversationState)
        }

        coroutineScope.launchOrErr(TAG, "activityLifecycleTracker") {
            activityLifecycleTracker.sharedFlow.collect(::onAppVisibilityStateChanged)
        }
    }

    /**
     * A response that cannot be displayed always passes; a displayable one needs an ordinal of at
     * least 1, a positive poll interval and both display types set.
     */
    private fun checkResponse(response: EwtApi.Response) =
        !response.canDisplay ||
            (
                response.queueOrdinal >= 1 &&
                    response.nextPollInSeconds > 0 &&
                    response.queuePositionDisplayType != null &&
                    response.displayType != null
                )

    /**
     * Falls back to the last persisted response, or DEFAULT if none was saved, so a failed call
     * does not interrupt the loop.
     */
    private suspend fun handleException(exception: Exception): EwtApi.Response {
        log.w("(handleException) Error with API", exception)
        metricsManager.cancelDuration(DurationEvent.EWT)
        return persistenceManager.loadResponseAndQueueSize()?.first ?: EwtApi.Response.DEFAULT
    }

    @VisibleForTesting
    internal fun onAppVisibilityStateChanged(visibilityState: ActivityLifecycleTracker.VisibilityState) {
        if (visibilityState == ActivityLifecycleTracker.VisibilityState.VISIBLE) {
            pollingJob?.cancel()
            // When polling is allowed, it polls at once; otherwise it restores the persisted
            // counters and waits the persisted poll interval first, and it does nothing if nothing
            // was persisted.
            pollingJob = coroutineScope.launchOrErr(TAG, "onAppVisibilityStateChanged") {
                val delay = if (conversationStateFlow.value.canPollForEwt) {
                    0
                } else {
                    val (response, queueSize, queueOrdinal) =
                        persistenceManager.loadResponseAndQueueSize() ?: return@launchOrErr
                    this@EwtPresenter.queueSize = queueSize.toInt()
                    this@EwtPresenter.queueOrdinal = queueOrdinal.toInt()
                    response.nextPollInSeconds
                }
                start(delay)
            }
        } else {
            // Leaves counters and persisted data in place so that a later VISIBLE event can
            // restore them.
            detach()
        }
    }

    @VisibleForTesting
    internal fun onConversationState(conversationState: ConversationState) {
        log.d("(onConversationState) conversationState:$conversationState")
        // Both conditions must hold; any other state resets everything through clear.
        if (conversationState.canPollForEwt && activityLifecycleTracker.isVisible()) {
            pollingJob?.cancel()
            pollingJob = coroutineScope.launchOrErr(TAG, "onConversationState") {
                start(0)
            }
        } else {
            clear()
        }
    }

    private suspend fun update(response: EwtApi.Response) {
        val data = when {
            response.shouldHide -> EwtData.Hidden
            else -> {
                // Example: queueSize 10 and queueOrdinal 4 give a constraint of 1000, fulfilled
                // 380 (4 * 95) and unfulfilled 620.
                val totalQueueConstraint = queueSize * 100
                val queueOrdinal = this.queueOrdinal
                val fulfilledOrdinal = queueOrdinal * FULFILL_FACTOR
                val unfulfilledOrdinal = totalQueueConstraint - fulfilledOrdinal
                val ordinalState = OrdinalState(
                    queueOrdinal,
                    totalQueueConstraint,
                    unfulfilledOrdinal,
                    response.canDisplayOrdinal,
                    response.shouldHideOrdinalDetail,
                )
                // The server's display type selects the variant; HIDE still shows the ordinal, and
                // a null type hides the view.
                when (response.displayType) {
                    null -> EwtData.Hidden
                    EwtApi.DisplayType.NUMBER -> EwtData.Approximation(
                        response.maximumInMinutes,
                        ordinalState,
                    )

                    EwtApi.DisplayType.MINIMUM ->
                        EwtData.Minimum(
                            response.minimumInMinutes,
                            ordinalState,
                        )

                    EwtApi.DisplayType.MAXIMUM ->
                        EwtData.Maximum(
                            response.maximumInMinutes,
                            ordinalState,
                        )

                    EwtApi.DisplayType.RANGE ->
                        EwtData.Range(
                            response.minimumInMinutes,
                            response.maximumInMinutes,
                            ordinalState,
                        )

                    EwtApi.DisplayType.HIDE -> EwtData.Ordinal(queueOrdinal, ordinalState)
                }
            }
        }

        flow.emit(data)
        // Stored only after the emit, so the next request carries the response that was just
        // shown.
        previousResponse = response
    }

    @VisibleForTesting
    fun clear() {
        log.d("(clear)")
        pollingJob?.cancel()
        pollingJob = null
        queueSize = 0
        queueOrdinal = Int.MAX_VALUE
        // Counters reset right away, but the hidden emission and the persistence wipe run in a
        // separate coroutine, so they are not stopped when pollingJob is cancelled.
        coroutineScope.launchOrErr(TAG, "clear") {
            update(EwtApi.Response.DEFAULT)
            persistenceManager.clear()
        }
    }

    @VisibleForTesting
    fun detach() {
        log.d("(detach)")
        pollingJob?.cancel()
        pollingJob = null
    }

    @VisibleForTesting
    suspend fun start(delayInSeconds: Int) {
        // Kept as a Long in milliseconds; the first iteration uses the caller's delay and later
        // ones use the server's interval.
        var delayInMillis = delayInSeconds * CoroutineHelper.MILLIS_IN_A_SECOND
        while (true) {
            log.d("(start) currentDelay: $delayInMillis ms")
            delay(delayInMillis)
            metricsManager.startDuration(DurationEvent.EWT, true)
            // Uses 0 as the company id when there is no current session.
            val companyId = userManager.currentSession?.companyId ?: 0L
            val context = userManager.createContext(false)
            val response = try {
                CoroutineHelper.callWithRetries<EwtApi.Response>(RETRIES_COUNT) {
                    log.d("(start) calling EWT api")
                    ewtApi.getWaitData(
                        EwtApi.Body(
                            companyId,
                            EwtApi.Params.create(context, previousResponse),
                        ),
                    )
                }.also {
                    // A failed check throws IllegalStateException, which the catch below turns
                    // into the fallback response.
                    check(checkResponse(it)) { "Invalid EWT response: $it" }
                    if (it.canDisplay) {
                        // queueSize is fixed by the first displayable response, and queueOrdinal
                        // only ever decreases: ordinals 8, 9, 5 give queueSize 8 and queueOrdinal
                        // 8, 8, 5.
                        if (queueSize == 0) {
                            queueSize = it.queueOrdinal
                        }

                        if (it.queueOrdinal < queueOrdinal) {
                            queueOrdinal = it.queueOrdinal
                        }

                        // Saved only for displayable responses, so a resume after returning to the
                        // foreground uses the latest counters.
                        persistenceManager.save(it, queueSize, queueOrdinal)
                    }
                    metricsManager.endDuration(DurationEvent.EWT)
                }
            } catch (e: SocketTimeoutException) {
                handleException(e)
            } catch (e: HttpException) {
                handleException(e)
            } catch (e: IOException) {
                handleException(e)
            } catch (e: IllegalStateException) {
                handleException(e)
            }

            // Counted only on a poll with zero delay, when the previous response was hidden and
            // the new one is not.
            if (
                delayInMillis == 0L &&
                response.shouldHide.not() &&
                previousResponse.shouldHide
            ) {
                metricsManager.count(CountEvent.EWT_DISPLAY)
            }

            log.d("(start) response=$response")
            // A response that cannot be displayed ends the loop and resets all state, including
            // persistence.
            if (!response.canDisplay) {
                clear()
                break
            }

            update(response)

            // The server's nextPollInSeconds sets the wait before the next request.
            delayInMillis = response.nextPollInSeconds * CoroutineHelper.MILLIS_IN_A_SECOND
        }
    }

    companion object {
        private const val TAG = "EwtPresenter"

        @VisibleForTesting
        const val FULFILL_FACTOR = 95

        @VisibleForTesting
        const val RETRIES_COUNT = 3
    }
}
