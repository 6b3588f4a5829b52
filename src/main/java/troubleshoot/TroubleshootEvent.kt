/*
 * Closed set of one-off events a troubleshoot screen can emit: open settings or close.
 */
package troubleshoot

sealed class TroubleshootEvent {
    object OpenSettingsEvent: TroubleshootEvent()
    object CloseEvent: TroubleshootEvent()
}
