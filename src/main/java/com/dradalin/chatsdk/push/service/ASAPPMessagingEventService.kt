package com.dradalin.chatsdk.push.service

import android.annotation.SuppressLint
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class ASAPPMessagingEventService : FirebaseMessagingService() {

    companion object {

        private val TAG = ASAPPMessagingEventService::class.java.simpleName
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
