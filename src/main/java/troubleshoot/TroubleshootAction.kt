/*
 * Closed set of user actions a troubleshoot screen can issue: retry or dismiss.
 */
package troubleshoot

sealed class TroubleshootAction {
    object RetryAction : TroubleshootAction()
    object DismissAction : TroubleshootAction()
}
