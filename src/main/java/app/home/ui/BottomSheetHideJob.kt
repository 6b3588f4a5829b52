package app.home.ui

import androidx.activity.D_2
import androidx.compose.runtime.MutableState
import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.delay

/**
 * Performs hide sequence: clear the custom rename flag, wait, set [state]
 * and hide the bottom sheet.
 */
suspend fun bottomSheetHideJob(activity: D_2?, state: MutableState<Boolean>) {
    // Cleared before the delay, so it is false even if cancelled during the wait.
    EditNetworkPointScreen.customRename = false
    delay(200L)
    EditNetworkPointScreen.updateFlagState(state, true)

    HomeAnimateState.setBottomSheetVisible(false)
    activity?.l()
}
