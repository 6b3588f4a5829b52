package app.spotlight

import app.chat.button.ChatButtonViewModel
import app.restart.TroubleShootSharedViewModel
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

/**
 * Logs the home screen, waits 200ms, prepares the view model and forwards its
 * [UiEvent]s to [HomeEventHandler], which drives navigation, troubleshooting
 * data, tab opening, saved state, chat launch and the dialer.
 */
internal suspend fun HomeEventCollector(
    viewModel: HomeViewModel,
    navigateTo: (String) -> Unit,
    troubleShootViewModel: TroubleShootSharedViewModel,
    activity: MainActivity,
    setSaveState: (String, String, Boolean) -> Unit,
    chatButtonViewModel: ChatButtonViewModel
) {
    CMAAnalytics.logScreen("home")
    // If the coroutine is cancelled during this pause, none of the setup below runs.
    delay(200)
    viewModel.billAccountState.value = true
    viewModel.saveQualtricsTime()
    viewModel.observeRouters()
    // This suspends until billPaymentDetails completes, so code placed after this call would not
    // run while the flow is active.
    viewModel.refreshRequests.collect(
        HomeEventHandler(
            navigateTo,
            troubleShootViewModel,
            activity,
            setSaveState,
            chatButtonViewModel
        )
    )
}
