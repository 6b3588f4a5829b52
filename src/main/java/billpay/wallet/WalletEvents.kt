package billpay.wallet

import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder

/**
 * What tapping delete on a saved payment method leads to, with the method's details: the legacy
 * AutoPay page, the AutoPay method with its next date, an AutoPay method with nothing scheduled,
 * a method with scheduled payments, or the plain confirmation. SuccessComplete and SaveFailed
 * report a removal.
 */
sealed class PayMethodEvent {
    open val info: DeleteAutoPayInfo = DeleteAutoPayInfo()

    data class LegacyAutoPay(override val info: DeleteAutoPayInfo) : PayMethodEvent()
    data class AutoPayWithDate(override val info: DeleteAutoPayInfo) : PayMethodEvent()
    data class AutoPayNotSet(override val info: DeleteAutoPayInfo) : PayMethodEvent()
    data class Scheduled(override val info: DeleteAutoPayInfo) : PayMethodEvent()
    data class Default(override val info: DeleteAutoPayInfo) : PayMethodEvent()
    object SuccessComplete : PayMethodEvent()
    object SaveFailed : PayMethodEvent()
}

/** Editing a saved method: a bank account (BillPayEvent) or a card (QuickPayEvent). */
sealed class HomeEvent {
    data class BillPayEvent(val holder: PayMethodsDataHolder) : HomeEvent()
    data class QuickPayEvent(val holder: PayMethodsDataHolder) : HomeEvent()
}
