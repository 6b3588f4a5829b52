/*
 * Builds the channel list for a bottom sheet that offers a chat entry or a phone call, and handles
 * clicks on it. One shared instance, made through create, injects its dependencies from the SDK
 * graph. It then starts a background network fetch that fills the channel cache, and it resets the
 * cache timestamp whenever the config flow yields a value. getChannels merges cached or fetched
 * explicit channels with a fixed phone backup and reports what was displayed. onChannelClicked
 * runs the chosen action and pushes either the channel, whose name reaches actionCallback, or a
 * throwable that reaches errorCallback. show must run before any click so the opener and dialer
 * hold a context.
 */
package com.dradalin.chatsdk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import com.dradalin.chatsdk.api.ChatInsteadApi
import com.dradalin.chatsdk.api.model.EnterChatParams
import com.dradalin.chatsdk.lib.dagger.SDKComponent
import com.dradalin.chatsdk.metrics.ChatInsteadAndroidSelectData
import com.dradalin.chatsdk.metrics.ChatInsteadDisplayData
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.models.ChatInsteadBackupChannel
import com.dradalin.chatsdk.models.ChatInsteadChannel
import com.dradalin.chatsdk.models.ChatInsteadExplicitChannel
import com.dradalin.chatsdk.persistence.ChatInsteadPersistenceManager
import com.dradalin.chatsdk.utils.ASAPPConstants
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.cancelAndClear
import com.dradalin.chatsdk.utils.emitOrWarn
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.views.chat.ChatInsteadBottomSheetFragment
import com.google.gson.Gson
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.CancellationException
import javax.inject.Inject

/**
 * Callers reach this only through create, not the private constructor. timeCallback is the clock
 * for cache ages, so a caller of createInstanceWithTimeCallback can supply any clock.
 */
