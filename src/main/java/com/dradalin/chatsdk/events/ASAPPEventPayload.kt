/*
 * Builds the displayable content of a chat message, either from a message still waiting to be sent
 * or from an event's JSON. fromJSONObject finds the business-logic object and reads text, flags,
 * buttons, attachment and metadata from it. It sends quick replies through processRawQuickReplies,
 * which uses getButtonsFromArray just as the message buttons do. The private constructor means
 * instances come only from these two factories.
 */
package com.dradalin.chatsdk.events

import com.dradalin.chatsdk.repository.storage.PendingMessage
import com.dradalin.chatsdk.srs.SRSAttachmentBuilder
import com.dradalin.chatsdk.srs.SRSAttachmentInterface
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import com.google.gson.JsonObject

import org.json.JSONArray
import org.json.JSONObject

class ASAPPEventPayload private constructor(
    val messageText: String?,
    val isRichText: Boolean,
    val quickReplies: List<ASAPPButtonItem>,
    val userCanTypeResponse: Boolean,
    val hideNewQuestionButton: Boolean,
    val suppressNewQuestionConfirmation: Boolean,
    val attachment: SRSAttachmentInterface?,
    val messageButtons: List<ASAPPButtonItem>,
    val uiMessageId: String?,
    val metadata: JsonObject?
) {
    /**
     * Message buttons and metadata do not count, so an empty text with no attachment or quick
     * replies is not displayable.
     */
    val hasDisplayablePayload: Boolean
        get() = attachment != null ||
            quickReplies.isNotEmpty() ||
            messageText.isNullOrEmpty().not()

    val shouldAnimate: Boolean
        get() = attachment?.shouldAnimate ?: false

    companion object {
        /**
         * Only the text and UI message id carry over; every flag is false and every list is empty.
         */
        fun fromPendingMessage(
            pendingMessage: PendingMessage,
        ) = ASAPPEventPayload(
            messageText = pendingMessage.text,
            isRichText = false,
            quickReplies = emptyList(),
            userCanTypeResponse = false,
            hideNewQuestionButton = false,
            suppressNewQuestionConfirmation = false,
            attachment = null,
            messageButtons = emptyList(),
            uiMessageId = pendingMessage.uiMessageId,
            metadata = null
        )

        /**
         * Entries for which ASAPPButtonItem.fromJSON returns null are dropped, and a null array
         * gives an empty list.
         */
        private fun getButtonsFromArray(
            jsonArray: JSONArray?,
            defaultTransientValue: Boolean = false
        ): List<ASAPPButtonItem> =
            jsonArray?.let { array ->
                (0 until array.length())
                    .mapNotNull { ASAPPButtonItem.fromJSON(array.optJSONObject(it), defaultTransientValue) }
                    .toList()
            } ?: emptyList()

        /**
         * Accepts either an array of buttons or an object mapping keys to such arrays. Any other
         * type, including null, yields an empty list. Quick replies default to transient, unlike
         * message buttons.
         */
        private fun processRawQuickReplies(
            rawQuickReplies: Any?
        ): List<ASAPPButtonItem> {
            val result: MutableList<ASAPPButtonItem> = mutableListOf()
            if (rawQuickReplies is JSONArray) {
                result += getButtonsFromArray(rawQuickReplies, true)
            } else if (rawQuickReplies is JSONObject) {
                // Only the first key holding an array is used
                for (key in rawQuickReplies.keys()) {
                    // Non-array values are skipped, so for {"a": 1, "b": [...]} the buttons come
                    // from "b".
                    val rawObject =
                        (rawQuickReplies.optJSONArray(key) ?: continue)
                    val quickReplies =
                        getButtonsFromArray(rawObject, true)
                    result += quickReplies
                    break
                }
            }
            return result.toList()
        }

        fun fromJSONObject(jsonObject: JSONObject): ASAPPEventPayload {
            // Wrapped payloads are unwrapped in this order of precedence. When none of the three
            // keys holds an object, the fields are read from jsonObject itself.
            val businessLogic = jsonObject
                .run {
                    optJSONObject("businessLogic")
                        ?: optJSONObject("BusinessLogic")
                        ?: optJSONObject("ClientMessage")
                        ?: this
                }
            // optString returns its fallback only when "Text" is absent, so "text" is consulted
            // just then. A present but blank value becomes null. Example: {"text": "Hi"} yields
            // "Hi".
            val messageText = businessLogic
                .optString(
                    "Text",
                    businessLogic.optString("text")
                )
                .takeIf { !it.isNullOrBlank() }
            val uiMessageId = businessLogic
                .optString("UIMessageID")
                .takeIf { !it.isNullOrBlank() }
            // Missing boolean keys read as false.
            val isRichText = businessLogic.optBoolean("IsRichText")
            val userCanTypeResponse =
                businessLogic.optBoolean("userCanTypeResponse")
            val hideNewQuestionButton =
                businessLogic.optBoolean("hideNewQuestionButton")
            val suppressNewQuestionConfirmation =
                businessLogic.optBoolean("suppressNewQuestionConfirmation")
            val quickReplies = businessLogic
                .opt("quickReplies")
                .let { this.processRawQuickReplies(it) }
            val messageButtons = getButtonsFromArray(
                businessLogic.optJSONArray("buttons")
            )
            val attachment = SRSAttachmentBuilder.fromJSONObject(
                businessLogic.optJSONObject("attachment")
            )
            val metadata =
                ASAPPUtil
                    .orgJSONObjectToJsonObject(
                        businessLogic.optJSONObject("metadata")
                    )
            return ASAPPEventPayload(
                messageText = messageText,
                isRichText = isRichText,
                quickReplies = quickReplies,
                userCanTypeResponse = userCanTypeResponse,
                hideNewQuestionButton = hideNewQuestionButton,
                suppressNewQuestionConfirmation =
                suppressNewQuestionConfirmation,
                attachment = attachment,
                messageButtons = messageButtons,
                uiMessageId = uiMessageId,
                metadata = metadata
            )
        }
    }
}
