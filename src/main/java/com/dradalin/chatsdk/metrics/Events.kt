/*
 * Reports the unread indicator display as a GaugeEvent with the given value.
 */
package com.dradalin.chatsdk.metrics

internal fun MetricsManager.sendUnreadIndicatorDisplay(floatValue: Float) {
    gauge(GaugeEvent("conversation.unreadindicator.display", 0f, floatValue))
}
