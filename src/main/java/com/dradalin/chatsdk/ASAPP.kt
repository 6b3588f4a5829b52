package com.dradalin.chatsdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.dradalin.chatsdk.activities.ASAPPChatActivity
import com.dradalin.chatsdk.api.model.ASAPPConversationStatus
import com.dradalin.chatsdk.api.model.EnterChatParams
import com.dradalin.chatsdk.handler.ASAPPChatEventHandler
import com.dradalin.chatsdk.handler.ASAPPConversationStatusListener
import com.dradalin.chatsdk.handler.ASAPPDeepLinkHandler
import com.dradalin.chatsdk.handler.ASAPPUserLoginHandler
import com.dradalin.chatsdk.handler.ASAPPUserLoginResultHandler
import com.dradalin.chatsdk.handler.ASAPPWebLinkHandler
import com.dradalin.chatsdk.i18n.LanguageManager
import com.dradalin.chatsdk.lib.dagger.DaggerSDKComponent
import com.dradalin.chatsdk.lib.dagger.SDKComponent
import com.dradalin.chatsdk.lib.dagger.SDKModule
import com.dradalin.chatsdk.lib.deserializer.RedactionRuleTypeDeserializer
import com.dradalin.chatsdk.lib.deserializer.RedactionRuleTypeSerializer
import com.dradalin.chatsdk.lib.deserializer.SearchRegexDeserializer
import com.dradalin.chatsdk.lib.deserializer.SearchRegexSerializer
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.FirebaseHelper
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.models.RedactionRuleType
import com.dradalin.chatsdk.models.SearchRegex
import com.dradalin.chatsdk.push.PushManager
import com.dradalin.chatsdk.repository.AuthProxy
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.repository.ConversationManagerDelegate
import com.dradalin.chatsdk.repository.EwtPresenter
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.device.DeviceManager
import com.dradalin.chatsdk.repository.storage.EventLogManager
import com.dradalin.chatsdk.utils.ASAPPConstants
import com.dradalin.chatsdk.utils.ASAPPUncaughtExceptionHandler
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.DispatcherProvider
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.utils.launchOrErr
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Single instance built by the dependency graph and held in the companion's instance.
 */
