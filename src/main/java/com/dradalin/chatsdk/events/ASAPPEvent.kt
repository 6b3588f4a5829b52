/*
 * Models one chat event that Gson deserializes from JSON keys such as "EventType", and derives
 * typed views from its raw fields. The nested payload in eventJSON is parsed once into
 * eventJSONObject, and continueFlowEvent, partnerEvent, isTyping and isCallInProgress all read
 * that cached object, while chatMessage is built from the whole event. Lazy values are computed on
 * first read and then kept, so changing eventJSON or the int codes afterwards does not update
 * them.
 */
package com.dradalin.chatsdk.events

import com.google.gson.annotations.SerializedName

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.models.ContinueFlowEvent
import com.dradalin.chatsdk.models.PartnerEvent

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class ASAPPEvent(
    @SerializedName("CustomerId") var customerId: Long = 0,
    @SerializedName("IssueId") var issueId: String? = null,
    @SerializedName("EventTime") var eventTime: Long = 0,
    @SerializedName("EventType") var eventType: Int = 0,
    @SerializedName("EphemeralType") var ephemeralType: Int = 0,
    @SerializedName("EventFlags") var eventFlags: Int = 0,
    @SerializedName("EventJSON") var eventJSON: String? = null,
    @SerializedName("EventId") var eventId: String = "",
    @SerializedName("EventIdPrevious") var previousEventId: String = "",
) {
    /**
     * A missing eventJSON yields null without logging. Malformed JSON is logged as a warning and
     * also yields null, so dependents see the same result as for an absent payload.
     */
    val eventJSONObject: JSONObject? by lazy {
        try {
            eventJSON?.let { JSONObject(it) }
        } catch (e: JSONException) {
            ASAPPLog.w(TAG, "Unable to serialize eventJSON: $eventJSON", e)
            null
        }
    }

    val continueFlowEvent: ContinueFlowEvent? by lazy {
        ContinueFlowEvent.fromJSONObject(eventJSONObject)
    }

    val partnerEvent: PartnerEvent? by lazy {
        PartnerEvent.fromJSONObject(eventJSONObject)
    }

    val chatMessage: ASAPPChatMessage? by lazy {
        ASAPPChatMessage.fromEvent(this)
    }

    val isTyping: Boolean by lazy {
        eventJSONObject?.optBoolean("IsTyping", false) ?: false
    }

    val isCallInProgress: Boolean by lazy {
        eventJSONObject?.optBoolean("ShowBlockingMessage", false)
            ?: false
    }

    val eventTypeEnum: EventType by lazy {
        EventType.getEventType(eventType)
    }

    val ephemeralTypeEnum: EphemeralType by lazy {
        EphemeralType.getEphemeralType(ephemeralType)
    }

    /**
     * Date expects milliseconds, so eventTime is divided as if it were in microseconds:
     * 1_700_000_000_000_000 becomes 1_700_000_000_000 ms.
     */
    val eventDate: Date
        get() = Date(eventTime / 1000)

    val isChatMessageReply: Boolean
        get() = isReply && chatMessage != null

    val isEphemeralEvent: Boolean
        get() = eventType == 0 && ephemeralType != 0

    /**
     * An event counts as a reply when flag bit 0 is clear. eventFlags = 3 is not a reply unless
     * the type is CONVERSATION_END.
     */
    val isReply: Boolean
        get() = (eventFlags and 1) == 0 ||
            eventTypeEnum === EventType.CONVERSATION_END

    val isSRSChatMessage: Boolean by lazy {
        chatMessage?.srs != null
    }

    override fun toString(): String {
        return "$TAG(id=$eventId, eventTypeEnum=$eventTypeEnum($eventType), " +
            "ephemeralType=$ephemeralTypeEnum($ephemeralType))"
    }

    companion object {
        private val TAG = ASAPPEvent::class.java.simpleName

        fun fromJSONString(jsonString: String?): ASAPPEvent? {
            if (jsonString == null) {
                return null
            }
            return ASAPP.GSON.fromJson(jsonString, ASAPPEvent::class.java)
        }
    }
}
