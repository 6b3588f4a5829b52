/*
 * Runs the app loading step: once added as a lifecycle observer, its onCreate resets session
 * flags, fetches config when the start was attempted, initializes the app, then logs in from
 * cached credentials and registers the device in parallel. On success it fans out account, bill
 * pay, customer, household and What's New requests as child coroutines and picks one destination
 * from their results. Each destination or error is sent as a UiEvent through a channel that the
 * screen collects via eventFlow, while uiState carries Compose state for a business error. State
 * is shared through AppState, ConfigState, PreferenceStorage and DbDataStore. The attempted and
 * firstLogin flags are read during the load, so they count only if set before the load reaches
 * them.
 */
package apploading

import android.app.Application
import android.content.res.Resources
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import billing.BillPayUseCase
import app.billpay.util.BillPayFormatter
import com.google.gson.Gson
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.DeauthStatus
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccount
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillPayAccounts
import com.zentano.cma.core.data.local.model.maui.spotlightcard.UpdateSpotLightCardsRequest
import com.zentano.cma.core.data.local.model.maui.spotlightcard.toCards
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Constants
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.model.SettingsResponse
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.model.isExtenderAvailable
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetProfileResponse
import com.qualtrics.digital.Qualtrics
import app.extender.HouseholdUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import app.navigation.HomeTargets
import app.permissions.PermissionAvailable
import app.permissions.PermissionHelper
import app.ui.UiEvent
import app.auth.usecase.AppLoadingUseCase
import app.auth.usecase.AppRatingManager
import app.auth.usecase.GreetingSession
import app.auth.usecase.LoginUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

/**
 * Because it is registered with owner.lifecycle.addObserver(this), the onCreate override below
 * runs when the observed owner is created; that is what starts the whole load.
 */
