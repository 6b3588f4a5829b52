/*
 * Holds the form state for an edit screen for a stored payment method: either a card with name,
 * expiry, nickname and billing address, or only its nickname. An init call stores the
 * PayMethodsDataHolder in cardInfo, fills the fields from it through the same update methods the
 * UI uses, and starts loading nickname suggestions and, on the card path, bill accounts. Each
 * field is a Compose MutableState paired with an error string. Update methods cap length and clear
 * a shown error, validate methods set errors, and the submit methods read those errors to decide
 * whether to send. submitCardUpdate sends an update request with a field mask, refreshes the bill
 * account and reports through uiState and a one-shot event channel. cardInfo is lateinit, so an
 * init method must run before any method that reads it.
 */
package billpay.wallet.edit

import com.zentano.cma.feature_billpay.R
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import billing.BillPayUseCase
import app.billpay.util.BillPayFormatter
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.maui.listbillpay.AccountsItem
import com.zentano.cma.core.data.local.model.maui.listbillpay.Legacy
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import com.zentano.cma.core.presentation.BaseViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import payment.request.CreditCardPayMethodRequest
import payment.request.PayMethodRequest
import payment.request.UpdatePaymentMethodRequest
import timber.log.Timber
import app.ui.ApiResult
import app.ui.ApiState
import java.util.Calendar
import java.util.regex.Pattern
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies a DbDataStore, the bill pay use case, a string provider and a CoroutineScope.
 * submitCardUpdate runs in the injected scope, while account loading uses viewModelScope.
 */
