/*
 * Turns the cached What's New config into screen state and sends navigation events when the user
 * picks a button. onRender builds the state once from the first feature and its buttons. onStart
 * runs only after registerLifecycleOwner adds this view model as an observer, and it fetches
 * account info in the background. updateSettings records the shown set through the use case, then
 * picks a route from the primary deeplink and the account's billPayEnable flag, so account info
 * should be loaded before a button is pressed. Screen state sits in Compose MutableState so each
 * assignment triggers recomposition, and navigation goes through a channel exposed as eventFlow.
 */
package app.whatsnew

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppLoadingUseCase
import app.navigation.NavRoute
import app.ui.UiEvent
import app.wifi.HomeUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.model.ButtonsItem
import com.zentano.cma.feature_auth.data.model.FeaturesItem
import com.zentano.cma.feature_auth.data.model.WhatsNewResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WhatsNewViewModel @Inject constructor(private val homeUseCase: HomeUseCase, val useCase: AppLoadingUseCase,
                        application: Application) : ScopedViewModel(application) {
    private val tag = "WhatsNewViewModel"
    /**
     * Nullable because it is assigned from buttons?.size. A feature without a buttons list makes
     * it null, and the later buttonCount!! then throws inside loadFeatureList's try.
     */
    private var buttonCount: Int? = 1
    private var buttonsEnabled = true
    private var dualButtons = false
    private var secondaryButtonPrimary = false
    private var primaryButtonPrimary = true
    private var buttons: List<ButtonsItem?>? = null
    private var features: List<FeaturesItem?>? = null
    private var primaryButtonText = "Okay"
    private var primaryDeeplink = ""
    private var secondaryButtonText = ""
    private var secondaryDeeplink = ""
    /**
     * Read once when the view model is built. A later reassignment of ConfigState.whatsnewData1 is
     * not seen by this instance.
     */
    private var whatsNewResponse: WhatsNewResponse? = ConfigState.whatsnewData1
    private val _uiState: MutableState<WhatsNewScreenState> = mutableStateOf(WhatsNewScreenState())
    var uiState: WhatsNewScreenState
        get() = _uiState.value
        set(value) {
            _uiState.value = value
        }
    /**
     * A default Channel has no buffer, so send suspends until a collector receives. With
     * receiveAsFlow, each event reaches only one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()
    private var pendingRoute = ""
    private val accountInfoState: MutableState<UserAccountInfo> = mutableStateOf(UserAccountInfo())
    var accountInfo : UserAccountInfo
        get() = accountInfoState.value
        set(value) { accountInfoState.value = value }

    /**
     * A successful fetch updates both the screen copy and the shared AppState. If data is null,
     * the last value cached in AppState is shown instead.
     */
    private fun loadUserAccountInfo() {
        CMAAnalytics.logEvent(tag, "getUserAccountInfo")

        viewModelScope.launch(Dispatchers.IO) {
            val getAccountInfo = homeUseCase.getUserAccountInfo()
            val data = getAccountInfo.data
            if (data != null) {
                accountInfo = data
                AppState.accountInfo = data
            } else {
                accountInfo = AppState.accountInfo
            }
        }
    }


    /**
     * Only the first feature is used. With one button, it becomes the primary. With two, the one
     * whose displayOrder is 1 becomes the primary and the other the secondary. For example,
     * [{order 2, "Later"}, {order 1, "Pay"}] gives primary "Pay" and secondary "Later". Any other
     * count keeps the defaults, such as the "Okay" text and a single button.
     */
    private fun populateButtonsAndFeatures() {
        buttons = features?.get(0)?.buttons
        buttonCount = buttons?.size
        CMAAnalytics.logEvent(tag, "getButtonList buttonSize - " + buttonCount)
        when (buttonCount) {
            1 -> {
                buttonsEnabled = true
                dualButtons = false
                // Calling toString on a null text gives the literal string "null", not an empty
                // string.
                primaryButtonText = buttons?.get(0)?.text.toString()
                primaryDeeplink = buttons?.get(0)?.deeplink.toString()
                // A missing isPrimary throws here, so no state is set and loadFeatureList logs the
                // exception.
                primaryButtonPrimary = buttons?.get(0)?.isPrimary!!
            }

            2 -> {
                buttonsEnabled = true
                dualButtons = true
                for (i in 0 until buttonCount!!) {
                    if (buttons?.get(i)?.displayOrder == 1) {
                        primaryButtonText = buttons?.get(i)?.text.toString()
                        primaryDeeplink = buttons?.get(i)?.deeplink.toString()
                        primaryButtonPrimary = buttons?.get(i)?.isPrimary!!
                    } else {
                        secondaryButtonText = buttons?.get(i)?.text.toString()
                        secondaryDeeplink = buttons?.get(i)?.deeplink.toString()
                        secondaryButtonPrimary = buttons?.get(i)?.isPrimary!!
                    }
                }
            }
        }

        val title = features?.get(0)?.headline.toString()
        val content = features?.get(0)?.content.toString()
        val intro = features?.get(0)?.intro ?: ""
        val outro = features?.get(0)?.outro ?: ""
        val bulletList = features?.get(0)?.bullets
        val deepLinkScreen = getDeepLinkScreen(primaryDeeplink)
        // With no secondary button, secondaryDeeplink stays empty, so this resolves to "home".
        val secondaryDeepLinkScreen = getDeepLinkScreen(secondaryDeeplink)
        // An image path ending in ".json" is flagged as a Lottie animation. A null image throws
        // through !! and is caught by the caller.
        val isLottieFile = features?.get(0)?.image?.endsWith(".json")!!
        val image = features?.get(0)?.image.toString()

        val loopAnimation = features?.get(0)?.loopAnimation ?: false

        // The arguments are positional, so their order must follow the WhatsNewScreenState
        // constructor parameters exactly.
        uiState = WhatsNewScreenState(
            title,
            content,
            primaryButtonText,
            secondaryButtonText,
            image,
            intro,
            outro,
            bulletList,
            isLottieFile,
            buttonsEnabled,
            dualButtons,
            deepLinkScreen,
            secondaryDeepLinkScreen,
            primaryButtonPrimary,
            secondaryButtonPrimary,
            buttonCount!!,
            loopAnimation
        )
    }

    private fun getDeepLinkScreen(deepLinkName: String): String {
        CMAAnalytics.logEvent(tag, "getDeepLinkScreen deepLinkName - " + deepLinkName)
        // Only "mybill" maps to the billing route. Every other value, including an empty string,
        // maps to "home".
        return if (deepLinkName == "mybill") NavRoute.WhatsNewToBillingScreen.route else "home"
    }

    /**
     * screenRoute is compared against "home", the value getDeepLinkScreen returns for any
     * non-billing link. skipAziggo picks the auto-login variant of the home route.
     */
    fun updateSettings(skipAziggo: Boolean, screenRoute: String) {
        CMAAnalytics.logEvent(tag, "updateSettings screenRoute - $screenRoute")
        getUiScope().launch {
            // If the response has no set, no settings request is made, but navigation still
            // happens.
            val set = whatsNewResponse?.set?.toRequestBody("text/plain; charset=utf-8".toMediaType())
            if (set != null) {
                useCase.updateSettings("whatsnew_last_seen_set", set)
            }
            if (screenRoute == "home") {
                if (skipAziggo) {
                    eventChannel.send(UiEvent.NavigateTo(NavRoute.GreetingToHomeScreenAutoLogin.route))
                } else {
                    eventChannel.send(UiEvent.NavigateTo(NavRoute.GreetingToHomeScreen.route))
                }
            } else if (primaryDeeplink == "mybill" && !accountInfo.billPayEnable){
                if (skipAziggo) {
                    eventChannel.send(UiEvent.NavigateTo(NavRoute.GreetingToHomeScreenAutoLogin.route))
                } else {
                     eventChannel.send(UiEvent.NavigateTo(NavRoute.GreetingToHomeScreen.route))
                }
            } else {
                eventChannel.send(UiEvent.NavigateTo(screenRoute))
            }
        }
    }

    /**
     * Empty or null features leave uiState at its default. Any exception while building the state
     * is logged and swallowed, so the screen keeps its earlier state.
     */
    fun loadFeatureList() {
        CMAAnalytics.logEvent(tag, "getFeatureList")
        features = whatsNewResponse?.features
        try {
            if (!features.isNullOrEmpty()) {
                populateButtonsAndFeatures()
            }

        } catch (e: Exception) {
            CMAAnalytics.logException(e)
        }

    }

    override fun onStart(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(tag, "onStart")
        viewModelScope.launch {
            loadUserAccountInfo()
        }
        super.onStart(owner)
    }


    private var featuresLoaded = false

    /** Builds the screen from the config's What's New features the first time the screen draws. */
    fun onRender() {
        // Recompositions call onRender repeatedly. This flag makes sure the state is built only on
        // the first call.
        if (featuresLoaded) return
        featuresLoaded = true
        loadFeatureList()
    }

    /**
     * Without this registration, onStart never fires and account info is not fetched. Pair it with
     * unregisterLifecycleOwner so the owner stops calling back.
     */
    fun registerLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    fun unregisterLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
