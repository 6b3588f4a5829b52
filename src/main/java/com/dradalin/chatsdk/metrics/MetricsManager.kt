/*
 * Records count, duration and gauge metrics, persists each one as a wrapped event with client
 * metadata, and streams them to a batching uploader. Every metric passes through add, which drops
 * those the current settings ignore, checks the persistence cap, stores the event and emits it on
 * sharedFlow. The init block first fetches a client token, then collects sharedFlow in chunks. It
 * posts each chunk and, on success, adopts the returned settings and removes the number of events
 * the server processed from the front of the persisted store. At start-up, events already on disk
 * are emitted again so they are uploaded. Durations wait in memory between startDuration and
 * endDuration or cancelDuration.
 */
package com.dradalin.chatsdk.metrics

import android.os.Build
import com.dradalin.chatsdk.i18n.LanguageManager
import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.metrics.interceptor.AuthorizationInterceptor
import com.dradalin.chatsdk.metrics.metric.Count
import com.dradalin.chatsdk.metrics.metric.Duration
import com.dradalin.chatsdk.metrics.metric.Gauge
import com.dradalin.chatsdk.metrics.metric.Metric
import com.dradalin.chatsdk.metrics.persistence.Event
import com.dradalin.chatsdk.metrics.persistence.Meta
import com.dradalin.chatsdk.metrics.persistence.PersistenceManager
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.launchOrErr
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import retrofit2.HttpException

