/*
 * Navigation requests: open help by key, open a screen of a ScreenType, or request notification
 * permission.
 */
package app.ssu.ui

sealed interface NavigationEvent {
    data class NavigateToHelp(val helpScreenKey: Int) : NavigationEvent
    data class NavigateToScreen(val screenType: ScreenType) : NavigationEvent
    data object RequestNotificationPermission : NavigationEvent
}
