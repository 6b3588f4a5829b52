/*
 * Holds state shared across troubleshooting and bill-pay screens: the current device, a flag for
 * more than one extender, an autopay failure, an OTP second-failure flag, and locally added
 * payment methods with one selected. Device info lives both in Compose state, read through
 * troubleShootData, and in a StateFlow that addTroubleShootData feeds. The save, clear and add
 * methods log an analytics event and then delegate to the matching plain setters, which do not
 * log. copyMopSavedIfAny combines the selected payment method with the stored autopay failure.
 */
package app.restart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billpay.util.BillPayFormatter
import app.restart2.DeviceInfo
import billpay.AutoPayFailure
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.logging.Logger

class TroubleShootSharedViewModel : ViewModel() {
    private val tag = "TroubleShootSharedViewModel"

    /**
     * Compose state, so composables reading troubleShootData recompose when the device changes.
     */
    private val troubleShootState: MutableState<DeviceInfo?> = mutableStateOf(null)

    /** The equipment the current troubleshoot flow is about; null when no flow is running. */
    val troubleShootData: DeviceInfo?
        get() = troubleShootState.value

    /**
     * Starts with a default DeviceInfo rather than null, so collectors get a value before any
     * device is added.
     */
    private val mutableTroubleShootFlow = MutableStateFlow(DeviceInfo())
    val troubleShootFlow = mutableTroubleShootFlow as StateFlow<DeviceInfo>

    private val localPayMethods = ArrayList<PaymentMethodItemViewData>()
    private var selectedLocalPayMethod: PaymentMethodItemViewData? = null

    private val autoPayFailure: MutableState<AutoPayFailure?> = mutableStateOf(null)

    private val otpSecondTimeFailure: MutableState<Boolean> = mutableStateOf(false)

    private val autoPayFailureFromBph: MutableState<Boolean> = mutableStateOf(false)

    private val isExtenderMoreThanOne: MutableState<Boolean> = mutableStateOf(false)

    fun isExtenderMoreThanOne() = isExtenderMoreThanOne.value

    fun saveAutoPayFailure(autoPayFailure: AutoPayFailure) {
        CMAAnalytics.logEvent(tag, "saveAutoPayFailure")
        setAutoPayFailure(autoPayFailure)
    }

    fun saveAutoPayFailureFromBph() {
        CMAAnalytics.logEvent(tag, "saveAutoPayFailureFromBPH")
        setAutoPayFailureFromBph(true)
    }

    fun saveOtpSecondTimeFailure(hasOtpFailed: Boolean) {
        CMAAnalytics.logEvent(tag, "saveOTPSecondTimeFailure")
        setOtpSecondTimeFailure(hasOtpFailed)
    }

    fun savePayMethodLocal(payMethod: PaymentMethodItemViewData?) {
        CMAAnalytics.logEvent(tag, "savePayMethodLocal")

        // Only the first method added becomes selected; later additions leave the selection alone,
        // and a null on an empty list changes nothing.
        if (localPayMethods.isEmpty()) {
            setCurrentSelectedLocalPayMethod(payMethod)
        }

        if (payMethod != null) {
            localPayMethods.add(payMethod)
        }
    }

    /**
     * Set pre-selected payment method that was selected by user
     */
    fun setCurrentSelectedLocalPayMethod(payMethod: PaymentMethodItemViewData?) {
        CMAAnalytics.logEvent(tag, "setCurrentSelectedLocalPayMethod")
        // A null argument is ignored, keeping the previous selection.
        if (payMethod != null)
            selectedLocalPayMethod = payMethod
    }

    /**
     * This is to update credit card expire date after user add the new date
     */
    fun updateLocalCardExpireDate(
        payMethod: PaymentMethodItemViewData?,
        date: String
    ): PaymentMethodItemViewData? {
        CMAAnalytics.logEvent(tag, "updateLocalCardExpireDate")
        // Both fields come from the same ISO conversion; when payMethod is null, neither
        // assignment runs.
        payMethod?.creditCardPayMethod?.expiryDate =
            BillPayFormatter.convertExpiryToIso(date)

        payMethod?.displayExpiryDateOrBankName = BillPayFormatter.formatExpiryLabel(
            BillPayFormatter.convertExpiryToIso(
                date
            )
        )

        // With no saved methods yet, this one becomes the selected method
        if (localPayMethods.isEmpty()) {
            setCurrentSelectedLocalPayMethod(payMethod)
            return payMethod
        }
        /**
         * Update expire date instead of add a new one
         */
        for (method in localPayMethods) {
            // Matching is by nickName, and every matching entry gets the new expiry values.
            if (method.nickName == payMethod?.nickName) {
                method.creditCardPayMethod?.expiryDate =
                    payMethod!!.creditCardPayMethod?.expiryDate
                method.displayExpiryDateOrBankName =
                    payMethod!!.displayExpiryDateOrBankName
            }
        }
        // Returns the argument itself, not the list entry that was updated.
        return payMethod
    }

