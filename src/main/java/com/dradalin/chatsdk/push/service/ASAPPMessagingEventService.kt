package com.dradalin.chatsdk.push.service

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ASAPPMessagingEventService : FirebaseMessagingService() {

    companion object {

        private val TAG = ASAPPMessagingEventService::class.java.simpleName
    }

    /**
     * FCM hands a new or refreshed token to the app's messaging service; it is registered with the chat backend
     * (ASAPP.updatePushNotificationsToken) once the SDK is initialized.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        if (ASAPP.isInitialized) ASAPP.instance.updatePushNotificationsToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {

        super.onMessageReceived(message)

        ASAPPLog.d(TAG, "Received notification in foreground: $message")

        if (ASAPP.isInitialized) {

            ASAPP.instance.onFirebaseMessageReceived(message)
        } else {

            ASAPPLog.e(TAG, "ASAPP was not initialized, cannot process push notification")
        }
    }
}
