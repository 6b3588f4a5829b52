/*
 * Closed set of UI events, each a subclass of Event. Variants with a payload are data classes, so
 * equality compares their fields; the rest are singletons.
 */
package app.ui

import app.restart2.DeviceInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.Event

/**
 * Sealing the hierarchy lets `when` branches over UiEvent be checked for exhaustiveness at compile
 * time.
 */
sealed class UiEvent : Event() {
    data class ShowError(val uiText: String) : UiEvent()
    data class LaunchChat(val chatIntent: String) : UiEvent()
    data class LaunchDialer(val phoneNumber: String) : UiEvent()
    data class SetSaveState(val key: String, val data: String) : UiEvent()
    data class OpenTab(val url: String) : UiEvent()
    data class NavigateTo(val route: String) : UiEvent()
    data class UpdateExtenderCount(val value: Boolean) : UiEvent()
    data class AddTroubleshootData(val troubleShootData: DeviceInfo) : UiEvent()
    data class OnChooseCard(val defaultPayMethod: DefaultPayMethod) : UiEvent()
    data class RefreshCardList(val cards: List<Card>) : UiEvent()
    data class Signout(val isTriggered: Boolean) : UiEvent()
    /**
     * Parameterless events are objects, so each is a single shared instance and `is` checks and
     * equality behave the same.
     */
    object Retry : UiEvent()
    object Continue : UiEvent()
    object Cancel : UiEvent()
    object Submit : UiEvent()
    object Dismiss : UiEvent()
    object Close : UiEvent()
    object Logout : UiEvent()
    object Back : UiEvent()
    object ShowSuccess : UiEvent()
    object SessionExpired : UiEvent()
    object DismissBanner : UiEvent()
}