internal class MetricsManager(
    private val metricsApi: MetricsApi,
    authorizationInterceptor: AuthorizationInterceptor,
    private val clientType: String,
    private val clientVersion: String,
    private val clientDevice: String,
    private val companyMarker: String,
    private val coroutineScope: CoroutineScope,
    private val regionCode: String,
    eventStream: EventStream,
    private val log: Log,
    private val persistenceManager: PersistenceManager,
    private val userManager: UserManager,
    private val languageManager: LanguageManager
) {
    /**
     * Copied into each event's Meta when the metric is wrapped, so a change affects only metrics
     * added afterwards.
     */
    var sessionId: String? = null

    /**
     * Carries both newly added events and events restored from disk; the upload pipeline in init
     * collects it.
     */
    internal val sharedFlow = CoroutineHelper.createMutableSharedFlow<WrappedEvent>()

    /**
     * Replaced by every successful post response. The ignore checks, the persistence cap and the
     * batching lambdas read it at use time, so a new response changes later behaviour.
     */
    internal var settings: MetricsSettings = MetricsSettings.DEFAULT

    /**
     * Keyed by durationEventKey. Starting the same key again replaces the pending Duration.
     */
    private val pendingDurationEvents = mutableMapOf<String, Duration>()

    init {
        coroutineScope.launchOrErr(TAG, "init") {
            setInterceptorToken(authorizationInterceptor)
            // The lambdas read settings on each call, so batch size and batch period follow the
            // latest response. An empty chunk yields a local response with the current settings
            // and 0 processed, so collect changes nothing.
            sharedFlow.bufferedChunks(
                getNewBatchSize = { settings.batchSize },
                getNewTimeMillis = { settings.maxBatchPeriodInMillis }
            ) { collected ->
                if (collected.isEmpty()) {
                    log.d("Nothing to send at this time.")
                    MetricsApi.EventsResponse(settings, 0)
                } else {
                    log.d("Sending ${collected.size} events.")
                    metricsApi.postEvents(
                        eventStream.apiPath,
                        MetricsApi.EventsParams(collected)
                    )
                }
            }
                .retryWhen { throwable, attempt ->
                    log.d("Deciding if should retry. Count: $attempt, Throwable: $throwable")
                    // A 401 always refetches the token and retries, whatever the attempt count.
                    // Other errors retry while attempt is 0 to 3, which gives four retries.
                    // Retrying subscribes to the chunked flow again.
                    when {
                        throwable is HttpException && throwable.code() == 401 -> {
                            setInterceptorToken(authorizationInterceptor)
                            true
                        }
                        attempt < MAX_ERROR_RETRY_COUNT - 1 -> true
                        else -> false
                    }
                }
                .catch { throwable ->
                    log.w("Couldn't post events.", throwable)
                }
                .collect { response ->
                    log.d("Setting new $response")
                    // The server's settings replace the local ones before the processed events
                    // leave disk. The count removed is the count the server reports, not the chunk
                    // size.
                    settings = response.metricsSettings
                    log.d("Removing ${response.numEventsProcessed} wrapped events.")
                    persistenceManager.removeFirst(response.numEventsProcessed)
                    log.d("Done sending this.")
                }
        }
        // Runs alongside the uploader launch. If reading the stored events fails, every persisted
        // event is deleted, so unreadable data is not retried.
        coroutineScope.launchOrErr(
            {
                val wrappedEvents = persistenceManager.getWrappedEvents()
                log.d("Enqueuing ${wrappedEvents.size} persisted events.")
                wrappedEvents.forEach { wrapped ->
                    log.d("Sending from disk: ${wrapped.event.eventType}")
                    sharedFlow.emit(wrapped)
                }
            },
            { throwable ->
                log.w("persistenceManager.getWrappedEvents failed: $throwable")
                persistenceManager.deleteAllEvents()
            }
        )
    }

    /**
     * Any failure from createToken propagates: during init it ends that launch, and inside
     * retryWhen it reaches catch.
     */
    private suspend fun setInterceptorToken(authorizationInterceptor: AuthorizationInterceptor) {
        val response = metricsApi.createToken()
        val token = response.token
        log.d("(setInterceptorToken) $token")
        authorizationInterceptor.clientToken = token
    }

    /**
     * Produces JSON text of the map, or EMPTY_DATA when the map is empty or serializes to null or
     * blank.
     */
    private fun resolveAttributes(
        attributes: Map<String, String> = emptyMap()
    ) = when {
        attributes.isNotEmpty() -> {
            val json = ASAPPUtil.gsonStringifyMap(attributes)
            if (!json.isNullOrBlank()) {
                json
            } else {
                log.d("Could not resolve attributes into string: $attributes")
                EMPTY_DATA
            }
        }
        else -> EMPTY_DATA
    }

    /**
     * Removing the entry means a second end for the same key only logs a warning. New tags are
     * merged over the start tags, so the new value wins on a shared key. The optional success
     * Count reuses the same attributes and merged tags.
     */
    fun endDuration(
        event: DurationEvent,
        tags: Map<String, String> = emptyMap(),
        attributes: Map<String, String> = emptyMap()
    ) {
        log.d("(endDuration) ${event.durationEventKey}")
        val durationEvent = pendingDurationEvents.remove(event.durationEventKey)
        if (durationEvent == null) {
            log.w("Cannot end duration of '${event.durationEventKey}': Not found")
        } else {
            val attributesString = resolveAttributes(attributes)
            durationEvent.attributes = attributesString
            if (tags.isNotEmpty()) {
                durationEvent.tags = durationEvent.tags + tags
            }
            add(durationEvent)
            event.successName?.run {
                val count = Count(this, attributesString, durationEvent.tags, event.priority)
                add(count)
            }
        }
    }

    /**
     * No Duration is recorded. Only the optional failure Count is added, carrying the tags
     * captured at start.
     */
    fun cancelDuration(
        event: DurationEvent,
        data: Map<String, String> = emptyMap()
    ) {
        log.d("(cancelDuration) ${event.durationEventKey}")
        val durationEvent = pendingDurationEvents.remove(event.durationEventKey)
        if (durationEvent == null) {
            log.w("Can't cancel missing duration '${event.durationEventKey}'")
            return
        }
        event.failureName?.let {
            val resolvedData = resolveAttributes(data)
            add(Count(it, resolvedData, durationEvent.tags, event.priority))
        }
    }

    /**
     * With messageId "m1", data becomes {"ui_message_id": "m1"}. The default tags are added after
     * the caller's tags, so on a shared key the logged-in flag wins. The start Count is added even
     * when the Duration itself is ignored.
     */
    fun startDuration(
        event: DurationEvent,
        includeIsUserLoggedIn: Boolean = false,
        messageId: String? = null,
        tags: Map<String, String> = emptyMap()
    ) {
        log.d("(startDuration) ${event.durationEventKey}")
        val data = if (!messageId.isNullOrEmpty()) {
            "{\"$UI_MESSAGE_ID\": \"$messageId\"}"
        } else {
            EMPTY_DATA
        }
        val typeTags = if (includeIsUserLoggedIn) {
            tags + getDefaultTags()
        } else {
            tags
        }
        event.startName?.let {
            add(Count(it, data, typeTags, event.priority))
        }
        val duration = Duration(event.durationName, data, typeTags, event.priority)
        // An ignored Duration is never stored, so a later endDuration for this key logs "Not
        // found" and adds no success Count.
        if (duration.canBeIgnored(settings)) {
            log.d("Ignoring opening of ${event.durationEventKey}")
        } else {
            pendingDurationEvents[event.durationEventKey] = duration
        }
    }

    fun flushNext() {
        log.d("flushNext()")
        // Sets the first constructor value of MetricsSettings to 0. This lasts until the next
        // successful post overwrites settings.
        settings = settings.copy(0)
    }

    fun count(
        count: CountEvent,
        dataMap: Map<String, String>,
        tags: Map<String, String> = emptyMap()
    ) {
        // Converts the map into attribute JSON, then uses the string overload.
        this.count(count, resolveAttributes(dataMap), tags)
    }

    fun count(
        count: CountEvent,
        data: String = EMPTY_DATA,
        tags: Map<String, String> = emptyMap()
    ) {
        log.d("Count ${count.name} tags=$tags data=$data")
        count(
            Count(
                name = count.countName,
                attributes = data,
                tags = tags,
                priority = count.priority
            )
        )
    }

    fun gauge(gaugeEvent: GaugeEvent) {
        // Gauges built here carry no attributes and no tags.
        gauge(Gauge(gaugeEvent.gaugeName, gaugeEvent.floatValue, "", emptyMap(), gaugeEvent.priority))
    }

    private fun getDefaultTags(): Map<String, String> =
        mapOf(WITH_CUSTOMER_CREDENTIALS to (!userManager.isAnonymous).toString())

    fun getLanguage(): String {
        // Falls back to the default language when no SDK locale is set.
        val sdkLocale = languageManager.sdkLocale ?: LanguageManager.DEFAULT_LANGUAGE
        return sdkLocale.language
    }

    private fun gauge(gauge: Gauge) {
        log.d("Gauge ${gauge.name}")
        add(gauge)
    }

    internal fun count(count: Count) {
        log.d("Count ${count.name}")
        add(count)
    }

    /**
     * The ignore check and the Meta snapshot happen on the caller's thread, so the session and
     * language are those at call time. Storing and emitting happen later in a coroutine. Each
     * event is persisted before it is emitted, so the uploader's removeFirst count covers events
     * that are already on disk.
     */
    private fun add(metric: Metric) {
        if (metric.canBeIgnored(settings)) {
            log.d("Ignoring ${metric.name}")
        } else {
            val wrappedEvent = metric.toEvent().let { event ->
                WrappedEvent(
                    meta = getMeta(),
                    event = event
                )
            }
            coroutineScope.launchOrErr(TAG, "add") {
                val canAddEvent = persistenceManager.canAddEvent(settings)
                if (!canAddEvent) {
                    log.w("Max number of persisted events reached.")
                } else {
                    persistenceManager.add(wrappedEvent)
                    sharedFlow.emit(wrappedEvent)
                }
            }
        }
    }

    private fun getMeta() =
        Meta(
            clientId = persistenceManager.getClientId(),
            clientType = clientType,
            clientVersion = clientVersion,
            clientDevice = clientDevice,
            companyMarker = companyMarker,
            regionCode = regionCode,
            userAgent = USER_AGENT,
            userSessionId = sessionId,
            language = getLanguage()
        )

    /**
     * Serialized with "metadata" and "event" keys, one per event in the posted batch.
     */
    @JsonClass(generateAdapter = true)
    data class WrappedEvent(
        @Json(name = "metadata") val meta: Meta,
        @Json(name = "event") val event: Event
    )

    enum class ValueUnit(val id: Int) {
        RAW(1),
        SECOND(2)
    }

    enum class ValueType(val id: Int) {
        COUNT(1),
        DURATION(2),
        GAUGE(3)
    }

    companion object {
        private const val TAG = "MetricsManager"
        const val EMPTY_DATA = "{}"
        /**
         * Limits non-401 failures: retryWhen allows attempts below 4.
         */
        const val MAX_ERROR_RETRY_COUNT = 5
        /**
         * Built once per process from the device's SDK level, brand and model.
         */
        private val USER_AGENT = "Android ${Build.VERSION.SDK_INT}; ${Build.BRAND} ${Build.MODEL}"
        private const val WITH_CUSTOMER_CREDENTIALS = "with_customer_credentials"

        const val UI_MESSAGE_ID = "ui_message_id"
    }
}
