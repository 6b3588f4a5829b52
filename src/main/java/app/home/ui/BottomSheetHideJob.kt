package app.home.ui

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.delay

/**
 * Performs hide sequence: clear the custom rename flag, wait, set [state]
 * and hide the bottom sheet.
 */
suspend fun bottomSheetHideJob(activity: OnBackPressedDispatcher?, state: MutableState<Boolean>) {
    // Cleared before the delay, so it is false even if cancelled during the wait.
    EditNetworkPointScreen.customRename = false
    delay(200L)
    EditNetworkPointScreen.updateFlagState(state, true)

    HomeAnimateState.isBottomSheetVisible = false
    activity?.onBackPressed()
}
