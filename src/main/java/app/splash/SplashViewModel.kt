package app.splash

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.GreetingSession
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Theme
import app.ui.UiEvent
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ssu.SetupFlowType
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ssu.presentation.OrderLookUpViewModel
import ssu.presentation.SelfSetupInstructionsViewModel

@HiltViewModel
class SplashViewModel @Inject constructor(
    application: Application,
    private val splashUseCase: GreetingSession,
    val preferenceStorage: PreferenceStorage,
    val dbDataStore: DbDataStore,
) : ScopedViewModel(application) {


    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var onNavigate: (String) -> Unit
    val isOffline = MutableStateFlow(false)
    private val isRefreshing = MutableStateFlow(false)
    val isErrorVisible = MutableStateFlow(false)

    var splashFont: TextStyle = Theme.body
    private var fallbackFont: TextStyle = Theme.caption

    var backgroundRes: Int = app.R.drawable.img_splash_bg

    var logoRes: Int = app.R.drawable.ic_logo_description

    var iconRes: Int = app.R.drawable.img_splash_bg_default

    var imageRes: Int = app.R.drawable.img_splash_image

    var restoreTimestamp: Color = ColorPalette.errorFixed

    /**
     * AFTERNOON and EVENING get their own text; every other part of the day, including MORNING,
     * uses the morning text.
     */
    var titleRes: Int = when (GreetingSession.getTimeOfDay()) {
        GreetingSession.DayPart.AFTERNOON -> app.R.string.afternoon_title
        GreetingSession.DayPart.EVENING -> app.R.string.evening_title
        else -> app.R.string.morning_title
    }

    var subtitleRes: Int = when (GreetingSession.getTimeOfDay()) {
        GreetingSession.DayPart.AFTERNOON -> app.R.string.afternoon_subtitle
        GreetingSession.DayPart.EVENING -> app.R.string.evening_subtitle
        else -> app.R.string.morning_subtitle
    }

    /**
     * Created with default capacity, so each send() suspends until a collector takes the event,
     * and receiveAsFlow() hands each event to only one collector.
     */
    private val eventChannel = Channel<UiEvent>()

    val eventFlow = eventChannel.receiveAsFlow()


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onStart(owner: LifecycleOwner) {
        // The self-setup state is requested before the superclass handles onStart.
        CMAAnalytics.logEvent(TAG, "onStart")
        fetchSelfSetupState()
        super.onStart(owner)
    }

    suspend fun loadSplashData() = splashUseCase.observeAccessToken()



    /**
     * Only this class can reassign these, while other classes can still read them.
     */
    var appNameRes = app.R.string.cma
        private set
    var descriptionRes = app.R.string.create_a_new_account_description
        private set
    var routeState = mutableStateOf(false)
        private set
    private var otherState = mutableStateOf(false)
    private val TAG = "SplashViewModel"

    val selfSetupVisible = MutableStateFlow<Boolean>(false)
    val activationVisible = MutableStateFlow<Boolean>(false)
    val ssidVisible = MutableStateFlow<Boolean>(false)
    val otherScreenVisible = MutableStateFlow<Boolean>(false)

    val routeText = mutableStateOf("")

    /**
     * Returns true only when a restore timestamp is stored, fewer hours than the configured window
     * have passed since it, and more than one minute has passed since it.
     */
    suspend fun shouldShowServiceRestore(): Boolean {
        // A stored value of 0 means no restore was recorded, so the window checks are skipped.
        if (preferenceStorage.serviceRestoreTimeStamp.first() == 0L)
            return false

        val hoursPassed =
            DateNTimeUtil.checkserviceRestorationHours(preferenceStorage.serviceRestoreTimeStamp.first() ?: 0L)

        val window = ConfigState.getConfigItemByKey("service_restoration_window")
        // An empty config value falls back to "3600"; a non-numeric value makes toLong() throw
        // NumberFormatException.
        val maxWindowSeconds = window.ifEmpty { "3600" }
        val maxWindowHours = DateNTimeUtil.checkserviceRestorationTime(maxWindowSeconds.toLong())


        // Reaching the window exactly counts as expired.
        if (hoursPassed >= maxWindowHours)
            return false

        val minutesPassed =
            DateNTimeUtil.isserviceRestorationMinutes(preferenceStorage.serviceRestoreTimeStamp.first() ?: 0L)
        return minutesPassed > 1L
    }

    suspend fun navigateToCreateOptimumId() {
        eventChannel.send(UiEvent.NavigateTo(NavRoute.SplashToCreateServiceIdScreen.route))
    }

    suspend fun navigateToNewLogin() {
        eventChannel.send(UiEvent.NavigateTo(NavRoute.SplashToNewLoginScreen.route))
    }

    suspend fun navigateToMidSetup() {
        eventChannel.send(UiEvent.NavigateTo(NavRoute.SplashScreenToMidSetupScreen.route))
    }

    suspend fun navigateToSelfSetUp() {
        eventChannel.send(UiEvent.NavigateTo(NavRoute.SplashToSelfSetUpScreen.route))
    }

    suspend fun navigateToTooEarly() {
        eventChannel.send(UiEvent.NavigateTo(NavRoute.SplashToTooEarlyScreen.route))
    }

    suspend fun navigateToRestoringWindow() {
        eventChannel.send(UiEvent.NavigateTo(NavRoute.SplashToRestoringWindowScreen.route))
    }

    fun showRetry() {
        isErrorVisible.value = true
    }

    fun showOffline() {
        isOffline.value = true
    }

    private fun fetchSelfSetupState() {

        // At most one of the four visibility flags ends up true, because each compares the same
        // single flowType, and each also needs a non-empty route.
        viewModelScope.launch(Dispatchers.IO) {
            // When no state is stored, the flags and routeText keep their previous values.
            if (dbDataStore.getSelfSetupState() != null) {
                val selfSetupState = dbDataStore.getSelfSetupState()

                val routeIsNotEmpty = selfSetupState?.route?.isNotEmpty() == true

                selfSetupVisible.value =
                    (selfSetupState?.flowType == SetupFlowType.SELF_SETUP) && routeIsNotEmpty
                activationVisible.value =
                    (selfSetupState?.flowType == SetupFlowType.ACTIVATION) && routeIsNotEmpty
                ssidVisible.value = (selfSetupState?.flowType == SetupFlowType.SSID) && routeIsNotEmpty
                otherScreenVisible.value =
                    if (selfSetupState?.flowType == SetupFlowType.OTHER_SCREEN && routeIsNotEmpty) true
                    else false

                // Set even when the flags stay false; a null route becomes an empty string.
                routeText.value = selfSetupState?.route ?: ""

            }
        }
    }

    // Picks fonts, images, texts and colours for the current part of the day once the config is loaded
    fun applySplashStyle() {
        viewModelScope.launch {
            // Only a Success result changes the fields below; Loading and Error keep the defaults
            // set at construction.
            when (val response = withContext(Dispatchers.IO) { splashUseCase.getConfig() }) {
                is Resource.Loading -> response.isLoading
                is Resource.Success -> {
                    CMAAnalytics.logEvent(TAG, "splashTextStyle ${GreetingSession.getTimeOfDay()}")

                    splashFont = when (GreetingSession.getTimeOfDay()) {
                        GreetingSession.DayPart.EVENING -> Theme.body
                        else -> Theme.headline
                    }

                    backgroundRes = when (GreetingSession.getTimeOfDay()) {
                        GreetingSession.DayPart.EVENING -> app.R.drawable.img_splash_bg
                        else -> app.R.drawable.img_splash_bg_default
                    }
                    // Unlike the initial value, MORNING is named here, but any other part of the
                    // day still gets the morning title.
                    titleRes = when (GreetingSession.getTimeOfDay()) {
                        GreetingSession.DayPart.EVENING -> app.R.string.evening_title
                        GreetingSession.DayPart.MORNING -> app.R.string.morning_title
                        GreetingSession.DayPart.AFTERNOON -> app.R.string.afternoon_title
                        else -> app.R.string.morning_title
                    }
                    subtitleRes = when (GreetingSession.getTimeOfDay()) {
                        GreetingSession.DayPart.EVENING -> app.R.string.evening_subtitle
                        GreetingSession.DayPart.MORNING -> app.R.string.morning_subtitle

                        GreetingSession.DayPart.AFTERNOON -> app.R.string.afternoon_subtitle

                        else -> app.R.string.morning_subtitle
                    }

                    logoRes = when (GreetingSession.getTimeOfDay()) {
                        GreetingSession.DayPart.EVENING -> app.R.drawable.ic_logo_grey
                        else -> app.R.drawable.ic_logo_description
                    }


                    iconRes = when (GreetingSession.getTimeOfDay()) {
                        GreetingSession.DayPart.EVENING -> app.R.drawable.img_splash_bg
                        else -> app.R.drawable.img_splash_bg_default
                    }


                    imageRes = when (GreetingSession.getTimeOfDay()) {
                        GreetingSession.DayPart.EVENING -> app.R.drawable.img_splash_image
                        else -> app.R.drawable.img_splash_image_default
                    }

                    restoreTimestamp = when (GreetingSession.getTimeOfDay()) {
                        GreetingSession.DayPart.EVENING -> ColorPalette.errorFixed
                        else -> ColorPalette.onTertiary
                    }

                }
                is Resource.Error -> {}
            }
        }
    }


    /**
     * Where the splash sends the user: a signed-in user to the greeting, a signed-out user with a
     * self-setup in progress (or opened by a self-setup deep link) to the order look-up handled by [getDeviceMode],
     * anyone else to sign-in.
     */
    enum class StartMode { GREETING, SELF_SETUP, LOGIN, RESTORING_WINDOW }

    private val startMode = CompletableDeferred<StartMode>()
    private val setupComplete = CompletableDeferred<Boolean>()
    private val _setupFlow = MutableSharedFlow<Boolean>(replay = 1)

    /** Emits once the start decision is made for a signed-in user whose greeting can show. */
    val setupFlow: Flow<Boolean> = _setupFlow.asSharedFlow()

    /** Emits the greeting text once for each collector. */
    val greetingFlow: Flow<String> = flow { emit(greetingText) }

    val greetingText: String
        get() = getApplication<Application>().getString(titleRes)

    val splashAnimationRes: Int = app.R.raw.greeting
    val logoAnimationRes: Int = app.R.raw.welcome_loading
    val loaderAnimationRes: Int = app.R.raw.loader

    /** True while the start destination is still being worked out. */
    val isLoading: State<Boolean> get() = loadingState
    private val loadingState: MutableState<Boolean> = mutableStateOf(true)

    private var greetingShownAt = 0L

    /** Where the greeting goes on to: app loading after the splash, or after sign-in. */
    private var greetingNextRoute = NavRoute.GreetingToAppLoadingScreen.route

    @JvmName("setOnNavigateCallback")
    fun setOnNavigate(onNavigate: (String) -> Unit) {
        this.onNavigate = onNavigate
    }

    fun registerLifecycleOwner(owner: LifecycleOwner) {
        greetingShownAt = System.currentTimeMillis()
        owner.lifecycle.addObserver(this)
    }

    fun unregisterLifecycleOwner(owner: LifecycleOwner) = removeObserver(owner)

    fun removeObserver(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    fun getErrorVisible(): Flow<Boolean> = isErrorVisible

    fun getMessageRes(): Int = subtitleRes

    fun onLogoSlideIn(scale: Float) {
        AppState.logoScale = scale
        applySplashStyle()
    }

    /** Route ids are kept while no self-setup is stored on the device (nothing to resume). */
    fun isDeviceReady(activationCode: String?): Boolean = activationCode.isNullOrEmpty()

    /**
     * Listens for this view model's navigation events and decides the start destination: the
     * service-restoring window, the greeting for a signed-in user, the order look-up for a
     * signed-out user in the middle of self-setup, else the new sign-in screen.
     */
    suspend fun checkStartDestination(onNavigate: (String) -> Unit) = coroutineScope {
        setOnNavigate(onNavigate)
        launch { observeEvents(this@SplashViewModel, onNavigate) }
        val mode = when {
            shouldShowServiceRestore() -> StartMode.RESTORING_WINDOW
            !loadSplashData().first() -> StartMode.GREETING
            !setupComplete.await() -> StartMode.SELF_SETUP
            else -> StartMode.LOGIN
        }
        CMAAnalytics.logEvent(TAG, "startDestination $mode")
        startMode.complete(mode)
        loadingState.value = false
        when (mode) {
            StartMode.RESTORING_WINDOW -> navigateToRestoringWindow()
            StartMode.GREETING -> {
                greetingNextRoute = NavRoute.SplashToAppLoadingScreen.route
                setupComplete.await()
                _setupFlow.emit(true)
            }
            StartMode.LOGIN -> navigateToNewLogin()
            StartMode.SELF_SETUP -> Unit
        }
    }

    /**
     * True when no self-setup screen is stored to resume and no self install is running. A signed-out user who opened
     * the app by a self-setup deep link goes on to self-setup too.
     */
    suspend fun isSetupComplete(sharedViewModel: OrderLookUpViewModel): Boolean {
        val storedRoute = withContext(Dispatchers.IO) { dbDataStore.getSelfSetupState()?.route }
        val complete = storedRoute.isNullOrEmpty() && !sharedViewModel.isSelfInstall.value
        setupComplete.complete(complete && !sharedViewModel.isDeepLinkFlow())
        return complete
    }

    /**
     * For a signed-out user in the middle of self-setup: looks the order up again from the stored
     * activation code (or the client state when there is none) and routes on its result (or on the deep link's).
     */
    suspend fun getDeviceMode(
        sharedViewModel: OrderLookUpViewModel,
        selfSetupViewModel: SelfSetupInstructionsViewModel,
        navController: NavHostController,
        deviceMode: String?,
        onNavigate: (String) -> Unit
    ) {
        if (startMode.await() != StartMode.SELF_SETUP) return
        coroutineScope {
            val lockState = mutableStateOf(false)
            val routeNameState = mutableStateOf(NavRoute.StartToSplashScreen.route)
            launch {
                observeScreenState(
                    sharedViewModel, this@SplashViewModel, onNavigate, selfSetupViewModel,
                    navController, lockState, routeNameState
                )
            }
            // a deep link's look-up is already under way (MainActivity.handleIntentData) and its result is routed by
            // observeScreenState: the client state (checkFirstLaunch) is not looked at then
            if (sharedViewModel.isDeepLinkFlow()) return@coroutineScope
            launch { checkActivation(sharedViewModel, this@SplashViewModel, lockState) }
            selfSetupViewModel.syncSelfSetupState()
            val activationCode = deviceMode ?: withContext(Dispatchers.IO) { dbDataStore.getActivationCode() }
            if (activationCode.isNullOrEmpty()) {
                sharedViewModel.refreshClientState()
            } else {
                sharedViewModel.submitActivationCode(activationCode)
            }
        }
    }

    /** Shows the greeting for at least [GREETING_MIN_DURATION] ms, then goes on to app loading. */
    suspend fun navigateNext(onNavigate: (String) -> Unit) {
        val shownFor = System.currentTimeMillis() - greetingShownAt
        if (shownFor < GREETING_MIN_DURATION) delay(GREETING_MIN_DURATION - shownFor)
        // After a failed load the greeting does not start it again: the user signs in anew.
        if (AppState.isLoadingScreenFail) {
            AppState.isLoadingScreenFail = false
            onNavigate(NavRoute.GreetingToLoginScreen.route)
            return
        }
        onNavigate(greetingNextRoute)
    }

    /** The order belongs to a user who already has an ID: sign in. */
    suspend fun handleOptimumIdUser() = navigateToNewLogin()

    /** A self-setup flow was left part way: resume it. */
    suspend fun handleFlashCodeFlow() = navigateToMidSetup()

    /** The order is activated: the user creates an ID next. */
    suspend fun handleActivatedOrder() = navigateToCreateOptimumId()

    /** The equipment has not arrived yet. */
    suspend fun handleUndeliveredOrder() = navigateToTooEarly()

    /** The equipment has arrived: start self-setup. */
    suspend fun handleDeliveredOrder() = navigateToSelfSetUp()

    private companion object {
        const val GREETING_MIN_DURATION = 3500L
    }
}
