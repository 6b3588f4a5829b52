/*
 * Builds and posts app notifications that reopen MainActivity when tapped. showNotification checks
 * notification permission through AppUtil before building anything. Every notification is posted
 * under the same fixed ID, so a new one replaces the one already shown rather than stacking.
 */
package com.zentano.cma.core.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.zentano.cma.R
import com.zentano.cma.core.presentation.MainActivity

class NotificationHandler(private val context: Context) {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val NOTIFICATION_ID = 1 // unique ID for notification

    fun buildNotification(
        title: String = "My Optimum",
        description: String
    ): Notification {
        // SINGLE_TOP lets a MainActivity already at the top receive the intent instead of a new
        // instance being created.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // With request code 0 and the same intent each time, every notification shares one
        // PendingIntent; FLAG_IMMUTABLE stops the receiver from altering it.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(context, "cma channel id")
            .setContentTitle(title)
            .setContentText(description)
            .setSmallIcon(R.drawable.baseline_adjust_24)
            .setPriority(4)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setDefaults(1)
            .build()
    }


    // Function to display notification
    fun showNotification(
        title: String = "My Optimum",
        description: String
    ) {
        // Without permission the call silently does nothing.
        if (AppUtil.isNotificationPermissionGranted(context)) {
            val notification = buildNotification(title, description)
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }


}
