/*
 * Describes timed metrics. Each DurationEvent carries the name reported for the elapsed time and
 * optional names for its start, failure and success points. It also holds a priority and a key
 * that separates timings of the same event. The companion holds fixed instances for the tracked
 * requests and pages, plus a factory for per-message timings. As a data class, two instances with
 * equal fields compare equal.
 */
package com.dradalin.chatsdk.metrics

data class DurationEvent(
    val durationName: String,
    val startName: String? = null,
    val failureName: String? = null,
    val successName: String? = null,
    val priority: Float,
    /**
     * Allows to override the key of the same event
     * to avoid confusion between multiple [DurationEvent]s.
     * Defaults to [durationName].
     */
    val durationEventKey: String = durationName,
) {
    /**
     * Instances that pass five values by position fill durationName, startName, failureName,
     * successName and priority in that order. Their key stays equal to durationName.
     */
    companion object {
        val AUTH_REQUEST = DurationEvent(
            "auth.session.success.duration",
            "auth.session.request.start",
            "auth.session.request.failure",
            "auth.session.request.success",
            1f
        )

        /**
         * Only a duration name and priority are set, so this event has no start, failure or
         * success name.
         */
        val CHAT_CONNECT = DurationEvent("chat.connect.success.duration", priority = 0.99f)

        val CHAT_INSTEAD = DurationEvent(
            "chatinstead.getchannelsettings.request.duration",
            "chatinstead.getchannelsettings.request.start",
            "chatinstead.getchannelsettings.request.failure",
            "chatinstead.getchannelsettings.request.success",
            0.5f
        )

        val CHAT_READY =
            DurationEvent("chat.open.interaction.ready.duration", priority = 0.99f)

        val CONVERSATION_STATE = DurationEvent(
            "conversationstate.request.duration",
            "conversationstate.request.start",
            "conversationstate.request.failure",
            "conversationstate.request.success",
            0.4f
        )

        /**
         * Named arguments make the null failure and success names explicit, so only a start name
         * is set.
         */
        val CONVERSATION_FILE_COMPRESSION = DurationEvent(
            durationName = "conversation.file.upload.compression.duration",
            startName = "conversation.file.upload.compression.start",
            failureName = null,
            successName = null,
            priority = 0.8f
        )
        val CONVERSATION_FILE_UPLOAD = DurationEvent(
            "conversation.file.upload.request.duration",
            "conversation.file.upload.request.start",
            "conversation.file.upload.request.failure",
            "conversation.file.upload.request.success",
            0.8f
        )
        val ENTER_CHAT = DurationEvent(
            "enterchat.request.duration",
            "enterchat.request.start",
            "enterchat.request.failure",
            "enterchat.request.success",
            0.99f
        )
        val EWT = DurationEvent(
            "ewt.request.duration",
            "ewt.request.start",
            "ewt.request.failure",
            "ewt.request.success",
            0.99f
        )
        /**
         * The three fullscreen page events each set a display name as start and a hidden name as
         * success, with no failure name.
         */
        val FULLSCREEN_PAGE_LOGIN = DurationEvent(
            "page.login.duration",
            "page.login.display",
            successName = "page.login.hidden",
            priority = 0.5f
        )
        val FULLSCREEN_PAGE_CONNECTION_ERROR = DurationEvent(
            "page.connectionerror.duration",
            "page.connectionerror.display",
            successName = "page.connectionerror.hidden",
            priority = 0.5f
        )
        val FULLSCREEN_PAGE_CALL_IN_PROGRESS = DurationEvent(
            "page.callinprogress.duration",
            "page.callinprogress.display",
            successName = "page.callinprogress.hidden",
            priority = 0.5f
        )

        val GET_HISTORY = DurationEvent(
            "history.request.duration",
            "history.request.start",
            "history.request.failure",
            "history.request.success",
            0.8f
        )

        /**
         * Priority 0f is the lowest value among these instances.
         */
        val SEND_TEXT = DurationEvent(
            "conversation.sendtext.live.request.duration",
            "conversation.sendtext.live.request.start",
            "conversation.sendtext.live.request.failure",
            "conversation.sendtext.live.request.success",
            0f
        )

        /**
         * Each call builds a new event whose key appends the message id. For id abc the key is
         * conversation.pending.message.confirmation.duration.abc, while durationName keeps no
         * suffix. So timings for two pending messages never share a key. No start name is set.
         */
        fun getPendingDeliveryEvent(uiMessageId: String) = DurationEvent(
            "conversation.pending.message.confirmation.duration",
            failureName = "conversation.pending.message.failure",
            successName = "conversation.pending.message.confirmed",
            priority = 0.5f,
            durationEventKey = "conversation.pending.message.confirmation.duration.$uiMessageId"
        )

        /**
         * The start and success names are the oncreate and ondestroy strings, and there is no
         * failure name.
         */
        val PERSIST_NOTIF_SERVICE = DurationEvent(
            "persistentnotificationservice.duration",
            "persistentnotificationservice.oncreate",
            successName = "persistentnotificationservice.ondestroy",
            priority = 0.8f
        )

        val PUSH_REGISTER = DurationEvent(
            "push.register.request.duration",
            "push.register.request.start",
            "push.register.request.failure",
            "push.register.request.success",
            0.5f
        )
        val PUSH_DEREGISTER = DurationEvent(
            "push.deregister.request.duration",
            "push.deregister.request.start",
            "push.deregister.request.failure",
            "push.deregister.request.success",
            0.5f
        )

        val WEBSOCKET_CONNECT = DurationEvent(
            "websocket.connect.duration",
            "websocket.connect.start",
            "websocket.connect.failure",
            "websocket.connect.success",
            0.5f
        )

        /**
         * Like CHAT_CONNECT, only the duration name and priority are set.
         */
        val WEBSOCKET_OVERALL_CONNECTION =
            DurationEvent("websocket.overall.success.duration", priority = 0.99f)

        val WEBSOCKET_URL = DurationEvent(
            "websocket.url.request.duration",
            "websocket.url.request.start",
            "websocket.url.request.failure",
            "websocket.url.request.success",
            0.99f
        )
    }
}
