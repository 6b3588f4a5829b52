/*
 * Tracks the current chat user and the chat session kept under the "chat.session" storage key, and
 * publishes each session change on sessionSharedFlow. The user and currentSession getters read
 * fresh values on every access, so the session state is whatever storage holds at the time. An
 * anonymous user's session counts as provisional until onConnectedToChat clears that flag.
 * createContext merges the company id, the customer identifier and the user's own context into one
 * map.
 */
package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.ASAPPUser
import com.dradalin.chatsdk.repository.session.ASAPPSession
import com.dradalin.chatsdk.repository.storage.Storage
import com.dradalin.chatsdk.utils.CoroutineHelper
import com.dradalin.chatsdk.utils.DispatcherProvider
import com.dradalin.chatsdk.utils.emitOrWarn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.util.Date

internal class UserManager(
    private val configStateFlow: MutableStateFlow<ASAPPConfig>,
    private val storage: Storage,
    private val dispatcherProvider: DispatcherProvider,
    startingUser: ASAPPUser
) {

    companion object {
        private val TAG = UserManager::class.java.simpleName
    }

    /**
     * Reads the latest config on each access, so changes to configStateFlow apply to later calls.
     */
    private val config: ASAPPConfig get() = configStateFlow.value

    val userSharedFlow: MutableStateFlow<ASAPPUser> = MutableStateFlow(startingUser)

    val sessionSharedFlow: MutableSharedFlow<ASAPPSession?> =
        CoroutineHelper.createMutableSharedFlow()

    var user: ASAPPUser
        get() = userSharedFlow.value
        set(value) {
            userSharedFlow.value = value
        }

    val currentSession: ASAPPSession? get() = storage.getObject<ASAPPSession>("chat.session")

    val hasSession: Boolean
        get() = currentSession != null

    val sessionAuthTime: Date
        get() {
            // authTime is divided by 1000 before being used as Date milliseconds, so
            // 1,700,000,000,000 becomes 1,700,000,000; with no session or authTime the result is
            // Date(0).
            return currentSession?.authTime?.let { Date(it.toLong() / 1000) }
                ?: Date(0)
        }

    val isAnonymous: Boolean
        get() = user.isAnonymous

    val isProvisionalUser: Boolean
        get() {
            return if (isAnonymous) {
                !hasSession || currentSession?.isProvisional == true
            } else {
                false
            }
        }

    fun clearSession() {
        ASAPPLog.d(TAG, "(clearSession) Clearing session")
        // Null is emitted only when a session was stored, so clearing twice publishes once.
        if (hasSession) {
            storage.setObject("chat.session", null)
            sessionSharedFlow.emitOrWarn(null, "$TAG (clearSession) emitting new session")
        }
    }

    suspend fun createContext(refreshContext: Boolean): Map<String, Any> {
        val end = withContext(dispatcherProvider.default) {
            user.getContext(refreshContext) ?: mapOf()
        }
        // Lets other coroutines run, and checks for cancellation before the session is read.
        yield()
        val context: MutableMap<String, Any> = mutableMapOf()
        currentSession?.companyId?.let {
            context["CompanyId"] = it.toLong()
        }
        if (!user.isAnonymous) {
            user.identifier?.let {
                context[config.customerIdentifierType] = it
            }
        }
        // The user's context is added last, so its keys overwrite CompanyId or the identifier
        // entry when the names clash.
        context.putAll(end)
        return context
    }

    fun onConnectedToChat() {
        val session = currentSession
        if (session != null && isProvisionalUser) {
            val newSession = session.copy(isProvisional = false)
            storage.setObject("chat.session", newSession)
            sessionSharedFlow.emitOrWarn(newSession, "$TAG (onConnectedToChat) emitting new session")
        }
    }

    fun saveAndPublishNewSession(session: ASAPPSession) {
        val previousSession = currentSession
        val updatedSession =
            session.copy(isProvisional = isAnonymous && (previousSession == null || previousSession.isProvisional))
        ASAPPLog.d(TAG, "(saveAndPublishNewSession) Saving and publishing session: $updatedSession")
        // Skips storing and emitting when the adjusted session equals the stored one.
        if (updatedSession == previousSession) {
            ASAPPLog.d(TAG, "(saveAndPublishNewSession) Session is same as previous. No-op")
            return
        }
        storage.setObject("chat.session", updatedSession)
        sessionSharedFlow.emitOrWarn(
            updatedSession,
            "$TAG (saveAndPublishNewSession) emitting new session"
        )
    }
}
