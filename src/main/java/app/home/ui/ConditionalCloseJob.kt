package app.home.ui

import app.ui.ApiState
import app.ui.components.ExtendedBottomSheetState

/** Coroutine body that expands the sheet when [apiState] is loading. */
suspend fun conditionalCloseJob(apiState: ApiState, sheetState: ExtendedBottomSheetState) {
    // When not loading, the sheet state is left unchanged.
    if (apiState.isLoading) {
        sheetState.setExpanded(true)
    }
}