    fun setAutoPayFailure(autoPayFailure: AutoPayFailure?) {
        this.autoPayFailure.value = autoPayFailure
    }

    fun setAutoPayFailureFromBph(autoPayFailureFromBph: Boolean) {
        this.autoPayFailureFromBph.value = autoPayFailureFromBph
    }

    /**
     * Logging variant; setIsExtenderMoreThanOne below sets the flag without logging.
     */
    fun setExtenderMoreThanOne(extenderMoreThanOne: Boolean) {
        CMAAnalytics.logEvent(tag, "setIsExtenderMoreThenOne")
        setIsExtenderMoreThanOne(extenderMoreThanOne)
    }

    fun setIsExtenderMoreThanOne(extenderMoreThanOne: Boolean) {
        isExtenderMoreThanOne.value = extenderMoreThanOne
    }

    fun setOtpSecondTimeFailure(otpSecondTimeFailure: Boolean) {
        this.otpSecondTimeFailure.value = otpSecondTimeFailure
    }

    /**
     * Updates only the Compose state; the flow is not touched.
     */
    fun setTroubleShootData(deviceInfo: DeviceInfo?) {
        troubleShootState.value = deviceInfo
    }

    fun addTroubleShootData(deviceInfo: DeviceInfo?) {

        CMAAnalytics.logEvent(tag, "addTroubleShootData")
        setTroubleShootData(deviceInfo)

        // The coroutine reads troubleShootData when it runs and emits only non-null values, so
        // clearing to null leaves the flow holding the last device.
        viewModelScope.launch {
            troubleShootData?.let { mutableTroubleShootFlow.emit(it) } //Emit new event
        }

    }

    fun clearTroubleShoot() {
        CMAAnalytics.logEvent(tag, "clear")
        addTroubleShootData(null)
        // Unlike resetTroubleShootData, this also resets the extender flag.
        setIsExtenderMoreThanOne(false)

        CMAAnalytics.logEvent(tag, "TrobleShootSharedViewModel cleared")
        Logger.instance.withTag("TroubleShoot").log("TrobleShootSharedViewModel cleared")
    }

    fun clearAutoPayFailure() {
        CMAAnalytics.logEvent(tag, "clearAutoPayFailure")
        setAutoPayFailure(null)
    }

    fun clearAutoPayFailureFromBph() {
        CMAAnalytics.logEvent(tag, "clearAutoPayFailureFromBPH")
        setAutoPayFailureFromBph(false)
    }

    fun clearLocalPaymentMethods() {
        CMAAnalytics.logEvent(tag, "clearLocalPaymentMethods")
        selectedLocalPayMethod = null
        localPayMethods.clear()
    }

    fun clearOtpSecondTimeFailure() {
        CMAAnalytics.logEvent(tag, "clearOTPSecondTimeFailure")
        setOtpSecondTimeFailure(false)
    }

    fun resetTroubleShootData() {
        addTroubleShootData(null)
    }

    fun copyMopSavedIfAny() {
        CMAAnalytics.logEvent(tag, "copyMOPSavedIfAny")
        // Copied to a local val so the mutable property can be smart-cast to non-null.
        val selectedPayMethod = selectedLocalPayMethod
        if (selectedPayMethod != null) {
            val autoPayFailure = getAutoPayFailure()
            // With no stored failure the copy is null, so the stored value stays null; otherwise
            // isMOPSaved becomes true when the selected method is saved to the account.
            setAutoPayFailure(
                autoPayFailure?.copy(
                    isMOPSaved =
                        !selectedPayMethod.isPayMethodNotSavedToAccount
                )
            )
            Logger.instance.withTag("AutoPayFailure")
                .logDetail("copyMOPSavedIfAny ->%s", getAutoPayFailure())
        }
    }

    fun getAutoPayFailure(): AutoPayFailure? {
        return autoPayFailure.value
    }

    fun getAutoPayFailureFromBph(): Boolean {
        return autoPayFailureFromBph.value
    }

    fun getLocalPayMethods(): List<PaymentMethodItemViewData> {
        // Returns the backing list itself, so later additions and clears are visible to callers
        // holding it.
        return localPayMethods
    }

    fun getOtpSecondTimeFailure(): Boolean {
        return otpSecondTimeFailure.value
    }

    fun getSelectedPayMethod(): PaymentMethodItemViewData? {
        return selectedLocalPayMethod
    }
}
