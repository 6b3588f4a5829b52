package app.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Clears the self-setup progress notifications when the activation screen starts or leaves, so
 * a message from an earlier step does not stay in the shade.
 */
object ContextReset {
    fun reset(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
