package com.dradalin.chatsdk.api.model

import com.dradalin.chatsdk.chatmessages.AutocompleteMetadata
import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.state.ConversationState
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

// ********** Enter chat / ask **********

class EnterChatParams(
    context: Map<String, Any?>?,
    @SerializedName("ProactiveData") val proactiveData: JsonObject?,
    @SerializedName("Initiation") val initiation: String,
    @SerializedName("Intent") val intent: JsonObject?
) : BaseRequestParams(context) {
    /**
     * How the chat was opened, sent as [type].
     */
    enum class Initiation(val type: String) {
        DEFAULT("default"),
        CHAT_INSTEAD("chatInstead")
    }
}

class EnterChatRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: EnterChatParams
) : BaseRequestBody(companyId)

class AskRequestParams(
    context: Map<String, Any?>?,
    @SerializedName("Intent") val intent: JsonObject?
) : BaseRequestParams(context)

class AskRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: AskRequestParams
) : BaseRequestBody(companyId)

class EndConversationRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: BaseRequestParams
) : BaseRequestBody(companyId)

// ********** Messages **********

class TextMessageParams(
    @SerializedName("Text") val text: String,
    @SerializedName("UIMessageID") val uiMessageId: String?,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class TextMessageRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: TextMessageParams
) : BaseRequestBody(companyId)

class SRSMessageParams(
    @SerializedName("Data") val data: String?,
    @SerializedName("Text") val text: String,
    @SerializedName("Classification") val classification: String?,
    @SerializedName("AutocompleteMetadata") val autocompleteMetadata: AutocompleteMetadata?,
    @SerializedName("UIMessageID") val uiMessageId: String?,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class SRSMessageRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: SRSMessageParams
) : BaseRequestBody(companyId)

class NotifyTypingParams(
    @SerializedName("Text") val text: String,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class NotifyTypingRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: NotifyTypingParams
) : BaseRequestBody(companyId)

// ********** History **********

class HistoryParams(
    @SerializedName("BeforeEventId") val beforeId: String?,
    @SerializedName("Limit") val limit: Int,
    @SerializedName("IsRecovering") val isRecovering: Boolean,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class HistoryRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: HistoryParams
) : BaseRequestBody(companyId)

class HistoryResponse(
    @SerializedName("Events") val eventList: List<ASAPPEvent>? = null,
    @SerializedName("ConversationState") private val _conversationState: String? = null
) {
    /**
     * Null when the server sent no state or one the SDK does not know.
     */
    val conversationState: ConversationState?
        get() = ConversationState.find(_conversationState)
}

// ********** Conversation state **********

class GetSDKConversationStateParams(
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class GetConversationStateBody(
    companyId: Long,
    @SerializedName("Params") val params: GetSDKConversationStateParams
) : BaseRequestBody(companyId)

class ConversationStateApiResponse(
    @SerializedName("ConversationState") private val _conversationState: String? = null,
    @SerializedName("UnreadMessages") val unreadMessages: Int = 0
) {
    val conversationState: ConversationState?
        get() = ConversationState.find(_conversationState)
}

// ********** Autocomplete **********

class AutocompleteParams(
    @SerializedName("Text") val text: String,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class AutocompleteRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: AutocompleteParams
) : BaseRequestBody(companyId)

class AutocompleteResponse(
    @SerializedName("ResponseId") val responseId: String? = null,
    @SerializedName("Suggestions") val suggestions: List<String>? = null
)

// ********** Component views and API actions **********

class ComponentViewParams(
    @SerializedName("Name") val name: String,
    @SerializedName("Data") val data: String?,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class ComponentViewRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: ComponentViewParams
) : BaseRequestBody(companyId)

class ApiParams(
    @SerializedName("Data") val data: String?,
    @SerializedName("ActionTarget") val actionTarget: Any?,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class ApiRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: ApiParams
) : BaseRequestBody(companyId)

/**
 * Result of an API action: the plain "success" text or a parsed action response.
 */
class ApiResponse(
    val response: String? = null,
    val apiResponse: com.dradalin.chatsdk.actions.ASAPPAPIActionResponse? = null
)

// ********** Links **********

class ResolveLinkParams(
    @SerializedName("Link") val link: String?,
    @SerializedName("Data") val data: String?,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class ResolveLinkRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: ResolveLinkParams
) : BaseRequestBody(companyId)

class ResolveLinkResponse(
    @SerializedName("Type") val type: LinkType? = null,
    @SerializedName("ResolvedLink") val resolvedLink: String? = null,
    @SerializedName("Data") private val _data: JsonObject? = null
) {
    val data: org.json.JSONObject?
        get() = _data?.let { org.json.JSONObject(it.toString()) }

    enum class LinkType {
        @SerializedName("WEB")
        WEB,

        @SerializedName("APP")
        APP
    }
}

// ********** Settings / context **********

class SDKSettingsRequestBody(
    companyId: Long
) : BaseRequestBody(companyId)

class UpdateContextRequestParams(
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class UpdateContextRequestBody(
    @SerializedName("Params") val params: UpdateContextRequestParams,
    companyId: Long
) : BaseRequestBody(companyId)
