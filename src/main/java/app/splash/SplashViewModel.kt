package app.splash

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextStyle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.GreetingSession
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Theme
import app.ui.UiEvent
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

class SplashViewModel(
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

    var iconRes: Int = 2131231252

    var imageRes: Int = app.R.drawable.img_splash_image

    var restoreTimestamp: Long = ColorPalette.errorFixed

    /**
     * AFTERNOON and EVENING get their own text; every other part of the day, including MORNING,
     * uses the morning text.
     */
    var titleRes: Int = when (GreetingSession.timeOfDay) {
        GreetingSession.DayPart.AFTERNOON -> app.R.string.afternoon_title
        GreetingSession.DayPart.EVENING -> app.R.string.evening_title
        else -> app.R.string.morning_title
    }

    var subtitleRes: Int = when (GreetingSession.timeOfDay) {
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
            DateNTimeUtil.checkserviceRestorationHours(preferenceStorage.serviceRestoreTimeStamp.first())

        val window = ConfigState.getConfigItemByKey("service_restoration_window")
        // An empty config value falls back to "3600"; a non-numeric value makes toLong() throw
        // NumberFormatException.
        val maxWindowSeconds = window.ifEmpty { "3600" }
        val maxWindowHours = DateNTimeUtil.checkserviceRestorationTime(maxWindowSeconds.toLong())


        // Reaching the window exactly counts as expired.
        if (hoursPassed >= maxWindowHours)
            return false

        val minutesPassed =
            DateNTimeUtil.isserviceRestorationMinutes(preferenceStorage.serviceRestoreTimeStamp.first())
        return minutesPassed > 1L
    }

    suspend fun navigateToCreateOptimumId() {
        eventChannel.send(UiEvent.NavigateTo(NavRoute.SplashToCreateOptimumIdScreen.route))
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
            if (dbDataStore.selfSetupState != null) {
                val selfSetupState = dbDataStore.selfSetupState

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
        CoroutineScope(Dispatchers.IO).launch {
            // Only a Success result changes the fields below; Loading and Error keep the defaults
            // set at construction.
            when (val response = splashUseCase.getConfig()) {
                is Resource.Loading -> response.isLoading
                is Resource.Success -> {
                    CMAAnalytics.logEvent(TAG, "splashTextStyle ${GreetingSession.timeOfDay}")

                    splashFont = when (GreetingSession.timeOfDay) {
                        GreetingSession.DayPart.EVENING -> Theme.body
                        else -> Theme.headline
                    }

                    backgroundRes = when (GreetingSession.timeOfDay) {
                        GreetingSession.DayPart.EVENING -> app.R.drawable.img_splash_bg
                        else -> 2131231252
                    }
                    // Unlike the initial value, MORNING is named here, but any other part of the
                    // day still gets the morning title.
                    titleRes = when (GreetingSession.timeOfDay) {
                        GreetingSession.DayPart.EVENING -> app.R.string.evening_title
                        GreetingSession.DayPart.MORNING -> app.R.string.morning_title
                        GreetingSession.DayPart.AFTERNOON -> app.R.string.afternoon_title
                        else -> app.R.string.morning_title
                    }
                    subtitleRes = when (GreetingSession.timeOfDay) {
                        GreetingSession.DayPart.EVENING -> app.R.string.evening_subtitle
                        GreetingSession.DayPart.MORNING -> app.R.string.morning_subtitle

                        GreetingSession.DayPart.AFTERNOON -> app.R.string.afternoon_subtitle

                        else -> app.R.string.morning_subtitle
                    }

                    logoRes = when (GreetingSession.timeOfDay) {
                        GreetingSession.DayPart.EVENING -> app.R.drawable.ic_logo_grey
                        else -> app.R.drawable.ic_logo_description
                    }


                    iconRes = when (GreetingSession.timeOfDay) {
                        GreetingSession.DayPart.EVENING -> app.R.drawable.img_splash_bg
                        else -> 2131231252
                    }


                    imageRes = when (GreetingSession.timeOfDay) {
                        GreetingSession.DayPart.EVENING -> app.R.drawable.img_splash_image
                        else -> 2131231250
                    }

                    restoreTimestamp = when (GreetingSession.timeOfDay) {
                        GreetingSession.DayPart.EVENING -> ColorPalette.errorFixed
                        else -> ColorPalette.onTertiary
                    }

                }
                is Resource.Error -> {}
            }
        }
    }

}
