/*
 * Keeps the device's push token registered with the backend for the current user, and removes that
 * registration on request. Two collectors started at construction react to session changes and
 * auth status updates. A pending NotificationRecipient, set by a token update or an
 * anonymous-token renewal, is consumed by triggerRegisterDeviceToken, which waits for
 * authentication, registers the token and stores the returned device under STORAGE_DEVICE.
 * deregisterDevice builds an auth body on the calling thread, then gets a session and deregisters
 * in the background.
 */
package com.dradalin.chatsdk.repository.device

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.auth.AuthError
import com.dradalin.chatsdk.repository.auth.AuthManager
import com.dradalin.chatsdk.repository.auth.AuthStatusUpdate
import com.dradalin.chatsdk.repository.storage.Storage
import com.dradalin.chatsdk.requestmanager.AuthRequestManager
import com.dradalin.chatsdk.requestmanager.UserDeviceRequestManager
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.utils.runBlockingOrErr
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

@Singleton
internal class DeviceManager @Inject constructor(
    private val userDeviceRequestManager: UserDeviceRequestManager,
    private val authManager: AuthManager,
    private val userManager: UserManager,
    private val storage: Storage,
    private val coroutineScope: CoroutineScope,
    private val authRequestManager: AuthRequestManager,
    private val chatRepository: ChatRepository,
    private val metricsManager: MetricsManager,
) {

    /**
     * A token waiting to be registered: non-null means pending. It is set by updateDevicePushToken
     * and onAuthStatusUpdated, and cleared by triggerRegisterDeviceToken and clearDevice.
     */
    var registeredNotificationRecipient: NotificationRecipient? = null

    init {
        coroutineScope.launchOrErr(TAG, "userStateFlow") {
            userManager.sessionSharedFlow.collect {
                // A failure for one session update is logged so the collector keeps running for
                // later updates, while cancellation is rethrown so the scope can stop the
                // collection.
                try {
                    onSessionUpdated()
                } catch (error: Throwable) {
                    if (error is CancellationException) {
                        throw error
                    }
                    ASAPPLog.w(TAG, "(onSessionUpdated) Error registering device", error)
                }
            }
        }
        coroutineScope.launchOrErr(TAG, "authManager") {
            authManager.sharedFlow.collect {
                onAuthStatusUpdated(it)
            }
        }
    }

    /**
     * Users with no identifier map to "anonymous", and stored devices are matched against this
     * value.
     */
    private fun getRecipientIdentifier() = userManager.user.identifier ?: "anonymous"

    private fun getStoredDevice(): ASAPPDevice? {
        return storage.getObject<ASAPPDevice>(STORAGE_DEVICE)
    }

    private suspend fun triggerRegisterDeviceToken() {
        // The recipient is copied and cleared before any suspension, so a later call finds nothing
        // pending and returns. A new token set during the delay stays pending for the next
        // trigger.
        val recipient = registeredNotificationRecipient?.copy() ?: return
        registeredNotificationRecipient = null

        ASAPPLog.d(TAG, "(triggerRegisterDeviceToken) triggering register call...")

        delay(1000)

        try {
            // If authentication fails, the recipient is not restored, so the token stays
            // unregistered until a token update or an anonymous-token renewal sets a recipient
            // again.
            authManager.waitForAuthenticate()
        } catch (error: Throwable) {
            if (error is CancellationException) {
                throw error
            }
            ASAPPLog.w(TAG, "(triggerRegisterDeviceToken) Error in triggerRegisterDeviceToken", error)
            return
        }

        val deviceResponse = userDeviceRequestManager.registerDevice(recipient.deviceToken)
        // A response without a device id throws to the caller; when called from the session
        // collector, the error is logged there.
        val newDeviceId = deviceResponse?.device?.deviceId
            ?: throw IllegalStateException("Invalid response from device register")

        val device = ASAPPDevice(recipient.userId, recipient.deviceToken, newDeviceId)
        storage.setObject(STORAGE_DEVICE, device)
        ASAPPLog.d(TAG, "(triggerRegisterDeviceToken) Saved $device")
    }

    /**
     * Only local state is reset; no backend call is made.
     */
    fun clearDevice() {
        ASAPPLog.d(TAG, "(clearDevice)")
        registeredNotificationRecipient = null
        storage.setObject(STORAGE_DEVICE, null)
    }

    fun deregisterDevice() {
        ASAPPLog.d(TAG, "(deregisterDevice) De-registering device ")
        val user = userManager.user

        val currentSession = userManager.currentSession?.copy()

        // Only a device stored for the current recipient is deregistered. For example, a stored
        // userId of "u1" with a current identifier of "u2" ends here with nothing to deregister.
        val device = getStoredDevice()?.copy()?.takeIf {
            it.userId == getRecipientIdentifier()
        }

        if (device == null) {
            ASAPPLog.w(TAG, "(deregisterDevice) Nothing to deregister")
            return
        }

        // The auth body is built by blocking the caller. Nothing is deregistered if no body comes back.
        val authRequest = runBlockingOrErr(coroutineScope.coroutineContext, TAG, "deregisterDevice") {
            authRequestManager.createAuthRequestBody(user, false)
        } ?: run {
            ASAPPLog.w(TAG, "(deregisterDevice) Can't de-register: no auth request body for $user")
            return
        }
        // A body without context sends an empty map.
        val context = authRequest.context ?: emptyMap()
        coroutineScope.launchOrErr(TAG, "deregisterDevice") {
            val session = try {
                // A fresh session is requested first; if that fails, the session captured before
                // launch is used instead.
                authManager.requestSessionForUser(authRequest, currentSession)
            } catch (error: Throwable) {
                if (error is CancellationException) {
                    throw error
                }
                ASAPPLog.w(TAG, "(deregisterDevice) Could not refresh auth, trying with backup session...")
                if (currentSession != null) {
                    currentSession
                } else {
                    ASAPPLog.w(TAG, "(deregisterDevice) Can't de-register: no valid session for $user")
                    return@launchOrErr
                }
            }
            userDeviceRequestManager.deregisterDevice(session, context, device.asappDeviceId)
            // The stored device is removed only after the deregister call returns; if that call
            // throws, it stays stored.
            storage.setObject(STORAGE_DEVICE, null)
            ASAPPLog.d(TAG, "(deregisterDevice) De-registering successful (device=${device.asappDeviceId})")
        }
    }

    fun onAuthStatusUpdated(update: AuthStatusUpdate) {
        val device = getStoredDevice()
        // Without a stored device there is no token to carry over, so the update is ignored.
        val oldPushToken = device?.deviceToken ?: return

        // When the anonymous token is lost, the stored device is dropped. If the user is still
        // anonymous, the old token is queued under the current identifier and is registered on the
        // next trigger.
        if (update.error == AuthError.ANONYMOUS_TOKEN_NOT_FOUND_ERROR) {
            ASAPPLog.d(TAG, "(onAuthStatusUpdated) Anonymous user being renewed, will re-register device")
            clearDevice()
            if (userManager.isAnonymous) {
                registeredNotificationRecipient = NotificationRecipient(oldPushToken, getRecipientIdentifier())
            }
        }
    }

    suspend fun onSessionUpdated() {
        val isProvisional = userManager.isProvisionalUser
        ASAPPLog.d(TAG, "(onSessionUpdated) isProvisional=$isProvisional")
        // For provisional users the recipient stays pending until a later non-provisional session
        // update.
        if (!isProvisional) {
            triggerRegisterDeviceToken()
        }
    }

    /**
     * Registers the device again for a new push token; does nothing if the token and user are unchanged.
     */
    suspend fun updateDevicePushToken(newToken: String) {
        val currentDevice = getStoredDevice()
        // For example, with stored token "a" for user "u1", the new token "a" for "u1" changes
        // nothing, while token "b" or user "u2" triggers registration again. A blank token is
        // always ignored.
        if ((newToken != currentDevice?.deviceToken || getRecipientIdentifier() != currentDevice?.userId) &&
            newToken.isNotBlank()
        ) {
            // Drop the stored device so the new token gets registered
            storage.setObject(STORAGE_DEVICE, null)

            // Remembered so the device gets registered once a session is available;
            // cleared when the registration starts.
            registeredNotificationRecipient = NotificationRecipient(newToken, getRecipientIdentifier())
            ASAPPLog.d(TAG, "(updateDevicePushToken) Triggered registration and removed old device")
            // An anonymous user with no chat connection only counts the wait, leaving the
            // recipient for the next session update.
            if (!chatRepository.isConnected && userManager.isAnonymous) {
                metricsManager.count(CountEvent.CHAT_SET_PUSH_TOKEN_WAIT)
                return
            } else {
                triggerRegisterDeviceToken()
            }
        } else {
            ASAPPLog.d(TAG, "(updateDevicePushToken) No changes, doing nothing.")
        }
    }

    companion object {
        private val TAG = DeviceManager::class.java.simpleName

        /**
         * Storage key under which the registered ASAPPDevice is kept; null is written to clear it.
         */
        const val STORAGE_DEVICE = "chat.device"
    }
}
