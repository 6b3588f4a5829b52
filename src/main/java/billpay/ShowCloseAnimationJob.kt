/*
 * Sets the global close-animation flag, and expands the bottom sheet only while the API state is
 * loading.
 */
package billpay

import app.ui.ApiState
import app.ui.components.ExtendedBottomSheetState
import com.zentano.cma.core.data.local.HomeAnimateState

suspend fun showCloseAnimation(apiState: ApiState, sheetState: ExtendedBottomSheetState){
    HomeAnimateState.isAnimateCloseVisible = true

    if (apiState.isLoading) {
        sheetState.setExpanded(true)
    }

}