@Suppress("TooManyFunctions")
@Singleton
class ASAPP @Inject internal constructor(
    private val activityLifecycleTracker: ActivityLifecycleTracker,
    private val userManger: UserManager,
    private val configStateFlow: MutableStateFlow<ASAPPConfig>,
    private val chatRepository: ChatRepository,
    private val deviceManager: DeviceManager,
    private val pushManager: PushManager,
    private val metricsManager: MetricsManager,
    private val authProxy: AuthProxy,
    private val conversationManagerDelegate: ConversationManagerDelegate,
    private val eventLogManager: EventLogManager,
    private val ewtPresenter: EwtPresenter,
    private val coroutineScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val exceptionHandler: ASAPPUncaughtExceptionHandler,
    private val languageManager: LanguageManager
) {
    private lateinit var graph: SDKComponent
    internal lateinit var partnerAppVersion: String
    internal lateinit var partnerAppId: String

    // set by the client-app as a global instance of a class responsible for handling events
    var chatEventHandler: ASAPPChatEventHandler? = null
        set(value) {
            ASAPPLog.d(TAG, "chatEventHandler set")
            field = value
        }

    // set by the client-app as a global instance of a class responsible for user login
    @Deprecated("Deprecated API")
    var userLoginHandler: ASAPPUserLoginHandler? = null
        set(value) {
            ASAPPLog.d(TAG, "userLoginHandler set")
            field = value
        }

    var userLoginResultHandler: ASAPPUserLoginResultHandler? = null
        set(value) {
            ASAPPLog.d(TAG, "userHandler set")
            field = value
        }

    // set by the client-app to receive conversation updates as a global instance of a class
    var conversationStatusHandler: ((ASAPPConversationStatus) -> Unit)? = null
        set(value) {
            ASAPPLog.d(TAG, "(conversationStatusHandler) set value=$value")
            metricsManager.count(CountEvent.CHAT_SET_CONVERSATION_STATUS_HANDLER)
            field = value
        }

    var webLinkHandler: ASAPPWebLinkHandler? = null
        set(value) {
            ASAPPLog.d(TAG, "webLinkHandler set")
            field = value
        }

    var deepLinkHandler: ASAPPDeepLinkHandler? = null
        set(value) {
            ASAPPLog.d(TAG, "deepLinkHandler set")
            field = value
        }

    // setting this has no effect; it always reads false
    var uiDebuggingEnabled: Boolean = false
        set(value) {}

    // holds the state of the app's settings
    /**
     * Holds an instance of the client-app specific settings
     */
    var config: ASAPPConfig = configStateFlow.value
        set(value) {
            // An equal config neither counts the metric nor emits on configStateFlow.
            if (value == field) {
                ASAPPLog.d(TAG, "Config same as current config. No-op")
                return
            }
            ASAPPLog.d(TAG, "config set")
            metricsManager.count(CountEvent.CHAT_SET_CONFIG)
            // Languages are applied before the field and the state flow change, so if this call
            // throws, both keep the old config.
            languageManager.setAndValidateSupportedLanguages(value.supportedLanguages)
            field = value
            configStateFlow.value = value
        }

    // holds the stylesheet
    /**
     * A ResourceId of the `style` to use, default is `ASAPPTheme_Chat`
     */
    var theme: Int = R.style.ASAPPTheme_Chat
        set(value) {
            ASAPPLog.d(TAG, "theme set")
            // Only a warning: the theme is still applied after the chat activity exists.
            if (doesASAPPActivityExist) {
                ASAPPLog.w(TAG, "Setting a theme should happen before openChat")
            }
            field = value
            // Cached events are cleared on every theme change, even when the value is unchanged.
            chatRepository.clearCachedEvents()
        }

    internal var deviceType = ASAPPConstants.DeviceType.DEVICE_MOBILE

    val doesASAPPActivityExist: Boolean
        get() = activityLifecycleTracker.doesASAPPActivityExist

    /**
     * Holds an instance of the user using the app. See ASAPPUser for more details
     */
    var user: ASAPPUser
        get() = userManger.user
        set(value) {
            // Compared with isSameUser rather than equality; when it reports the same user,
            // neither the metric nor the change happens.
            if (userManger.user.isSameUser(value)) {
                ASAPPLog.d(TAG, "User same as current user. No-op")
                return
            }

            ASAPPLog.d(TAG, "user set")
            metricsManager.count(CountEvent.CHAT_SET_USER)
            userManger.user = value
        }

    /** openChat
     * *
     * Displays the SDK chat UI by launching an activity flow on top of [context]
     * */
    @JvmOverloads
    fun openChat(
        context: Context,
        androidIntentExtras: Bundle? = null,
        asappIntent: Map<String, Any>? = null
    ) {
        openChat(
            context = context,
            initiation = EnterChatParams.Initiation.DEFAULT,
            androidIntentExtras = androidIntentExtras,
            asappIntent = asappIntent,
        )
    }

    private fun trackOpenChatMetrics(context: Context) {
        val pushNotificationsEnabled: Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        val uiStyle: String = if (context.isDarkMode) "dark" else "light"

        // Tags example: dark mode with notifications off gives ui_style "dark" and
        // push_notifications_enabled "false".
        metricsManager.count(
            CountEvent.CHAT_OPEN,
            tags = mapOf(
                "ui_style" to uiStyle,
                "android.push_notifications_enabled" to pushNotificationsEnabled.toString()
            )
        )
        metricsManager.startDuration(DurationEvent.CHAT_READY, true)
    }

    /**
     * Clears the chat session. Call this method when you need to log out of the device's current user
     */
    fun clearSession() {
        // Clears cached events, auth, the device and the wait-time presenter; user is not reset
        // here.
        ASAPPLog.d(TAG, "clearSession")
        metricsManager.count(CountEvent.CHAT_CLEAR_SESSION)
        chatRepository.clearCachedEvents()
        authProxy.clear()
        deviceManager.clearDevice()
        ewtPresenter.clear()
    }

    /**
     * Deregisters the device from notifications.
     */
    fun disablePushNotifications() {
        ASAPPLog.d(TAG, "(disablePushNotifications)")
        metricsManager.count(CountEvent.CHAT_DISABLE_PUSH)
        // Notifications stop only through deregistration; a later updatePushNotificationsToken is
        // a separate call.
        deviceManager.deregisterDevice()
    }

    /**
     * Attempts to force the delivery of a conversation status update to the client-app via the `conversationStatusHandler`
     */
    fun fetchConversationStatus() {
        ASAPPLog.d(TAG, "(fetchConversationStatus)")
        // Copied to a local so the launched work keeps the handler seen here, even if the property
        // is replaced or set to null meanwhile, and so it can be called without a null check.
        val conversationStatusHandler = conversationStatusHandler
        if (conversationStatusHandler == null) {
            ASAPPLog.w(
                TAG,
                "(fetchConversationStatus) will do nothing. " +
                    "You should first implement ASAPP.conversationStatusHandler or pass a listener."
            )
            return
        }
        metricsManager.count(CountEvent.CHAT_GET_CONVERSATION_STATUS)
        coroutineScope.launchOrErr(
            TAG,
            "fetchConversationStatus"
        ) {
            conversationManagerDelegate.getConversationStatus(object : ASAPPConversationStatusListener {
                override fun onConversationStatusReceived(
                    conversationStatus: ASAPPConversationStatus
                ) {
                    // The status request and the handler run separately; only the handler call is
                    // moved to the main dispatcher.
                    coroutineScope.launchOrErr(
                        TAG,
                        "conversationStatusHandler",
                        dispatcherProvider.main
                    ) { conversationStatusHandler.invoke(conversationStatus) }
                }

                // On error the handler is never called, so the client gets no status for this
                // request.
                override fun onConversationStatusError() {
                    // errors are not forwarded to the client
                }
            })
        }
    }

    /**
     * Fetches the user's conversation status and delivers it to the given listener
     *
     * @param conversationStatusListener       Conversation status listener
     */
    @Deprecated("Deprecated API")
    fun getConversationStatus(conversationStatusListener: ASAPPConversationStatusListener) {
        ASAPPLog
            .d(TAG, "(getConversationStatus) conversationStatusListener=$conversationStatusListener")
        // Unlike fetchConversationStatus, the request is launched on the main dispatcher and
        // errors reach the given listener.
        metricsManager.count(CountEvent.DEPRECATED_CONVERSATION_STATUS)
        coroutineScope.launchOrErr(
            TAG,
            "getConversationStatus",
            dispatcherProvider.main
        ) {
            conversationManagerDelegate.getConversationStatus(conversationStatusListener)
        }
    }

    /**
     * Extracts a conversation status update from the push notification message as a [ASAPPConversationStatus]. Returns null
     * if the given push notification has no integer UnreadMessages value
     *
     * @param remoteMessage The received push notification message
     * @return The deserialized conversation status as an [ASAPPConversationStatus]
     */
    @Deprecated("Deprecated API")
    fun getConversationStatusFromNotification(remoteMessage: RemoteMessage): ASAPPConversationStatus? {
        ASAPPLog.d(TAG, "(getConversationStatusFromNotification)")
        metricsManager.count(CountEvent.DEPRECATED_NOTIFICATION_METHOD)
        val messageData = remoteMessage.data
        if (!messageData.containsKey("UnreadMessages")) {
            ASAPPLog.d(TAG, "Couldn't find UnreadMessages")
            return null
        }
        // Present but not an integer yields null, e.g. "3" gives 3, while "3.0" or "" give null.
        val unreadMessages = messageData["UnreadMessages"]?.toIntOrNull()
        if (unreadMessages == null) {
            ASAPPLog.d(TAG, "Didn't have an int value for UnreadMessages, got: $messageData")
            return null
        }
        // IsLiveChat defaults to true when absent; when present, only "true" in any letter case
        // gives true, so "yes" or "1" give false.
        return ASAPPConversationStatus(
            unreadMessages = unreadMessages,
            isLiveChat = messageData["IsLiveChat"]?.toBoolean() ?: true
        )
    }

    /**
     * Building block for advanced styling, returns style config. If the instance of this
     * config has previously been changed irreversibly, then you have the option to reset
     * to default.
     */
    /**
     * Returns the SDK's style configuration used for the UI.
     * @param reset: if true, the current style configuration
     * will be replaced by the style configuration with default values.
     */
    fun getStyleConfig(reset: Boolean = false): ASAPPStyleConfig {
        ASAPPLog.d(TAG, "getStyleConfig")
        // This changes styleConfig on the current config object in place; the config setter does
        // not run, so no metric is counted and configStateFlow emits nothing new.
        if (reset) {
            config.styleConfig = ASAPPStyleConfig()
        }

        return config.styleConfig
    }

    internal fun init(
        application: Application,
        sdkComponent: SDKComponent
    ) {
        graph = sdkComponent

        // setup the crash handler
        exceptionHandler.setupExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())

        // setup the activity lifecycle tracker
        application.registerActivityLifecycleCallbacks(activityLifecycleTracker)

        // These lateinit fields are set only here; reading them or the companion accessors before
        // init throws UninitializedPropertyAccessException.
        partnerAppVersion = ASAPPUtil.getPartnerAppVersion(application)
        partnerAppId = application.packageName
        deviceType = ASAPPUtil.getDeviceType(application)
    }

    fun onFirebaseMessageReceived(message: RemoteMessage): Boolean {
        ASAPPLog.d(TAG, "(onFirebaseMessageReceived)")

        // The Boolean comes straight from pushManager; the SDK scope is passed so the work it
        // starts outlives this call.
        return pushManager.onFirebaseMessageReceived(
            message = message,
            coroutineScope = coroutineScope
        )
    }

    /**
     * Opens the ASAPP chat UI given an [initiation].
     */
    internal fun openChat(
        context: Context,
        initiation: EnterChatParams.Initiation,
        androidIntentExtras: Bundle?,
        asappIntent: Map<String, Any>?
    ) {
        // Metrics start before the enter-chat data is prepared, so CHAT_READY timing includes that
        // work and the activity launch.
        trackOpenChatMetrics(context)
        ASAPPLog.d(TAG, "openChat bundle=$androidIntentExtras intent=$asappIntent")

        // prepare the enter-chat data
        val proactiveVariationId = androidIntentExtras?.getString("ProactiveTrigger")
        chatRepository.triggerEnterChatDataIfNeeded(
            initiation,
            proactiveVariationId,
            asappIntent,
        )

        // launch chat UI
        context.startActivity(ASAPPChatActivity.newIntent(context, false))
    }

    /**
     * Always throws IllegalStateException, whatever the arguments.
     */
    fun openComponentViewDebug(context: Context, templateJsonString: String) {
        throw IllegalStateException("Component debug only available in debug mode")
    }

    /**
     * Parses [data] as JSON and sends it according to [type]
     * @param type the send target; CUSTOMER updates the customer session
     * @param data the JSON string to send
     */
    fun send(type: SendType, data: String) {
        // Parsing happens on the caller's thread before the launch, so malformed JSON throws to
        // the caller, not inside the coroutine.
        val dataObj = JsonParser.parseString(data)

        when (type) {
            SendType.CUSTOMER -> {
                coroutineScope.launchOrErr(TAG, "ASAPP Send") {
                    // The context is built once and reused across every retry of the update.
                    val context = userManger.createContext(false)

                    // The update is retried with numRetries = 2 when it fails.
                    CoroutineHelper.callWithRetries(maxRetries = 2) {
                        chatRepository.updateCustomerSession(
                            context,
                            dataObj,
                        )
                    }
                }
            }
        }
    }

    fun shouldOpenChat(intent: Intent): Boolean {
        // Matches only the exact action string; an intent with no action gives false.
        return (intent.action == OPEN_CHAT_INTENT)
    }

    /**
     * Applies [asappIntent] to the enter-chat data and makes an ask request
     */
    fun setASAPPIntent(asappIntent: Map<String, Any>) {
        ASAPPLog.d(TAG, "setASAPPIntent asappIntent=$asappIntent")

        // Enter-chat data is applied synchronously; the ask request runs later in coroutineScope
        // and its result is not returned.
        chatRepository.triggerEnterChatDataIfNeeded(
            asappIntent = asappIntent
        )

        coroutineScope.launchOrErr(TAG, "makeAskRequest") {
            chatRepository.makeAskRequest()
        }
    }

    /**
     * `setDebugLoggingEnabled` enables or disables debugging log messages
     *
     * @param enabled Whether or not debugging messages should be logged
     */
    fun setDebugLoggingEnabled(enabled: Boolean) {
        val logMessage = "(setDebugLoggingEnabled) enabled=$enabled"
        ASAPPLog.isVerbose = enabled
        ASAPPLog.d(TAG, logMessage)
    }

    /**
     * Sends the device's push notification token to ASAPP. This should be called every time the token is refreshed
     * so that the device continues to receive push notifications.
     *
     * @param newToken The device's new push notification token
     */
    fun updatePushNotificationsToken(newToken: String) {
        ASAPPLog.d(TAG, "(updatePushNotificationsToken)")
        metricsManager.count(CountEvent.CHAT_SET_PUSH_TOKEN)
        // Runs asynchronously; the caller gets no result, and failures are handled inside
        // launchOrErr.
        coroutineScope.launchOrErr(
            TAG,
            "deviceManager.updateDevicePushToken",
        ) {
            deviceManager.updateDevicePushToken(newToken)
        }
    }

    companion object {
        private const val TAG = "ASAPP"

        internal const val AUTH_KEY_ACCESS_TOKEN = "access_token"
        const val OPEN_CHAT_INTENT = "asapp.intent.action.OPEN_CHAT"

        /**
         * lateinit, so any access before init throws; check isInitialized first.
         */
        lateinit var instance: ASAPP

        fun init(
            application: Application,
            config: ASAPPConfig
        ) {
            // A second call is ignored, including its config; use the config property to change
            // settings after init.
            if (isInitialized) {
                ASAPPLog.e(TAG, "Attempt to initialize ASAPP twice prevented. Config ignored.")
                return
            }
            if (config.enableSDKCrashlytics) {
                FirebaseHelper.init(application, config.appId)
            }
            init(application, SDKModule(application, config))
        }

        internal fun init(
            application: Application,
            sdkModule: SDKModule
        ) {
            // Unlike the public init, this does not return when already initialized: it builds a
            // new graph and replaces instance.
            if (isInitialized) {
                ASAPPLog.w(TAG, "This method should only run during SDK Unit Tests.")
            }
            printASAPPVersion()
            val sdkComponent = DaggerSDKComponent.builder()
                .sDKModule(sdkModule)
                .build()
            // instance is assigned before instance.init runs, so isInitialized is already true
            // while graph is still unset; graph() throws until the next line finishes.
            instance = sdkComponent.asapp()
            instance.init(application, sdkComponent)
        }

        internal fun graph(): SDKComponent = instance.graph

        internal val isInitialized: Boolean
            get() = ::instance.isInitialized

        /**
         * Each type gets both a serializer and a deserializer; Gson keeps them as separate roles,
         * so the second registration does not replace the first.
         */
        internal val GSON: Gson = GsonBuilder()
            .registerTypeAdapter(SearchRegex::class.java, SearchRegexSerializer())
            .registerTypeAdapter(SearchRegex::class.java, SearchRegexDeserializer())
            .registerTypeAdapter(RedactionRuleType::class.java, RedactionRuleTypeSerializer())
            .registerTypeAdapter(RedactionRuleType::class.java, RedactionRuleTypeDeserializer())
            .create()

        /**
         * Reads through instance, so this throws before init.
         */
        internal val partnerAppVersion: String
            get() = instance.partnerAppVersion

        internal val deviceType: ASAPPConstants.DeviceType
            get() = instance.deviceType

        private fun printASAPPVersion() {
            ASAPPLog.d(
                TAG,
                """
                    |initiating
                    |            -------------------------------------------------------------------------------------------------
                    |
                    |                     +++              +++++++++++++             +++            +++++++++++      +++++++++++
                    |                    +++++            ++++++++++++++            +++++           +++++++++++++    +++++++++++++
                    |                   +++ +++          +++                       +++ +++          +++       +++    +++       +++
                    |                  +++   +++         +++                      +++   +++         +++       +++    +++       +++
                    |                 +++++   +++         +++++++++++++          +++++   +++        +++++++++++++    +++++++++++++
                    |                +++ +++   +++         +++++++++++++        +++ +++   +++       +++++++++++      +++++++++++
                    |               +++   +++   +++                   +++      +++   +++   +++      +++              +++
                    |              +++     +++   +++                  +++     +++     +++   +++     +++              +++
                    |             +++       +++   +++     ++++++++++++++     +++       +++   +++    +++              +++
                    |            +++         +++   +++    +++++++++++++     +++         +++   +++   +++              +++
                    |
                    |            -------------------------------------- Version 11.0.8 (452) -------------------------------------
                """.trimMargin()
            )
        }
    }
}
