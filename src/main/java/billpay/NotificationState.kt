/*
 * Holds loading and notification display flags, both false by default.
 */
package billpay

data class NotificationState(
    val isLoading: Boolean = false,
    val isNotificationDisplay: Boolean = false,
)
