/*
 * Builds analytics requests and posts them through a Retrofit-created AnalyticsApi. Each public
 * send method assembles a JsonObject of attributes and hands it to the private sendEvent.
 * sendEvent adds a UTC timestamp, the user context and the company id from the current session
 * before posting. The shared date formatter is the only state kept across calls.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.api.AnalyticsApi
import com.dradalin.chatsdk.api.model.AnalyticsEvent
import com.dradalin.chatsdk.api.model.AnalyticsParams
import com.dradalin.chatsdk.api.model.AnalyticsRequestBody
import com.dradalin.chatsdk.repository.UserManager
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Singleton
internal class AnalyticsRequestManager @Inject constructor(
    @Named("retrofit")
    retrofit: Retrofit,
    private val userManager: UserManager
) {

    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so this shared instance is only used inside a
         * synchronized block; the literal Z in the pattern matches the UTC zone set here.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    private val analyticsApi = retrofit.create(AnalyticsApi::class.java)

    private fun getCompanyId(): Long {
        // With no current session the request carries company id 0.
        return userManager.currentSession?.companyId ?: 0L
    }

    private suspend fun sendEvent(name: AnalyticsEventName, attributes: JsonObject) {
        // Passes false for the same refresh flag that AuthRequestManager forwards as
        // refreshContext.
        val context = userManager.createContext(false)
        val companyId = getCompanyId()
        val requestBody = AnalyticsRequestBody(
            companyId,
            AnalyticsParams(
                AnalyticsEvent(
                    name.toString(),
                    synchronized(dateFormat) { dateFormat.format(Date()) },
                    attributes,
                ),
                context
            )
        )
        analyticsApi.sendAnalytics(requestBody)
    }

    suspend fun sendActionLinkSelectedEvent(metadata: JsonObject, link: String, linkText: String?) {
        // Writes link and linkText into the caller's own metadata object, so the caller sees them
        // added; a null linkText is stored as JSON null.
        metadata.addProperty("link", link)
        metadata.addProperty("linkText", linkText)
        sendEvent(AnalyticsEventName.EVENT_ACTION_LINK_SELECTED, metadata)
    }

    suspend fun sendEventWithLastMessage(
        name: AnalyticsEventName,
        lastMessageMetadata: JsonObject?,
        buttonText: String,
    ) {
        val attributes = JsonObject().apply {
            // Gson stores a null metadata as JSON null, so the key is still present in the
            // payload.
            add("messageMetadata", lastMessageMetadata)
            addProperty("buttonText", buttonText)
        }
        sendEvent(name, attributes)
    }

    suspend fun sendQuickReplySelectedEvent(
        quickReplyText: String,
        messageMetadata: JsonObject?,
        actionMetadata: JsonObject?
    ) {
        val attributes = JsonObject().apply {
            addProperty("quickReplyText", quickReplyText)
            add("messageMetadata", messageMetadata)
            add("metadata", actionMetadata)
        }
        sendEvent(AnalyticsEventName.EVENT_QUICK_REPLY_SELECTED, attributes)
    }

    suspend fun sendViewDismissedEvent(metadata: JsonObject) {
        sendEvent(AnalyticsEventName.EVENT_VIEW_DISMISSED, metadata)
    }
}
