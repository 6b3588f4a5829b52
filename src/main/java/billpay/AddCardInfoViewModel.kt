package billpay

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.autopay.AutoPayX
import com.zentano.cma.core.data.local.model.maui.autopay.UpdateAutoPayRequest
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardRequest
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_billpay.data.model.AddCardState

import app.ui.ApiResult
import billing.BillPayUseCase
import app.billpay.util.BillPayFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Drives adding a card or bank account and the follow-up refresh, navigation or autopay update,
 * chosen by entry point and flow flags.
 */
@HiltViewModel
class AddCardInfoViewModel @Inject constructor(
    private val billPayUseCase: BillPayUseCase,
    private val context: Context
) : ViewModel() {

    fun addPaymentMethod(
        request: PayMethodsCardRequest,
        bankAccountSelectedType: String,
        reQuestNickName: String,
        isBankAccount: Boolean,
        cardNumberLastFour: String,
        onPaymentMethodAdded: (Boolean) -> Unit,
        isManagePaymentMethod: Boolean
    ) {
        // All steps run in order inside viewModelScope, so clearing the ViewModel cancels
        // whichever step is pending.
        viewModelScope.launch {
            val result = billPayUseCase.createPaymentMethod(
                request, bankAccountSelectedType, reQuestNickName, isBankAccount, context.getString(2131953052)
            )

            if (result !is Resource.Success) {
                CMAAnalytics.logEvent(logTag, "createPaymentMethod - Failed")
                isAddPaymentFailed = true
                isSaving = false
                billPayState.emit(
                    AddCardState(
                        errorMessage = result.message,
                        isExceptionThrown = true
                    )
                )
                // An "unauthorized_access" failure still emits the error state but sends no
                // Failure on dueDateChannel.
                if (result.message != "unauthorized_access") {
                    dueDateChannel.send(ApiResult.Failure)
                }
                CMAAnalytics.logError(logTag, "ErrorMessage = ${result.message}")
                return@launch
            }

            CMAAnalytics.logEvent(logTag, "Success addPaymentMethod")
            isSaving = false
            // This Empty event is sent before the status code is checked, so it also goes out when
            // the status check below fails.
            eventChannel.send(ApiResult.Empty)

            val statusCode = result.data?.responseInfo?.statusCode
            // A missing status code also fails this check, so only an explicit "00000" continues;
            // the create call succeeded, but this path still reports an error.
            if (statusCode != "00000") {
                CMAAnalytics.logError(logTag, "ErrorMessage -->Error")
                CMAAnalytics.logEvent(logTag, "createPaymentMethod - status code Error")

                billPayState.emit(
                    AddCardState(
                        errorMessage = result.message,
                        isExceptionThrown = true
                    )
                )
                if (result.message != "unauthorized_access") {
                    dueDateChannel.send(ApiResult.Failure)
                }
                return@launch
            }

            CMAAnalytics.logEvent(logTag, "Success addPaymentMethod statusCode-$statusCode")

            // In the enroll-autopay entries, the added card's nickname, icon and last four digits
            // are emitted instead of the selected-item handling below.
            if (getEntryPoint() == "choose payment from enroll auto pay" || isChoosePaymentFromEnrollAutoPay || isEnrollFromThankYouScreen) {
                CMAAnalytics.logEvent(logTag, "Success addPaymentMethod choosePaymentFromScreen-${getEntryPoint()}")
                billPayState.emit(
                    AddCardState(
                        mCardNickname = reQuestNickName,
                        mCardType = BillPayFormatter.getCardIconRes(request.creditCardPayMethod?.cardType ?: ""),
                        bankLastFourDigits = cardNumberLastFour
                    )
                )
                // The callback is invoked only here, and this path returns without refreshing the
                // bill account.
                if (isChoosePaymentFromEnrollAutoPay) {
                    onPaymentMethodAdded.invoke(true)
                    return@launch
                }
                // The refresh result is ignored here; the flow closes whether or not it succeeded.
                billPayUseCase.getBillAccount(
                    AppState.billPayAccountName,
                    "billing_adding_mop_failed",
                    "Enroll Autopay Add new payment method success Bill Account data refresh",
                    context.getString(2131951936)
                )
                _addCardUiState.value = addCardUiState.value.copy(isSaveClick = true)
                dueDateChannel.send(ApiResult.Cancelled)
                return@launch
            }

            CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount")
            val billAccountData = billPayUseCase.getBillAccount(
                AppState.billPayAccountName,
                "billing_adding_mop_failed",
                "Choose payment screen Add new payment method success Bill Account data refresh",
                context.getString(2131953052)
            )

            // A refresh failure is flagged with isOnSaveFailure = true, although the payment
            // method itself was already created.
            if (billAccountData !is Resource.Success) {
                CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount Failed")
                billPayState.emit(
                    AddCardState(
                        errorMessage = result.message,
                        isExceptionThrown = true,
                        isOnSaveFailure = true
                    )
                )
                if (billAccountData.message != "unauthorized_access") {
                    CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount Failed OnSaveFailure")
                    dueDateChannel.send(ApiResult.Failure)
                }
                return@launch
            }

            CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount Success")
            // Both flows resolve the display name from the refreshed bill account, so they must
            // run after the refresh succeeded.
            if (isMakePaymentFlow) {
                CMAAnalytics.logEvent(logTag, "Success addPaymentMethod getBillAccount Success isMakePaymentFlow-${isMakePaymentFlow}")

                val billAccount = billAccountData.data?.billAccount
                val selectedItem = buildPaymentMethodItem(
                    request,
                    resolvePayMethodName(billAccount, request.paymentNickname ?: ""),
                    false
                )
                navigateToMakePayment(selectedItem)
            } else if (getEntryPoint() == "manage_delete_mop_edit_auto_pay_no_mop_add_new_mop") {
                val billAccount = billAccountData.data?.billAccount
                val selectedItem = buildPaymentMethodItem(
                    request,
                    resolvePayMethodName(billAccount, request.paymentNickname ?: ""),
                    false
                )
                saveSelectedPaymentMethod(selectedItem)
            }

            // The autopay update runs only when isManagePaymentMethod is true and the entry point
            // is "manage_payment_method"; every other case closes here.
            if (!isManagePaymentMethod || getEntryPoint() != "manage_payment_method") {
                _addCardUiState.value = addCardUiState.value.copy(isSaveClick = true)
                dueDateChannel.send(ApiResult.Cancelled)
                return@launch
            }

            // Manage payment method: point autopay at the newly added method
            val payMethodName = result.data?.payMethod?.name
                ?: (AppState.billPayAccountName + "/paymethods/" + reQuestNickName)
            // The name falls back to the account name plus "/paymethods/" plus the nickname, e.g.
            // "A" and "Visa" give "A/paymethods/Visa". updateMask limits the change to
            // payMethod.name.
            val updateResult = billPayUseCase.updateAutoPay(
                UpdateAutoPayRequest(
                    autoPay = AutoPayX(
                        payMethod = PayMethod(name = payMethodName)
                    ),
                    updateMask = "payMethod.name"
                ),
                context.getString(2131953052)
            )

            if (updateResult !is Resource.Success) {
                CMAAnalytics.logEvent(logTag, "Success addPaymentMethod Update autopay Failed")
                billPayState.emit(
                    AddCardState(
                        errorMessage = result.message,
                        isExceptionThrown = true,
                        isOnSaveFailure = false
                    )
                )
                if (updateResult.message != "unauthorized_access") {
                    // onUpdateAutoPayFailed runs in its own coroutine on Main, so the Failure
                    // below is sent without waiting for it.
                    viewModelScope.launch(Dispatchers.Main) {
                        onUpdateAutoPayFailed(reQuestNickName)
                    }
                    CMAAnalytics.logEvent(logTag, "Success addPaymentMethod update autopay Failed OnSaveFailure")
                    dueDateChannel.send(ApiResult.Failure)
                }
                return@launch
            }

            // The refresh result is ignored, so the flow closes even if this reload fails.
            billPayUseCase.getBillAccount(
                AppState.billPayAccountName,
                "EDIT AUTOPAY",
                "Update Autopay success Bill Account data refresh",
                ""
            )
            _addCardUiState.value = addCardUiState.value.copy(isSaveClick = true)
            dueDateChannel.send(ApiResult.Cancelled)
        }
    }

    fun resetPaymentState() {
        viewModelScope.launch {
            handleErrorResponse("")
        }
    }
}
