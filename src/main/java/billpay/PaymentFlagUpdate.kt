/*
 * Reads the ApiState once when invoked and expands the bottom sheet only if it is loading at that
 * moment.
 */
package billpay

import app.ui.ApiState
import app.ui.components.ExtendedBottomSheetState

class PaymentFlagUpdate(
    private val apiState: ApiState,
    private val sheetState: ExtendedBottomSheetState
) {
    suspend operator fun invoke() {
        if (apiState.isLoading)
            sheetState.setExpanded(true)
    }
}