@HiltViewModel
class EditPayMethodViewModel @Inject constructor(private val dbDataStore: DbDataStore,
                             private val billPayUseCase: BillPayUseCase,
                             private val stringResourcesProvider: StringResourcesProvider,
                             private val scope: CoroutineScope) : BaseViewModel(), DefaultLifecycleObserver {
    /**
     * Used only as the CMAAnalytics event source in submitCardUpdate; Timber logs use the
     * "EditCard" tag instead.
     */
    private val tag = "EditPayMethodViewModel"

    /**
     * A character class of punctuation symbols, ending in a hyphen; updateExpiryDate drops any
     * input in which find() hits one of them anywhere.
     */
    private val invalidCharsPattern: Pattern = Pattern.compile("[!@#$%^&*()_+=|<>?{},./\\[\\]~-]")

    /**
     * Each value lives in its own MutableState so Compose readers recompose when it changes. An
     * empty error string means no error, and addressLine2 has no error state because nothing
     * validates it.
     */
    private val nameOnCard: MutableState<String> = mutableStateOf("")
    private val nameOnCardError: MutableState<String> = mutableStateOf("")
    private val nickName: MutableState<String> = mutableStateOf("")
    private val nickNameError: MutableState<String> = mutableStateOf("")
    private val expiryDate: MutableState<String> = mutableStateOf("")
    private val expiryDateError: MutableState<String> = mutableStateOf("")
    private val addressLine1: MutableState<String> = mutableStateOf("")
    private val addressLine1Error: MutableState<String> = mutableStateOf("")
    private val addressLine2: MutableState<String> = mutableStateOf("")
    private val city: MutableState<String> = mutableStateOf("")
    private val cityError: MutableState<String> = mutableStateOf("")
    private val state: MutableState<String> = mutableStateOf("")
    private val stateError: MutableState<String> = mutableStateOf("")
    private val zip: MutableState<String> = mutableStateOf("")
    private val zipError: MutableState<String> = mutableStateOf("")

    /**
     * uiState exposes this same object read-only; submitCardUpdate replaces it with copies to set
     * isLoading and isSaveSuccess.
     */
    private val mutableUiState = mutableStateOf(ApiState())
    internal val uiState: State<ApiState> = mutableUiState
    /**
     * A Channel built with no arguments is a rendezvous channel, so send in submitCardUpdate
     * suspends until a collector of eventFlow takes the event; receiveAsFlow delivers each event
     * to only one collector.
     */
    private val eventChannel = Channel<ApiResult>()
    internal val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Filled asynchronously by loadNickNameSuggestions. While it is still empty, validateNickName
     * finds no duplicate.
     */
    private val nickNameSuggestions: MutableState<List<String>> = mutableStateOf(listOf())

    /**
     * Set by initFromPayMethod or initFromCreditCard; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardInfo: PayMethodsDataHolder

    /**
     * Set on the IO dispatcher by loadBillAccounts, which only the card init path starts;
     * submitCardUpdate checks isInitialized before reading it.
     */
    private lateinit var accountList: List<AccountsItem>

    // Results of the last expiry date check: valid month, and a year not in the past
    private var expiryValid: Boolean = false
    private var expiryYearValid: Boolean = false

    /**
     * True when name and expiry show no error and the nickname is non-empty with no error. It
     * reads stored errors only, so an untouched field counts as valid until its validate method
     * runs. Example: empty name and expiry errors, nickname "Visa", no nickname error gives true.
     */
    private fun isFormValid(): Boolean {
        return !(getNameOnCardError().isNotEmpty() ||
                getExpiryDateError().isNotEmpty() ||
                getNickName().isEmpty() ||
                getNickNameError().isNotEmpty())
    }
    /**
     * submitNickNameChange relies on this alone, so it checks the error string but not whether the
     * nickname is empty.
     */
    private fun hasNoNickNameError(): Boolean {
        return getNickNameError().isEmpty()
    }


    /**
     * Compares each current field with the value stored in cardInfo. Name, expiry and nickname
     * always count. With isBillingAddress true the address fields count; otherwise only a change
     * of address source counts. A shown expiry error also counts as a change.
     */
    fun hasUnsavedChanges(isBillingAddress: Boolean): Boolean {
        // Takes the second space-separated token of the stored expiry and drops its slash, so a
        // value such as "X 06/27" becomes "0627", the same form the field holds.
        val expiryDate = if(cardInfo.expiryDate.isNotEmpty()) cardInfo.expiryDate.split(" ")[1].replace("/","") else ""
        val nameOnCard = cardInfo.creditCardPayMethod?.nameOnCard ?: ""
        val addressLine1 = cardInfo.creditCardPayMethod?.addressLine1 ?: ""
        val addressLine2 = cardInfo.creditCardPayMethod?.addressLine2 ?: ""
        val city = cardInfo.creditCardPayMethod?.city ?: ""
        val state = cardInfo.creditCardPayMethod?.state ?: ""
        val zip = cardInfo.creditCardPayMethod?.zip ?: ""
        // The stored card counts as using a billing address only when a card method exists and
        // isServiceAddress is false.
        val isNotServiceAddress = cardInfo.creditCardPayMethod != null && cardInfo.creditCardPayMethod?.isServiceAddress == false
        val basicDataChanges = !(getNameOnCard() == nameOnCard && getExpiryDate() == expiryDate && getNickName() == cardInfo.displayName)
        val addressSourceChanged = isNotServiceAddress != isBillingAddress
        val addressDataChanged = !(getAddressLine1() == addressLine1 && getAddressLine2() == addressLine2 &&
                getCity() == city && getState() == state && getZip() == zip)
        var saveBtnChanges = basicDataChanges
        // Example: the stored card has a separate billing address (isNotServiceAddress true) and
        // the screen is in service-address mode (isBillingAddress false), so addressSourceChanged
        // is true.
        saveBtnChanges = saveBtnChanges || if (isBillingAddress) addressDataChanged else addressSourceChanged
        saveBtnChanges = saveBtnChanges || getExpiryDateError().isNotEmpty()

        return saveBtnChanges
    }

    fun setNickName(nickName:String){
        this.nickName.value=nickName
    }

    fun setNickNameError(nickNameError:String){
        this.nickNameError.value=nickNameError
    }

    /**
     * Clears the error only once the nickname holds text, so an error shown for an empty field
     * stays until the user types.
     */
    fun clearNickNameError() {
        if (getNickName().isNotEmpty() && getNickNameError().isNotEmpty()) {
            setNickNameError("")
        }
    }

    /**
     * Input over 15 characters is ignored and the previous value kept, while the error clear still
     * runs. Both init paths use this, so a stored display name over 15 characters leaves the
     * nickname empty.
     */
    fun updateNickName(nickName: String) {
        if(nickName.length<=15) {
            setNickName(nickName)
        }
        clearNickNameError()
    }

    /**
     * Same as updateNickName but with a 13-character limit.
     */
    fun updateNewCardNickName(nickName: String) {
        if(nickName.length<=13) {
            setNickName(nickName)
        }
        clearNickNameError()
    }

    fun setAddressLine1(address1 : String){
        addressLine1.value=address1
    }

    fun setAddressLine1Error(address1 : String){
        addressLine1Error.value=address1
    }


    fun updateAddressLine1(address1: String) {
        if(address1.length<=64) {
            setAddressLine1(address1)
        }
        clearAddressLine1Error()
    }

    fun setAddressLine2(address2 : String){
        addressLine2.value=address2
    }

    fun updateAddressLine2(address2: String) {
        if(address2.length<=64) {
            setAddressLine2(address2)
        }
    }

    fun setCity(city : String){
        this.city.value=city
    }

    fun setCityError(city : String){
        this.cityError.value=city
    }

    /**
     * City accepts up to 32 characters; longer input leaves the field unchanged.
     */
    fun updateCity(city: String) {
        if(city.length<=32) {
            setCity(city)
        }
        clearCityError()
    }

    fun setState(state : String){
        this.state.value=state
    }

    fun setStateError(state : String){
        this.stateError.value=state
    }

    /**
     * State accepts at most two characters; a longer stored state leaves the field empty during
     * prefill.
     */
    fun updateState(state: String) {
        if(state.length<=2) {
            setState(state)
        }
        clearStateError()
    }

    fun setZip(zip : String){
        this.zip.value=zip
    }

    fun setZipError(zip : String){
        this.zipError.value=zip
    }

    /**
     * Zip accepts at most five characters, so a longer stored zip leaves the field empty during
     * prefill.
     */
    fun updateZip(zip: String) {
        if(zip.length<=5) {
            setZip(zip)
        }
        clearZipError()
    }

    /**
     * Each of these clear helpers removes its error only when its field holds text, matching
     * clearNickNameError.
     */
    private fun clearZipError() {
        if (getZip().isNotEmpty() && getZipError().isNotEmpty()) {
            setZipError("")
        }
    }

    private fun clearStateError() {
        if (getState().isNotEmpty() && getStateError().isNotEmpty()) {
            setStateError("") //state
        }
    }


    private fun clearAddressLine1Error() {
        if (getAddressLine1().isNotEmpty() && getAddressLine1Error().isNotEmpty()) {
            setAddressLine1Error("") //addressline1
        }
    }

    private fun clearCityError() {
        if (getCity().isNotEmpty() && getCityError().isNotEmpty()) {
            setCityError("") //city
        }
    }

    fun setNameOnCard(nameOnCard:String){
        this.nameOnCard.value=nameOnCard
    }

    fun setNameOnCardError(nameOnCardError:String){
        this.nameOnCardError.value=nameOnCardError
    }

    fun clearNameOnCardError() {
        if (getNameOnCard().isNotEmpty() && getNameOnCardError().isNotEmpty()) {
            setNameOnCardError("")
        }
    }

    /**
     * Names up to 100 characters are accepted.
     */
    fun updateNameOnCard(name: String) {
        if(name.length<=100) {
            setNameOnCard(name)
        }
        clearNameOnCardError()
    }

    fun setNickNameSuggestions(nickNameSuggestions: List<String>) {
        this.nickNameSuggestions.value = nickNameSuggestions
    }

    fun setExpiryDateError(expiryDateError:String){
        this.expiryDateError.value=expiryDateError
    }
    /**
     * Called only from updateExpiryDate after the input has been accepted.
     */
    private fun clearExpiryDateError() {
        if (getExpiryDate().isNotEmpty() && getExpiryDateError().isNotEmpty()) {
            setExpiryDateError("")
        }
    }

    fun setExpiryDate(expiryDate : String){
        this.expiryDate.value=expiryDate
    }

    /**
     * Accepts only up to four characters in MMYY form. Any input containing a listed symbol, a
     * slash or a space, or longer than four characters, is dropped without changing the field.
     * Both flags are cleared once the input is accepted, so a dropped keystroke keeps the result
     * of the last accepted entry.
     */
    fun updateExpiryDate(expiryDate: String, validation: Boolean = true) {
        // An empty string passes every check, because all on an empty string is true. It then
        // clears both flags and the field.
        if (invalidCharsPattern.matcher(expiryDate).find() || expiryDate.contains("/") || expiryDate.contains(" ") || expiryDate.length > 4 || !expiryDate.all { it in '0'..'9' }) {
            return
        }
        expiryValid = false
        expiryYearValid = false
        clearExpiryDateError()
        setExpiryDate(expiryDate)
        // Two digits set expiryValid from the month alone, so "13" leaves it false.
        // expiryYearValid stays false until four digits are entered, so validateExpiryDate still
        // reports an error for any two-digit entry.
        if(expiryDate.length == 2) {
            if (expiryDate.toInt() in 1..12) {
                expiryValid = true
            }
        }
        if (expiryDate.length == 4) {
            expiryValid = true // expiry date is valid once we enter 4 digits, value assigned to true
            // Keeping only the last two digits of the four-digit year makes it comparable to the
            // entered year. Calendar.MONTH is zero-based, which is why the month test adds one.
            val currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH)

            val enteredYear = expiryDate.substring(2,4).toInt()
            // An entered year below the current one leaves expiryYearValid false, so
            // validateExpiryDate shows the last of its messages.
            if (enteredYear < currentYear) {
                expiryYearValid = false
            } else {
                expiryYearValid = true
                val enteredMonth = expiryDate.substring(0,2).toInt()
                // Only months strictly before the current one in the current year are rejected, so
                // a card expiring this month is still valid. With Calendar.MONTH 5, "0624" in the
                // current year passes (6 < 6 is false) and "0524" fails. Later years accept any
                // month from 1 to 12, and "1399" fails on the month.
                if ((enteredMonth < currentMonth + 1 && enteredYear <= currentYear) || enteredMonth > 12 || enteredMonth < 1) {
                    expiryValid = false
                }
            }
            // Prefill passes false here, so a stored expired card shows no expiry error until
            // validateExpiryDate runs through validateFields.
            if (validation) validateExpiryDate()
        }
    }

    /**
     * Nickname-only path: it fills only the nickname and never starts loadBillAccounts, so
     * accountList stays uninitialized.
     */
    fun initFromPayMethod(payMethodsDataHolder: PayMethodsDataHolder) {
        loadNickNameSuggestions(payMethodsDataHolder.displayName)
        cardInfo = payMethodsDataHolder
        populateNickName(payMethodsDataHolder)
    }

    /**
     * Card path: prefills every field through the update methods, then starts loading bill
     * accounts.
     */
    fun initFromCreditCard(payMethodsDataHolder: PayMethodsDataHolder) {
        loadNickNameSuggestions(payMethodsDataHolder.displayName)
        cardInfo = payMethodsDataHolder
        prepopulateData(payMethodsDataHolder)
    }

    private fun hasNoAddressErrors(): Boolean {
        return getAddressLine1Error().isEmpty() && getCityError().isEmpty() &&
                getStateError().isEmpty() && getZipError().isEmpty()

    }

    /**
     * Address fields are validated only in the billing view; otherwise their errors keep whatever
     * values they last had.
     */
    fun validateFields(billingView: Boolean) {
        validateNameOnCard()
        validateExpiryDate()
        validateNickName()

        if(billingView) {
            validateAddressLine1()
            validateCity()
            validateState()
            validateZip()
        }
    }

    /**
     * Whitespace-only names count as missing. The message comes from a string resource through
     * stringResourcesProvider.
     */
    fun validateNameOnCard() {
        if(getNameOnCard().isBlank() || getNameOnCard().isEmpty())
            setNameOnCardError(stringResourcesProvider.getString(2131951995))
        else
            setNameOnCardError("")
    }

    /**
     * Checks run in order: both flags true clears the error; an empty field gets one message; one
     * to three digits get another; four digits with a bad month or past date get the last.
     * Example: "06" has a valid month but still gets the short-entry message.
     */
    fun validateExpiryDate() {
        if (expiryValid && expiryYearValid)
            setExpiryDateError("")
        else if (getExpiryDate().isBlank() || getExpiryDate().isEmpty())
            setExpiryDateError(stringResourcesProvider.getString(2131951985))
        else if (getExpiryDate().length <= 3)
            setExpiryDateError(stringResourcesProvider.getString(2131951986))
        else
            setExpiryDateError(stringResourcesProvider.getString(2131951984))
    }

    /**
     * A non-empty nickname fails only on an exact, case-sensitive match with a suggestion.
     */
    fun validateNickName() {
        if (getNickName().isBlank() || getNickName().isEmpty()) {
            setNickNameError(stringResourcesProvider.getString(2131951996))
        } else {
            var error = ""
            if (getNickNameSuggestions().isNotEmpty() && getNickName().isNotEmpty()) {
                // a nick name that is already in the list is rejected
                val existing = getNickNameSuggestions().firstOrNull { it == getNickName() }
                // firstOrNull returns the matching string itself, which is non-empty here because
                // the nickname is, so any match sets the error.
                if (!existing.isNullOrEmpty()) {
                    error = stringResourcesProvider.getString(2131951997)
                }
            }
            setNickNameError(error)
        }
    }

    fun validateAddressLine1() {
        if(getAddressLine1().isBlank() || getAddressLine1().isEmpty())
            setAddressLine1Error(stringResourcesProvider.getString(R.string.error_address))
        else
            setAddressLine1Error("")
    }

    fun validateCity() {
        if(getCity().isBlank() || getCity().isEmpty())
            setCityError(stringResourcesProvider.getString(R.string.error_city))
        else
            setCityError("")
    }

    fun validateState() {
        if(getState().isBlank() || getState().isEmpty())
            setStateError(stringResourcesProvider.getString(R.string.error_state))
        else
            setStateError("")
    }

    fun validateZip() {
        if(getZip().isBlank() || getZip().isEmpty())
            setZipError(stringResourcesProvider.getString(R.string.error_zip))
        else
            setZipError("")
    }

    /**
     * When the checks fail nothing is sent and nothing is reported. The stored errors must be
     * current, as after validateFields, for this check to reflect the input.
     */
    fun submitCard(addressFieldEnable: Boolean) {
        var isValid = isFormValid()
        if(addressFieldEnable) {
            isValid = isValid && hasNoAddressErrors()
        }
        if (isValid) {
            // cardInfo.name is passed both as the method argument and as the request's name.
            submitCardUpdate (true, addressFieldEnable, cardInfo.name)
        }
    }

    /**
     * Sends only the nickname; an empty nickname gets through if validateNickName has not run.
     */
    fun submitNickNameChange() {
        if (hasNoNickNameError()) {
            submitCardUpdate(isCard = false, name = cardInfo.name)
        }
    }

    private fun populateNickName(cardInfo: PayMethodsDataHolder) {
        updateNickName(cardInfo.displayName)
    }

    private fun prepopulateData(cardInfo: PayMethodsDataHolder) {
        Timber.tag("EditCard").i("prepopulateData cardInfo : %s", cardInfo.toString())
        updateNameOnCard(cardInfo.creditCardPayMethod?.nameOnCard ?: "")

        // Uses the same token parsing as hasUnsavedChanges; false keeps validation off so prefill
        // shows no expiry error.
        updateExpiryDate(if(cardInfo.expiryDate.isNotEmpty()) cardInfo.expiryDate.split(" ")[1].replace("/","") else "", false)
        updateNickName(cardInfo.displayName)

        updateAddressLine1(cardInfo.creditCardPayMethod?.addressLine1 ?: "")
        updateAddressLine2(cardInfo.creditCardPayMethod?.addressLine2 ?: "")
        updateCity(cardInfo.creditCardPayMethod?.city ?: "")
        updateState(cardInfo.creditCardPayMethod?.state ?: "")
        updateZip(cardInfo.creditCardPayMethod?.zip ?: "")

        // Loading is asynchronous, and submitCardUpdate uses accountList only if it has been set
        // by the time of submission.
        loadBillAccounts()
    }

    /**
     * Takes the first emission of the bill account flow. When it is empty, it falls back to one
     * AccountsItem that holds only the stored account's display number.
     */
    private fun loadBillAccounts() {
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.getBillAccounts().also {
                accountList =  it.first()
                if(accountList.isEmpty()) {
                    dbDataStore.getAccount()?.let {
                        accountList = listOf(AccountsItem(legacy = Legacy(accountNumber = it.displayAccountNumber)))
                    }
                }
            }

        }
    }


    private fun matchesServiceAddress() : Boolean {
        val address = cardInfo.creditCardPayMethod?.addressLine1?.lowercase() ?: ""
        val city = cardInfo.creditCardPayMethod?.city?.lowercase() ?: ""
        val state = cardInfo.creditCardPayMethod?.state?.lowercase() ?: ""
        val zip = cardInfo.creditCardPayMethod?.zip ?: ""
        if(accountList.isNotEmpty()) {

            if((accountList[0].serviceAddress?.streetNumber ?: "") + " " +
                (accountList[0].serviceAddress?.streetName?.lowercase() ?: "") == address &&
                accountList[0].serviceAddress?.zip == zip &&
                accountList[0].serviceAddress?.city?.lowercase() == city &&
                accountList[0].serviceAddress?.state?.lowercase() == state) {
                return true
            }
        }
        return false
    }

    /**
     * Blanks all five address fields when the stored card address equals the service address;
     * error strings are left as they are.
     */
    fun resetAddressIfServiceAddress() {
        if(matchesServiceAddress()) {
            setAddressLine1("")
            setAddressLine2("")
            setCity("")
            setState("")
            setZip("")
        }
    }

    /**
     * Decides whether ",newNickname" goes into the card update mask.
     */
    fun isNickNameChanged(): Boolean {
        val nickName = getNickName()
        val displayName = cardInfo.displayName
        return nickName != displayName
    }

    /**
     * The analytics event fires even when AppState.billPayAccountName is empty, in which case
     * nothing else happens. Otherwise it sets isLoading and builds the request in the injected
     * scope. Only when both the update and the account refresh succeed is isSaveSuccess set;
     * isLoading is left true on that path.
     */
    fun submitCardUpdate(isCard: Boolean, addressFieldEnable: Boolean = false, name: String) {
        CMAAnalytics.logEvent(tag,"updateAutoPayCardExpiry")
        if (AppState.billPayAccountName.isNotEmpty()) {
            mutableUiState.value = uiState.value.copy(isLoading = true)
            scope.launch {
                val updateMask: String
                val payMethodRequest: PayMethodRequest
                if (isCard) {
                    // if not editing address, auto set the service address info if available
                    if(!addressFieldEnable) {
                        if (::accountList.isInitialized && accountList.isNotEmpty()) {
                            val streetNumber = accountList[0].serviceAddress?.streetNumber ?: ""
                            val streetName = accountList[0].serviceAddress?.streetName ?: ""
                            setAddressLine1("$streetNumber $streetName")
                            setAddressLine2("")
                            setCity(accountList[0].serviceAddress?.city ?: "")
                            setState(accountList[0].serviceAddress?.state ?: "")
                            setZip(accountList[0].serviceAddress?.zip ?: "")

                        }
                    }

                    // The card mask always lists name, nameOnCard, expiryDate and all five address
                    // fields. newNickname is in the mask only when it changed, though the body
                    // always carries it.
                    updateMask =
                        "name,creditCardPayMethod.nameOnCard,creditCardPayMethod.expiryDate" + (if (isNickNameChanged()) ",newNickname" else "")+
                                ",creditCardPayMethod.addressLine1,creditCardPayMethod.addressLine2,creditCardPayMethod.city,creditCardPayMethod.state,creditCardPayMethod.zip"

                    Timber.tag("EditCard").i("updateMask : %s", updateMask)

                    // The field's MMYY text is converted by BillPayFormatter.convertExpiryToIso
                    // before sending.
                    val creditCardPayMethodRequest = CreditCardPayMethodRequest(
                        expiryDate = BillPayFormatter.convertExpiryToIso(getExpiryDate()),
                        nameOnCard = getNameOnCard(),
                        addressLine1 = getAddressLine1(),
                        addressLine2 = getAddressLine2(),
                        city = getCity(),
                        state = getState(),
                        zip = getZip(),
                    )
                    payMethodRequest = PayMethodRequest(
                        creditCardPayMethod = creditCardPayMethodRequest,
                        name = name,
                        newNickname = getNickName()
                    )

                } else {
                    // The nickname-only path masks just name and newNickname and sends no card
                    // data.
                    updateMask = "name,newNickname"
                    payMethodRequest = PayMethodRequest(
                        name = name,
                        newNickname = getNickName()
                    )
                }

                val updatePaymentMethodRequest = UpdatePaymentMethodRequest(payMethod = payMethodRequest, updateMask = updateMask)
                val response = billPayUseCase.updatePaymentMethod(name, updatePaymentMethodRequest, "EDIT CREDIT OR DEBIT CARD", "EDIT_CREDIT_OR_DEBIT_CARD", "")
                when (response) {
                    is Resource.Success -> {
                        // The account is refetched by AppState.billPayAccountName, not by the
                        // method name. If this call fails, the save is reported as failed even
                        // though the update already succeeded.
                        val accountResponse = billPayUseCase.getBillAccount(AppState.billPayAccountName, "EDIT CREDIT OR DEBIT CARD", "EDIT_CREDIT_OR_DEBIT_CARD", "")
                        when (accountResponse) {
                            is Resource.Success -> {
                                Timber.tag("EditCard").i("success: %s", response.toString())
                                mutableUiState.value = uiState.value.copy(isSaveSuccess = true)
                                // On success the collector receives Cancelled along with
                                // isSaveSuccess; both failure branches clear isLoading and send
                                // Empty.
                                eventChannel.send(ApiResult.Cancelled)
                            }
                            else -> {
                                //Handle error response
                                Timber.tag("EditCard").i("fail getBillAccount: %s", response.toString())
                                mutableUiState.value = uiState.value.copy(isLoading = false)
                                eventChannel.send(ApiResult.Empty)
                            }
                        }
                    }
                    else -> {
                        //Handle error response
                        Timber.tag("EditCard").i("fail updatePaymentMethod: %s", response.toString())
                        mutableUiState.value = uiState.value.copy(isLoading = false)
                        eventChannel.send(ApiResult.Empty)
                    }
                }
            }
        }
    }

    /**
     * Stores whatever list the use case returns for the given name. If it finishes after
     * validateNickName has run, that check used an empty list and found no duplicate.
     */
    private fun loadNickNameSuggestions(nickName: String) {
        coroutineScope.launch {
            setNickNameSuggestions(billPayUseCase.getAllNickName(nickName))
        }
    }

    fun getNameOnCard(): String{
        return nameOnCard.value
    }

    fun getNickName():String{
        return nickName.value
    }

    fun getNickNameError():String{
        return nickNameError.value
    }

    fun getNickNameSuggestions(): List<String> {
        return nickNameSuggestions.value
    }

    fun getNameOnCardError():String{
        return nameOnCardError.value
    }

    fun getExpiryDate(): String{
        return expiryDate.value
    }

    fun getExpiryDateError():String{
        return expiryDateError.value
    }

    fun getAddressLine1(): String{
        return addressLine1.value
    }

    fun getAddressLine1Error(): String{
        return addressLine1Error.value
    }

    fun getAddressLine2(): String{
        return addressLine2.value
    }

    fun getCity():String{
        return city.value
    }

    fun getCityError():String{
        return cityError.value
    }

    fun getState():String{
        return state.value
    }

    fun getStateError():String{
        return stateError.value
    }

    fun getZip():String{
        return zip.value
    }

    fun getZipError():String{
        return zipError.value
    }

    /**
     * These getters return values read from State, so Compose callers that read them during
     * composition still recompose on change.
     */
    fun getEventFlow(): Flow<ApiResult> {
        return eventFlow
    }

    fun getUiState(): State<ApiState> {
        return uiState
    }
}
