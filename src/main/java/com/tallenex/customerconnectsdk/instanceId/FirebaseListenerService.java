/*
 * Android entry point for Firebase Cloud Messaging events: after the superclass call, each
 * incoming message and each new registration token is passed to FirebaseMessagingServiceUtils,
 * which does the actual handling.
 */
package com.tallenex.customerconnectsdk.instanceId;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/*
 * FirebaseListenerService
 * listens FCMs
 * */
public class FirebaseListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        FirebaseMessagingServiceUtils.onMessageReceived(this, remoteMessage);
    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        FirebaseMessagingServiceUtils.onNewToken(this, s);
    }
}