@HiltViewModel
class AppLoadingViewModel @Inject constructor(
    application: Application,
    val appLoadingUseCase: AppLoadingUseCase,
    val billPayUseCase: BillPayUseCase,
    private val householdUseCase: HouseholdUseCase,
    private val loginUseCase: LoginUseCase,
    val preferenceStorage: PreferenceStorage,
    private val db: DbDataStore,
    private val appRatingUseCase: AppRatingManager,
    private val splashUseCase: GreetingSession
) : ScopedViewModel(application) {

    /**
     * Public and writable; onCreate replaces it with copy(true, false) when account loading fails
     * for a business reason.
     */
    val _uiState = mutableStateOf(ApploadingState())
    val uiState: State<ApploadingState> = _uiState
    /**
     * Each send suspends until a collector takes the event, and receiveAsFlow hands every event to
     * a single collector once, so events sent before the screen collects wait rather than get
     * lost.
     */
    private val _eventChannel = Channel<UiEvent>()

    /**
     * Picks the blocked greeting route in emitNavigationEvent: true gives the auto-login blocked
     * variant.
     */
    private var firstLogin = false
    /**
     * Passed as the autoLogin flag to navigation, gates the config fetch in onCreate, and sets
     * Constants.FIRST_ATTEMPT to its negation.
     */
    private var attempted = false

    fun getAttempted():Boolean{
        return attempted
    }

    fun setAttempted(attempted: Boolean) {
        this.attempted = attempted
    }
    val eventFlow = _eventChannel.receiveAsFlow()

    fun setFirstLogin(firstLogin: Boolean) {
        this.firstLogin = firstLogin
    }

    private val _isSubmitLoading = mutableStateOf(GetProfileResponse())
    private val _account = mutableStateOf(MyAccountModel())
    /**
     * Starts true and is overwritten by setMaster with the household isMaster value;
     * navigateAfterLoading then reads it as its isMaster argument.
     */
    private val _firstUserExperience = mutableStateOf(true)

    fun setMaster(canShow: Boolean) {
        _firstUserExperience.value = canShow
    }

    fun getFirstUserExperience() = _firstUserExperience.value

    /**
     * Used to read R.string.cmaggi, which is passed to requests as the client error id.
     */
    val resources: Resources = getApplication<Application>().resources

    private val insertWaitFlag = mutableStateOf(false)

    /**
     * True only when the server settings were loaded and the config's set id is greater than the
     * last seen one; for example stored "3" with set id 5 gives true, stored "5" with set id 5
     * gives false.
     */
    fun isWhatsNewFound(settings: Resource<*>?, whatsNewSetId: Int) : Boolean {
        var hasNewWhatAavailable = false
        try {
            if (settings is Resource.Success<*>) {
                Timber.tag("Whatsnew")
                    .i("ifWhatsNewFound, settings : %s", settings.data)
                // A missing last-seen value counts as 0, so any positive set id counts as new; a
                // non-numeric value or data of another type throws and is caught below, giving
                // false.
                val previousSettingSetId = (settings.data as SettingsResponse?)?.whatsnew_last_seen_set?.let {
                    Integer.parseInt(
                        it
                    )
                } ?: 0
                //found whats new which is never seen by the user
                hasNewWhatAavailable = (whatsNewSetId > previousSettingSetId)

            } else {
                Timber.tag("Whatsnew")
                    .i("ifWhatsNewFound : False")
                hasNewWhatAavailable = false
            }
        } catch (e: Exception) {
            Timber.tag("Whatsnew")
                .i("ON_START, catch : %s", e.printStackTrace())
            CMAAnalytics.logException(e)
            hasNewWhatAavailable = false
        }
        return hasNewWhatAavailable
    }

    /**
     * Runs the database delete on the IO dispatcher so callers on other dispatchers do not block.
     */
    suspend fun clearApiError(key: String) {
        withContext(Dispatchers.IO) {
            db.clearApiError(key)
        }
    }

    /**
     * Clears the stored session first, then the in-memory AppState and HomeAnimateState, in one
     * coroutine so the order holds.
     */
    fun logoutAll() {
        viewModelScope.launch {
            preferenceStorage.logout()
            AppState.clear()
            HomeAnimateState.clear()
        }
    }

    /**
     * An empty account name returns Error without a request; in onCreate this happens when the
     * customer lookup failed, so navigation then takes the non-Success branch.
     */
    suspend fun fetchBillAccount(acName: String, canCallSpotlight: Boolean): Resource<BillPayActivity?> {
        if (acName.isEmpty()) return Resource.Error("")

        val ggi = resources.getString(R.string.cmaggi)
        val billResource = billPayUseCase.getBillAccountActivity(
            accountId = acName,
            logTag = "APP LOADING",
            location = "Past due service blocked screen display",
            clientErrorId = ggi,
            showSpotLight = canCallSpotlight
        )

        // On success the stored "get_bill_account" error is cleared; data that is not a
        // BillAccountActivity still yields Success with null.
        return if (billResource is Resource.Success<*>) {
            clearApiError("get_bill_account")
            val billPayActivity = (billResource.data as? BillAccountActivity)?.billPayActivity
            Resource.Success(billPayActivity)
        } else Resource.Error("")
    }

    suspend fun refreshBillList(acName: String) {
        // billPayEnable comes from AppState.accountInfo, which onCreate only calls this after the
        // account load completes; with bill pay disabled nothing is fetched or logged.
        if (acName.isNotEmpty() && AppState.accountInfo.billPayEnable) {
            appLoadingUseCase.logApiError("list_bills", "in_progress")
            billPayUseCase.fetchBills(acName, "APP LOADING", "List Bills data refresh", "")
        }
    }

    /**
     * Returns the name of the first bill pay account; an empty list, missing name or failed
     * request all give Error("Server Error").
     */
    suspend fun fetchCustomerTenure(): Resource<String> {
        val ggi = resources.getString(R.string.cmaggi)
        val accountsResource = billPayUseCase.fetchBillAccounts(ggi)

        return if (accountsResource is Resource.Success<*>) {
            val billPayAccounts = accountsResource.data as? BillPayAccounts
            val acName = billPayAccounts?.accounts?.firstOrNull()?.name.orEmpty()

            if (acName.isNotEmpty()) {
                // Stores the customer's tenure as a Qualtrics property
                viewModelScope.async {
                    val tenureResult = billPayUseCase.getMauiCustomer(
                        acName,
                        "APP LOADING",
                        "Maui Customer API Fails",
                        "Maui Customer API Fails"
                    )
                    Timber.d("getMauiCustomer result:${tenureResult.data}")
                    val mauiCustomerObj = tenureResult.data
                    mauiCustomerObj?.customer?.individual?.tenureDate?.let {
                        // The tenure date is turned into a day count and then into the bucket
                        // string that AppUtil.getTenureValue returns.
                        val tenureDay = DateNTimeUtil.getNumberOfDaysBetweenDates(it)
                        val tenureValue = AppUtil.getTenureValue(tenureDay)
                        Qualtrics.instance().properties.setString("tenure", tenureValue)
                        Timber.d("getMauiCustomer tenure  :${Qualtrics.instance().properties.getString("tenure")}")
                    }
                }
                Resource.Success(acName)
            } else Resource.Error("Server Error")

        } else Resource.Error("Server Error")
    }

    /**
     * Null means nothing was requested, either for an empty name or with bill pay disabled; the
     * caller reads it as a missing bill account.
     */
    suspend fun refreshBillingData(acName: String): Resource<BillAccount>? {
        if (acName.isEmpty() || !AppState.accountInfo.billPayEnable) {
            return null
        }
        return billPayUseCase.getBillAccount(acName, "APP LOADING", "Billing data refresh", "")
    }

    /**
     * Converts the cards with toCards and sends them for the account held in
     * AppState.billPayAccountName, not a name passed in.
     */
    suspend fun updateSpotlightCards(cards: List<Card>){
        val updateSpotLightCardsRequest = UpdateSpotLightCardsRequest(
            cards = cards.toCards()
        )

        billPayUseCase.updateSpotLightCards(
            accountId = AppState.billPayAccountName,
            logTag = "HOME",
            location = "List Spotlightcards data refresh",
            clientErrorId = "",
            request = updateSpotLightCardsRequest
        )
    }

    /**
     * Fire-and-forget on the IO scope; the session count only grows here, once per onCreate.
     */
    fun checkAppRating() {
        getIoScope().launch {
            appRatingUseCase.incrementSessionCount()
        }
    }

    /**
     * Without the QoE SDK the order is What's New, then auto-login greeting, then greeting; for
     * example autoLogin true with What's New shown gives the WhatsNew route followed by "/true".
     */
    suspend fun navigateToScreen(
        autoLogin : Boolean,
        isShowWhatsNewScreen: Boolean
    ) {
        val permissionLastUsed = preferenceStorage.permissionLastUsed.first() ?: ""
        if (!PermissionHelper.isQoeSdkEnabled(getApplication<Application>(), permissionLastUsed)) {
            if (isShowWhatsNewScreen) {
                _eventChannel.send(UiEvent.NavigateTo(HomeTargets.WhatsNew.route + "/" + autoLogin))
                return
            }
            if (autoLogin) {
                _eventChannel.send(UiEvent.NavigateTo(HomeTargets.GreetingAutoLogin.route))
                return
            }
            _eventChannel.send(UiEvent.NavigateTo(HomeTargets.Greeting.route))
            return
        }

        // Built before the timestamp below is saved, so its last flag is true only when no
        // permission time had ever been stored.
        val permissionArgs = PermissionAvailable(
            isShowWhatsNewScreen,
            autoLogin,
            PermissionHelper.getMissingNormalPermissions(getApplication<Application>()),
            permissionLastUsed.isEmpty()
        )
        // The current UTC time is saved on every pass through this branch, including when all
        // permissions are already granted.
        preferenceStorage.setPermissionLastUsed(DateNTimeUtil.getCurrentUTCTimeInMills().toString())
        // With every permission granted the plain greeting route is sent, and the What's New and
        // auto-login flags are not used.
        if (PermissionHelper.hasAllPermissions(getApplication<Application>())) {
            _eventChannel.send(UiEvent.NavigateTo(HomeTargets.Greeting.route))
            return
        }

        val baseRoute = HomeTargets.Permission.route
        val gson = Gson()
        // The JSON text is what the slash replacement below works on.
        val json = Gson().toJson(permissionArgs)
        // Slashes are escaped so the JSON stays a single route segment
        val escapedArgs = gson.fromJson(json.replace("/", "@\$@"), PermissionAvailable::class.java)
        val route = baseRoute + "/" + Json.encodeToString(PermissionAvailable.serializer(), escapedArgs)
        _eventChannel.send(UiEvent.NavigateTo(route))
    }

    /**
     * Called from getDeauthStatus when the account is deauthorized; firstLogin picks the
     * auto-login or plain blocked greeting.
     */
    suspend fun emitNavigationEvent(){
        if (firstLogin) {
            _eventChannel.send(UiEvent.NavigateTo(HomeTargets.GreetingAutoLoginBlocked.route))
        } else {
            _eventChannel.send(UiEvent.NavigateTo(HomeTargets.GreetingBlocked.route))
        }
    }

    /**
     * A non-master user waits for the profile, which can lead to the empty profile screen; a
     * master user gets a profile fetch started in its own IO scope, not tied to this view model
     * and not awaited, and navigates at once.
     */
    suspend fun navigateAfterLoading(isMaster: Boolean, isShowWhatsNewScreen: Boolean) {
        if (!isMaster) {
            loadProfile(attempted, isShowWhatsNewScreen)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            appLoadingUseCase.getProfile()
        }
        navigateToScreen(attempted, isShowWhatsNewScreen)
    }

    /**
     * Every step below that reaches a destination sends exactly one navigation or error event; the
     * other paths end through return@launch.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Marks the metric and AppState flags first so that the requests below already see a fresh
        // sign-out state.
        ClientErrorReportingHelper.updateMetric("home_load_after_autologin")
        AppState.isComingFromGreetingScreen = true
        AppState.resetSignOutState()
        checkAppRating()
        // Fire-and-forget, like the rating check, so neither delays the load.
        clearSelfSetupState()
        CMAAnalytics.logEvent("AppLoadingViewModel", "onCreate")
        _uiState.value = uiState.value.copy()

        // Config is fetched only on an attempted start, and always before initialize. The login
        // coroutine below waits for it before it reads the What's New set from the config.
        val configFetch = viewModelScope.async(Dispatchers.IO) {
            // When the start was not attempted this completes at once without a config request, so
            // both awaits on it return immediately.
            if (getAttempted()) {
                splashUseCase.getConfig()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            configFetch.await()
            // initialize runs on IO after the config fetch, even when no config was requested.
            appLoadingUseCase.initialize(getApplication<Application>())
        }
        viewModelScope.launch(Dispatchers.IO) {
            // These three preference flags are reset before any request so a failure below sets
            // them anew.
            preferenceStorage.isMauiAPIFailed(false)
            preferenceStorage.enableAppRestart(false)
            preferenceStorage.isGoogleAdEnabled(false)
            try {
                clearApiError("get_list_payments")
                // Login and device registration run at the same time; awaitAll throws if either
                // throws, which the catch below turns into the loading error route.
                val loginDeferred = async { loginWithCachedCredentials() }
                val billpayDeferred = async { appLoadingUseCase.registerDevice("APP LOADING") }
                val (loginResult, billAccountResult) = awaitAll(loginDeferred, billpayDeferred)
                // Both results must be Success; any other mix goes to the else branch.
                if (loginResult is Resource.Success && billAccountResult is Resource.Success) {
                    Timber.tag("Whatsnew").i("ON_START")
                    var whatsNewSetId = 0
                    var whatsNewDeferred: Deferred<Resource<*>>? = null
                    configFetch.await()
                    if (ConfigState.whatsnewData1 != null) {
                        try {
                            // A non-numeric set is caught and logged, leaving the id at 0 and no
                            // settings request, so What's New is not shown.
                            whatsNewSetId = ConfigState.whatsnewData1?.set?.let { Integer.parseInt(it) } ?: 0
                            Timber.tag("Whatsnew")
                                .i("ON_START, whatsNewSetId : %s", whatsNewSetId)
                            // Settings are requested only when the config lists features; with
                            // none, whatsNewResult stays null and isWhatsNewFound returns false.
                            if (!ConfigState.whatsnewData1?.features.isNullOrEmpty()) {
                                whatsNewDeferred = async { appLoadingUseCase.getSettings() }
                            }
                        } catch (e: Exception) {
                            CMAAnalytics.logException(e)
                        }
                    }

                    // The account load starts before the customer lookup is awaited, so the two
                    // overlap.
                    val accountDeferred = async { appLoadingUseCase.loadApp("APP LOADING") }
                    val customerResult = async { fetchCustomerTenure() }.await()
                    // Account name shared with the follow-up requests
                    var acName = ""
                    if (customerResult is Resource.Success) {
                        // customerResult holds a String here, so toString gives the account name.
                        acName = customerResult.data.toString()
                        // Not awaited here, but it stays a child of this coroutine.
                        // It waits for the account, whose billPayEnable refreshBillList reads.
                        async { accountDeferred.await(); refreshBillList(acName) }
                    }
                    // Started now so it overlaps the account load; with an empty name it returns
                    // Error at once.
                    val billAccountDeferred = async { fetchBillAccount(acName, true) }

                    // Returning here ends the main path, but children already started keep running
                    // and this coroutine completes only after them.
                    if (accountDeferred.await() !is Resource.Success) {
                        if (AppState.isLoadingScreenFailForBusiness) {
                            // The business case sets the state and shows an error instead of
                            // navigating; other account failures are flagged and logged and go to
                            // the loading error screen.
                            _uiState.value = uiState.value.copy(true, false)
                            _eventChannel.send(UiEvent.ShowError("Business error"))
                            return@launch
                        }
                        AppState.isLoadingScreenFail = true
                        appLoadingUseCase.logClientMetricLoginDifficulties()
                        _eventChannel.send(UiEvent.NavigateTo(HomeTargets.LoadingError.route))
                        return@launch
                    }

                    // Not awaited; account details load alongside the rest.
                    async { appLoadingUseCase.fetchAccountDetails(acName) }
                    val accountData = accountDeferred.await().data
                    // Extender nodes are requested only when the loaded account reports an
                    // extender.
                    if (accountData != null && accountData.isExtenderAvailable()) {
                        async { householdUseCase.getNodes() }
                    }
                    // Cards stored for clearing are sent and awaited before billing continues, and
                    // only when there are any.
                    val cards = db.cardsTobeCleared()
                    if (cards.isNotEmpty()) {
                        updateSpotlightCards(cards)
                    }
                    // The bill activity result is needed before the billing refresh starts and for
                    // the navigation choice below.
                    val billAccountActivityResult = billAccountDeferred.await()
                    val billingDeferred = async { refreshBillingData(acName) }
                    // Awaited inline; its failure is handled like a failed account load.
                    val householdResult = householdUseCase.getUserAccount()
                    if (householdResult !is Resource.Success) {
                        AppState.isLoadingScreenFail = true
                        appLoadingUseCase.logClientMetricLoginDifficulties()
                        _eventChannel.send(UiEvent.NavigateTo(HomeTargets.LoadingError.route))
                        return@launch
                    }
                    val whatsNewResult = whatsNewDeferred?.await()

                    // A set id of 0 means no usable What's New config, so the screen is not shown
                    // whatever the settings say.
                    val isShowWhatsNewScreen = if (whatsNewSetId > 0) {
                        isWhatsNewFound(whatsNewResult, whatsNewSetId)
                    } else {
                        false
                    }
                    Timber.tag("Whatsnew")
                        .i("ON_START, isShowWhatsNewScreen : %s", isShowWhatsNewScreen)
                    Constants.FIRST_ATTEMPT = !getAttempted()
                    // A missing household model falls back to the default MyAccountModel isMaster
                    // value.
                    setMaster(householdResult.data?.isMaster ?: MyAccountModel().isMaster)
                    // Stored as the negation of the master flag just set.
                    AppState.isFirstUserExperience = !getFirstUserExperience()
                    BillPayFormatter.logBillPayState(
                        billAccountActivityResult.data,
                        billingDeferred.await()?.data?.billAccount
                    )
                    // A failed bill activity request does not block the user; navigation proceeds
                    // as usual.
                    if (billAccountActivityResult !is Resource.Success) {
                        navigateAfterLoading(getFirstUserExperience(), isShowWhatsNewScreen)
                        return@launch
                    }
                    // getDeauthStatus sends the blocked greeting route itself when deauthorized
                    // and returns true, so navigation here runs only when it returned false.
                    if (!getDeauthStatus(billAccountActivityResult.data?.deauthStatus)) {
                        navigateAfterLoading(getFirstUserExperience(), isShowWhatsNewScreen)
                    }
                } else {
                    // Only the exact message from loginWithCachedCredentials counts; a failed
                    // registration with a good login, or a login server error, is flagged as a
                    // loading failure, and all of them reach the loading error route.
                    val isNoCachedCredentials =
                        (loginResult as? Resource.Error<*>)?.message == "No cached credentials"
                    if (!isNoCachedCredentials) {
                        AppState.isLoadingScreenFail = true
                        appLoadingUseCase.logClientMetricLoginDifficulties()
                    }
                    _eventChannel.send(UiEvent.NavigateTo(HomeTargets.LoadingError.route))
                }
            } catch (e: Exception) {
                // Every exception is logged, but cancellation is rethrown so the coroutine still
                // ends as cancelled instead of navigating.
                CMAAnalytics.logException(e)
                if (e is CancellationException) throw e
                AppState.isLoadingScreenFail = true
                _eventChannel.send(UiEvent.NavigateTo(HomeTargets.LoadingError.route))
            }
        }
    }

    suspend fun loginWithCachedCredentials(): Resource<Unit> {
        // 1. Prefer token; 2. else fall back to userName + password; 3. error otherwise
        val mauiToken = preferenceStorage.mauiToken.first()
        if (mauiToken.isNotEmpty()) {
            // The token path stores the eoid taken from the token and makes no network call.
            preferenceStorage.setEoid(BillPayFormatter.getEoidFromToken(mauiToken))
            return Resource.Success(Unit)
        }
        if (preferenceStorage.userName.first().isNullOrEmpty() ||
            preferenceStorage.passWord.first().isNullOrEmpty()
        ) {
            return Resource.Error("No cached credentials")
        }

        // Both values were checked as non-empty above, so the empty-string defaults are not
        // expected to apply.
        val userName = preferenceStorage.userName.first() ?: ""
        val passWord = preferenceStorage.passWord.first() ?: ""
        val ggi = resources.getString(R.string.cmaggi)
        // Fetches the billing (MAUI) token with the stored credentials; the callback runs before
        // the request and clears the old token.
        val loginResponse = loginUseCase.fetchMauiToken(userName, passWord, ggi) {
            viewModelScope.launch {
                preferenceStorage.setMauiToken("")
            }
        }

        // Any non-success is reported as "Server Error", which onCreate treats as a real failure
        // rather than missing credentials.
        return if (loginResponse is Resource.Success<*>) {
            Resource.Success(Unit)
        } else {
            Resource.Error("Server Error")
        }
    }

    /**
     * Sends EmptyProfile only when the profile loads and is empty; a failed profile request still
     * navigates normally.
     */
    suspend fun loadProfile(
        autoLogin: Boolean,
        isShowWhatsNewScreen: Boolean
    ) {
        val getProfileResource = appLoadingUseCase.getProfile()
        if (getProfileResource is Resource.Success<*>) {
            val getProfileResponse: GetProfileResponse? = getProfileResource.data as? GetProfileResponse
            // Null data is judged by a default GetProfileResponse, so it is empty or not exactly
            // as a fresh instance would be.
            val isEmpty = getProfileResponse?.isEmpty() ?: GetProfileResponse().isEmpty()
            if (isEmpty) {
                _eventChannel.send(UiEvent.NavigateTo(HomeTargets.EmptyProfile.route))
            } else {
                navigateToScreen(autoLogin, isShowWhatsNewScreen)
            }
        } else {
            navigateToScreen(autoLogin, isShowWhatsNewScreen)
        }
    }

    /**
     * True only for the exact state "DE_AUTH_STATE_DEAUTH"; null or any other value gives false,
     * and a true result means the blocked route has already been sent.
     */
    suspend fun getDeauthStatus(
        deauthStatus: DeauthStatus?
    ): Boolean {
        var isDeauthorized = false
        if (deauthStatus != null) {
            if (deauthStatus.deauthState == "DE_AUTH_STATE_DEAUTH") {
                isDeauthorized = true
                emitNavigationEvent()
            } else {
                isDeauthorized = false
            }
        }
        return isDeauthorized
    }

    /**
     * Fire-and-forget on the IO scope; onCreate does not wait for the database to clear.
     */
    fun clearSelfSetupState(){
        getIoScope().launch{
            db.clearSelfSetupState()
        }
    }

    /** The loading screen's state, read by the greeting. */
    val loadingState: State<ApploadingState> get() = uiState

    /** The same event stream the loading screen collects. */
    @JvmName("eventFlowOf")
    fun getEventFlow() = eventFlow

    /**
     * Both flags must be true for observeLifecycle to register this view model; otherwise the
     * owner's creation starts no load.
     */
    private var localMode = false
    private var greetingVisible = false

    /**
     * In local mode the greeting itself runs the load (this view model observes its lifecycle);
     * otherwise the app loading screen that follows the greeting does.
     */
    fun setLocalMode(isLocal: Boolean) {
        localMode = isLocal
    }

    fun setGreetingVisible(visible: Boolean) {
        greetingVisible = visible
    }

    fun observeLifecycle(owner: LifecycleOwner) {
        if (localMode && greetingVisible) observe(owner)
    }

    /**
     * Removes the observer whatever the local mode and visibility flags say.
     */
    fun removeLifecycleObserver(owner: LifecycleOwner) = removeObserver(owner)

    fun observe(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    fun removeObserver(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    fun logSplashDuration(startTime: String, endTime: String) {
        // The difference comes from AppUtil.getTimeDifference on the two strings and is logged as
        // milliseconds.
        CMAAnalytics.logEvent("AppLoadingViewModel", "splash duration ${AppUtil.getTimeDifference(startTime, endTime)} ms")
    }

    /** Signs out: clears the stored session and the in-memory state. */
    fun logout() = logoutAll()
}