class ASAPPChatInstead private constructor(
    graph: SDKComponent,
    private val deviceType: ASAPPConstants.DeviceType,
    private val phoneNumber: String,
    private var header: String?,
    private val chatIconResId: Int?,
    private val timeCallback: () -> Long,
) {
    // region Fields
    @Inject
    internal lateinit var configStateFlow: MutableStateFlow<ASAPPConfig>

    @Inject
    internal lateinit var chatInsteadApi: ChatInsteadApi

    @Inject
    internal lateinit var coroutineScope: CoroutineScope

    /**
     * The name qualifier makes the injector supply the MetricsManager bound under that name rather
     * than any other binding of the type.
     */
    @Inject
    @field:Named("company_metrics")
    internal lateinit var metricsManager: MetricsManager

    /**
     * show writes its context into this opener before the sheet appears, so open can reach an
     * activity.
     */
    @Inject
    internal lateinit var chatOpener: ChatOpener

    @Inject
    lateinit var gson: Gson

    @Inject
    internal lateinit var persistenceManager: ChatInsteadPersistenceManager

    @Inject
    internal lateinit var phoneDialer: PhoneDialer

    /**
     * Clicked channels go through here; channelNameFlow turns them into names for the collector
     * started in create.
     */
    private val channelFlow = CoroutineHelper.createMutableSharedFlow<ChatInsteadChannel>()

    /**
     * The log and the map run per collector for each emission, so a collector sees only the
     * channel name.
     */
    internal val channelNameFlow =
        channelFlow.onEach { channel -> ASAPPLog.d(TAG, "Channel: $channel") }.map { it.name }

    /**
     * Failures of clicked actions; the collector started in create forwards each one to
     * errorCallback.
     */
    internal val exceptionFlow = CoroutineHelper.createMutableSharedFlow<ASAPPChatInsteadThrowable>()

    /**
     * Keys in use: init for the first network fetch, and channel and exception for the collectors
     * from create.
     */
    private val jobsMap: MutableMap<String, Job> = mutableMapOf()
    // endregion

    init {
        // Must run first, because every lateinit field is read below and reading one before
        // injection throws UninitializedPropertyAccessException.
        graph.inject(this)

        metricsManager.count(CountEvent.CHAT_INSTEAD_INIT)

        // Warms the cache in the background. The returned list is dropped, and only the save
        // inside getChannelsFromNetwork has an effect.
        jobsMap["init"] = coroutineScope.launchOrErr(TAG, "getChannelsFromNetwork") {
            getChannelsFromNetwork(timeCallback())
        }

        // A StateFlow hands its current value to a new collector at once, so the reset runs as
        // soon as this starts and again for each new config value.
        coroutineScope.launchOrErr(TAG, "configStateFlow.collect") {
            configStateFlow.collect {
                ASAPPLog.d(TAG, "Resetting Chat Instead cache timestamp")
                persistenceManager.resetTimestamp()
            }
        }
    }

    // region: Private Methods

    /**
     * Returns the hardcoded list of channels that always come supported.
     */
    private fun getBaseChannels(): List<ChatInsteadChannel> =
        // only one of the channels is explicit and it's rendered from the network
        listOf(
            ChatInsteadBackupChannel(
                name = PHONE_CHANNEL,
                iconResId = PHONE_CHANNEL_ICON,
                titleResId = R.string.asapp_chat_instead_phone_title,
                subtitle = null,
                titleParameter = phoneNumber
            )
        )

    /**
     * Gets the channels from the network, processes it and updated the cache.
     */
    private suspend fun getChannelsFromNetwork(
        now: Long,
    ): List<ChatInsteadExplicitChannel> {
        ASAPPLog.d(TAG, "Calling the network")
        // Read before the request so that this client id goes into the query.
        val clientId = persistenceManager.getClientId()

        // Timing starts here. It is closed by endDuration once the response is processed, or by
        // cancelDuration in the exception callback.
        metricsManager.startDuration(DurationEvent.CHAT_INSTEAD, true)
        val explicitChannels = CoroutineHelper.callNetworkWithThrow(
            bodyCallback = {
                val response = chatInsteadApi.getChannels(configStateFlow.value.appId, clientId)
                processResponse(response).also {
                    ASAPPLog.d(TAG, "Saving cache")

                    // Ended before saving, so the measured time covers the request and processing
                    // but not the cache write.
                    metricsManager.endDuration(DurationEvent.CHAT_INSTEAD)
                    // Stores the channels with now, the time taken before the request, which
                    // getChannels later compares against CACHE_LIFE_IN_MS.
                    persistenceManager.save(it, now)
                }
            },
            exceptionCallBack = {
                metricsManager.cancelDuration(DurationEvent.CHAT_INSTEAD)
            }
        )
        return explicitChannels
    }

    @DrawableRes
    private fun getIconResId(name: String): Int? =
        when {
            // Example: androidSDK with chatIconResId 42 gives 42; with no custom id it gives
            // CHAT_CHANNEL_ICON; phone gives PHONE_CHANNEL_ICON; any other name gives null. Cached
            // channels get their icons through this same function in getChannels.
            name == CHAT_CHANNEL && chatIconResId != null -> chatIconResId
            name == CHAT_CHANNEL -> CHAT_CHANNEL_ICON
            name == PHONE_CHANNEL -> PHONE_CHANNEL_ICON
            else -> null
        }

    /**
     * Helper method that does the processing of the network response.
     * Extracts the header and the enabled chat channels.
     * @return The explicit channels, or an empty list if Chat Instead is disabled or the device is not supported.
     */
    private fun processResponse(
        response: ChatInsteadApi.ChatInsteadResponse,
    ): List<ChatInsteadExplicitChannel> {
        // Support is a plain string match of this device's description against the devices list in
        // the response.
        val deviceIsSupported = response.devices.contains(deviceType.description)
        return if (response.isChatInsteadEnabled && deviceIsSupported) {
            // Only an enabled, supported response replaces the header given to create, and show
            // later passes that header to the sheet.
            header = response.header
            response.channels
                .filter {
                    // Only chat entries pass, so a phone entry from the network is dropped and the
                    // phone row comes from getBaseChannels alone. Example: enabled androidSDK with
                    // a title, androidSDK with a blank title, and enabled phone give one explicit
                    // channel.
                    it.enabled && it.title.isNotBlank() && it.name == CHAT_CHANNEL
                }
                .map {
                    ChatInsteadExplicitChannel(
                        it.name, it.title, getIconResId(it.name), it.label, it.subtitle
                    )
                }
        } else {
            ASAPPLog.d(TAG, "ChatInstead is ${response.isChatInsteadEnabled} and device supported:$deviceIsSupported")
            emptyList()
        }
    }
    // endregion

    // region: Internal methods

    /**
     * Clears the jobs map to release all the subscriptions.
     */
    fun clear() {
        ASAPPLog.d(TAG, "Cleaning (${jobsMap.size} jobs)")
        // Cancels the init fetch and both collectors from create. The companion keeps the
        // instance, so a later create reuses it and stores new collectors.
        jobsMap.cancelAndClear()
    }

    /**
     * Loads the channels from the cache while it is fresh, otherwise from the network,
     * and appends the backup channels.
     */
    internal suspend fun getChannels(context: Context): List<ChatInsteadChannel> {
        val now = timeCallback()
        val installationTimestamp = persistenceManager.getTimestamp()
        // Fresh means strictly younger than CACHE_LIFE_IN_MS. Example: saved at 1,000,000 and now
        // at 1,250,000 gives an age of 250,000, below 300,000, so the cache is used. At now
        // 1,300,000 the age equals the limit and the network is called. A null timestamp means
        // network.
        val useCache =
            installationTimestamp != null && now - installationTimestamp < CACHE_LIFE_IN_MS

        val backupChannels = getBaseChannels()
        // Stays false when loading throws, and the display metric reports it that way.
        var success = false

        val explicitChannels = try {
            if (useCache) {
                ASAPPLog.d(TAG, "Using cache")
                persistenceManager.getChannels(::getIconResId)
            } else {
                getChannelsFromNetwork(now)
            }.also {
                success = true
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops. Any other failure
            // falls back to showing only the backup channels.
            if (e is CancellationException) throw e

            ASAPPLog.e(TAG, "Can't load channels", e)
            emptyList<ChatInsteadChannel>()
        }

        // Explicit channels come first, so chat sits above phone. When loading failed, the list
        // holds just the phone channel.
        val channels = explicitChannels + backupChannels
        val displayData = ChatInsteadDisplayData.create(success, channels, context)
        val json = gson.toJson(displayData)
        // Reports the displayed channels together with whether loading succeeded.
        metricsManager.count(CountEvent.CHAT_INSTEAD_DISPLAY, json)

        return channels
    }

    /**
     * Runs the action of the clicked channel and reports either the channel or the failure.
     */
    internal fun onChannelClicked(
        channel: ChatInsteadChannel,
        context: Context,
    ) {
        ASAPPLog.d(TAG, "Channel clicked: $channel")
        // Each branch yields null on success or a throwable on failure, and that result picks the
        // flow notified below.
        val throwable = when (channel.name) {
            CHAT_CHANNEL -> {
                val json = gson.toJson(
                    ChatInsteadAndroidSelectData.create(
                        channel.getTitle(context),
                        channel.getSubtitle(context),
                        channel.label
                    )
                )
                // Counted before the open attempt, so a failed open is counted here and again as
                // CHAT_INSTEAD_FAILURE.
                metricsManager.count(CountEvent.CHAT_INSTEAD_CHAT, json)
                chatOpener.open()
            }
            PHONE_CHANNEL -> {
                metricsManager.count(CountEvent.CHAT_INSTEAD_PHONE)
                phoneDialer.dial(phoneNumber)
            }
            else -> {
                ASAPPLog.w(
                    TAG,
                    "Unknown channel clicked: ${channel.name}"
                )
                // An unrecognised name is reported as a failure that keeps the name in
                // channelName.
                ASAPPChatInsteadThrowable(
                    channel.name,
                    IllegalStateException("Unknown channel")
                )
            }
        }
        if (throwable == null) {
            // Reaches actionCallback through channelNameFlow and the collector started in create.
            channelFlow.emitOrWarn(channel, TAG)
        } else {
            metricsManager.count(CountEvent.CHAT_INSTEAD_FAILURE)
            exceptionFlow.emitOrWarn(throwable, TAG)
        }
    }

    fun show(fragmentManager: FragmentManager, context: Context) {
        ASAPPLog.d(TAG, "Showing sheet fragment")
        metricsManager.count(CountEvent.CHAT_INSTEAD_OPEN)
        // Until show has run, the opener and dialer find a null context and report Activity
        // context not found.
        chatOpener.context = context
        phoneDialer.context = context
        // Passes the current header, which processResponse may already have replaced.
        ChatInsteadBottomSheetFragment.newInstance(header).show(fragmentManager, null)
    }
    // endregion

    // region: Helper classes
    data class ASAPPChatInsteadThrowable(val channelName: String?, override val cause: Throwable) : Throwable()

    class ChatOpener {
        var context: Context? = null

        fun open(): ASAPPChatInsteadThrowable? =
            if (context != null) {
                // The !! is needed because context is a mutable property and cannot be smart cast
                // after the null check.
                ASAPP.instance.openChat(
                    context!!,
                    EnterChatParams.Initiation.CHAT_INSTEAD,
                    null, null
                )
                null
            } else {
                ASAPPChatInsteadThrowable(
                    CHAT_CHANNEL,
                    IllegalStateException("Activity context not found")
                )
            }
    }

    class PhoneDialer {
        var context: Context? = null

        fun dial(phoneNumber: String): ASAPPChatInsteadThrowable? =
            if (context != null) {
                // ACTION_DIAL with a tel: URI opens a dialer with the number filled in; it does
                // not place the call.
                val uri = Uri.parse("tel:$phoneNumber")
                try {
                    context!!.startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            uri
                        )
                    )
                    null
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles the dial intent, so the exception becomes the
                    // cause.
                    ASAPPChatInsteadThrowable(PHONE_CHANNEL, e)
                }
            } else {
                ASAPPChatInsteadThrowable(
                    PHONE_CHANNEL,
                    IllegalStateException("Activity context not found")
                )
            }
    }
    // endregion

    companion object {
        internal val TAG = ASAPPChatInstead::class.java.simpleName

        @DrawableRes
        internal val CHAT_CHANNEL_ICON = R.drawable.asapp_chat_instead_chat

        @DrawableRes
        internal val PHONE_CHANNEL_ICON = R.drawable.asapp_chat_instead_phone
        /**
         * These names are what actionCallback receives and what processResponse, getIconResId and
         * onChannelClicked match on.
         */
        const val CHAT_CHANNEL = "androidSDK"
        const val PHONE_CHANNEL = "phone"
        internal const val CACHE_LIFE_IN_MS = 300_000L // 5 min / 300 seconds

        /**
         * Shared instance; createInstanceWithTimeCallback fills it once and returns it on later
         * calls.
         */
        internal var instance: ASAPPChatInstead? = null

        /**
         * Factory function to create the instance that holds the Sheet Fragment
         * @param phoneNumber The number to dial.
         * @param header Optional Header as a plain String. A header returned by the network overrides this value.
         * @param chatIconResId Optional resource id for the chat entry. We use a default icon if not specified.
         * @param actionCallback Called when an entry on the bottom sheet is clicked, supplying the channel name: ASAPPChatInstead.CHAT_CHANNEL, ASAPPChatInstead.PHONE_CHANNEL, etc
         * @param errorCallback Called when the action of a clicked entry fails.
         */
        fun create(
            phoneNumber: String,
            header: String? = null,
            chatIconResId: Int? = null,
            actionCallback: (String) -> Unit = {},
            errorCallback: (ASAPPChatInsteadThrowable) -> Unit = {},
        ): ASAPPChatInstead {
            // A new instance made here gets System.currentTimeMillis as its clock for cache ages.
            val graph = ASAPP.graph()
            val coroutineScope = graph.coroutineScope()
            val instance = createInstanceWithTimeCallback(
                graph, phoneNumber, header, chatIconResId
            ) { System.currentTimeMillis() }

            this.instance = instance

            // Collectors run on the SDK graph scope and are stored in jobsMap so clear() cancels
            // them. The collectors of an earlier create() are cancelled as these replace them.
            val channelJob = coroutineScope.launchOrErr(TAG, "channelFlow") {
                instance.channelNameFlow.collect {
                    ASAPPLog.d(TAG, "Action called on: $it")
                    actionCallback(it)
                }
            }
            instance.jobsMap.put("channel", channelJob)?.cancel()

            val exceptionJob = coroutineScope.launchOrErr(TAG, "exceptions") {
                instance.exceptionFlow.collect {
                    ASAPPLog.e(TAG, "Reporting error on: $it")

                    errorCallback(it)
                }
            }
            instance.jobsMap.put("exception", exceptionJob)?.cancel()
            return instance
        }

        /**
         * Creates the instance with the given time source, or returns the previous one if it exists.
         */
        internal fun createInstanceWithTimeCallback(
            graph: SDKComponent,
            phoneNumber: String,
            header: String? = null,
            chatIconResId: Int? = null,
            timeCallback: () -> Long,
        ): ASAPPChatInstead {
            // When an instance already exists, the phone number, header, icon and clock passed
            // here are not applied, and the first values stay.
            if (instance == null) {
                ASAPPLog.d(TAG, "Creating instance")
                // Computed once per instance; processResponse matches its description against the
                // device list in the response.
                val deviceType = ASAPPUtil.getDeviceType(graph.context())
                instance = ASAPPChatInstead(
                    graph,
                    deviceType,
                    phoneNumber,
                    header,
                    chatIconResId,
                    timeCallback
                )
            } else {
                ASAPPLog.d(TAG, "Using previous instance")
            }
            return instance!!
        }
    }
}
