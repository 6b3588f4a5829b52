/*
 * Picks the navigation target after an edited autopay is saved and sends it on the navigation
 * channel. In the add-card flow with no pay methods other than autopay, it flags AppState and
 * opens the add-payment screen. Otherwise it opens the choose-payment screen with the selected id
 * and a source segment.
 */
package billpay

import app.navigation.NavRoute
import app.ui.UiEvent
import com.zentano.cma.core.data.local.AppState

internal suspend fun AutoPayViewModel.saveAutoPay(
    fromAddCardFlow: Boolean,
    selectedId: Any?,
) {
    if (fromAddCardFlow && !getMyBillData().hasPayMethodsOtherThanAutoPay) {
        AppState.isFromAddCardFlow = true
        AppState.identifyChoosePaymentFlow = 4
        _navEvents.send(
            UiEvent.NavigateTo(
                NavRoute.MyBillHomeScreenToAddPaymentOptionScreen.route + "/" + false + "/" +
                    "true" + "/" + "manage_delete_mop_edit_auto_pay_no_mop_add_new_mop",
            ),
        )
    } else {
        // Only the manage_payment_method source is passed on unchanged; every other source is
        // replaced by a fixed label.
        if (getPaymentSource() == "manage_payment_method") {
            _navEvents.send(
                UiEvent.NavigateTo(
                    NavRoute.EditAutoPayToChoosePaymentScreen.route + "/" + selectedId + "/" + getPaymentSource(),
                ),
            )
        } else {
            _navEvents.send(
                UiEvent.NavigateTo(
                    NavRoute.EditAutoPayToChoosePaymentScreen.route + "/" + selectedId + "/" +
                        "choose payment from edit auto pay",
                ),
            )
        }
    }
}
