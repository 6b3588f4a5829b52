/*
 * Lists each counted metric as an enum constant that pairs the name reported for it with a
 * priority. Callers pass a constant rather than a raw string, so the set of reportable names is
 * fixed here. Many constants share a priority value, and every constant in the Chat Instead group
 * uses the top value of 1.0.
 */
package com.dradalin.chatsdk.metrics

/**
 * Defines [CountEvent]s.
 *
 * [CountEvent]s can have different priorities from 0 to 1.
 */
enum class CountEvent(
    val countName: String,
    val priority: Float,
) {
    /**
     * The four callback constants all use 0.5.
     */
    CALLBACK_DEEP_LINK("chat.callback.deeplink", 0.5f),
    CALLBACK_WEB_LINK("chat.callback.weblink", 0.5f),
    CALLBACK_USER_LOGIN("chat.callback.userlogin", 0.5f),
    CALLBACK_CHAT_EVENT("chat.callback.chatevent", 0.5f),
    /**
     * The call-in-progress constants report under a blocker prefix rather than a name like their
     * own, so a search for them must use the string.
     */
    CALL_IN_PROGRESS_DISPLAYED("blocker.display", 0.5f),
    CALL_IN_PROGRESS_DISMISSED("blocker.dismiss", 0.5f),
    CALL_IN_PROGRESS_HIDDEN("blocker.hide", 0.5f),
    CHAT_CLEAR_SESSION("chat.clear.session", 0.5f),
    /**
     * The crash, open and websocket-disconnect constants use 0.99, just under the Chat Instead
     * value of 1.0.
     */
    CHAT_CRASH("chat.crash", 0.99f),
    CHAT_CRASH_INTERCEPTED("chat.crash.intercepted", 0.99f),
    CHAT_SET_USER("chat.set.user", 0.98f),
    CHAT_SET_CONFIG("chat.set.config", 0.98f),
    CHAT_SET_CONVERSATION_STATUS_HANDLER("chat.set.conversation.status.handler", 0.5f),
    CHAT_SET_PUSH_TOKEN("chat.set.push.token", 0.5f),
    /**
     * This constant reports under a push.register name, not a chat.set one.
     */
    CHAT_SET_PUSH_TOKEN_WAIT("push.register.unauthenticated.wait", 0.5f),
    CHAT_GET_CONVERSATION_STATUS("chat.get.conversation.status", 0.5f),
    CHAT_DISABLE_PUSH("chat.disable.push", 0.5f),
    CHAT_OPEN("chat.open", 0.99f),
    CHAT_OPEN_FAILURE("chat.open.failure", 0.99f),
    CONVERSATION_END_CANCEL("conversation.end.cancel", 0.98f),
    /**
     * The reported string adds a .confirm.select suffix that the constant name leaves out, and
     * several other names end in .select in the same way.
     */
    CONVERSATION_END_CONFIRM("conversation.end.confirm.select", 0.98f),
    /**
     * The deprecated and indicator constants sit at 0.0, the low end of the documented range.
     */
    DEPRECATED_CONVERSATION_STATUS("deprecated.getConversationStatus", 0.0f),
    DEPRECATED_NOTIFICATION_METHOD("deprecated.getConversationStatusFromNotification", 0.0f),
    EWT_DISPLAY("ewt.display", 0.98f),
    EWT_LEAVE("ewt.leave.select", 0.98f),
    EWT_LEAVE_CANCEL("ewt.leave.cancel", 0.98f),
    EWT_LEAVE_CONFIRM("ewt.leave.confirm.select", 0.98f),
    FORM_OPEN("form.fullscreen.open", 0.5f),
    FULLSCREEN_PAGE_LOGIN_BUTTON("page.login.button.select", 0.5f),
    FULLSCREEN_PAGE_CONNECTION_ERROR_BUTTON("page.connectionerror.button.select", 0.5f),
    FULLSCREEN_PAGE_CALL_IN_PROGRESS_BUTTON("page.callinprogress.button.select", 0.5f),
    PENDING_BLINKY_DISPLAYED("conversation.pending.message.indicator", 0.0f),
    PENDING_DELIVERY_RETRY("conversation.pending.message.retry.select", 0.0f),
    PERSIST_NOTIF_SERVICE_WORK("persistentnotificationservice.onhandlework", 0.8f),
    UNREAD_INDICATOR_SELECT("conversation.unreadindicator.select", 0.0f),
    WEBSOCKET_DISCONNECT("websocket.disconnect", 0.99f),
    UNSUPPORTED_MARKDOWN_TAG("markdown.unsupported.tag", 0.0f),

    /**
     * CHAT_INSTEAD_CHAT reports as chatinstead.android.select, while CHAT_INSTEAD_OPEN below
     * reports under the chat.open prefix.
     */
    CHAT_INSTEAD_CHAT("chatinstead.android.select", 1.0f),
    CHAT_INSTEAD_DISMISS("chatinstead.dismiss", 1.0f),
    CHAT_INSTEAD_DISPLAY("chatinstead.display", 1.0f),
    CHAT_INSTEAD_FAILURE("chatinstead.failure", 1.0f),
    CHAT_INSTEAD_INIT("chatinstead.initialized", 1.0f),
    CHAT_INSTEAD_LOADING("chatinstead.loading", 1.0f),
    CHAT_INSTEAD_OPEN("chat.open.chatinstead", 1.0f),
    CHAT_INSTEAD_PHONE("chatinstead.phone.select", 1.0f),

    /**
     * It sits after the Chat Instead group but uses 0.99, not 1.0.
     */
    CHAT_OPEN_FROM_PERSISTENT_NOTIF("android.persistentnotification.open", 0.99f),
}
