/*
 * Builds the text, images, progress and actions for each step of a linear self-setup instruction
 * flow and tracks where the user is in it. showScreen turns a screen name into one complete
 * SelfSetupInstructionsScreenState and stores it in Compose state, which the UI reads through
 * getScreenState. syncSelfSetupState copies the persisted self-setup record from DbDataStore into
 * a hot StateFlow, and updateSelfSetupScreen writes the current screen's texts back under the
 * activation code. Because updateSelfSetupScreen reads getScreenState, it should follow the
 * showScreen call for the same screen. The additional-hint flag is read only while the start
 * screen is being built, so it must be set before that showScreen call.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import android.app.Application
import app.ssu.ui.ScreenType
import app.ssu.ui.SelfSetupInstructionsScreenState
import app.ssu.ui.SetupResourceResolver
import app.ui.template.ImageDisplayStyle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ssu.SelfSetupStateItemHolder
import com.zentano.cma.core.data.local.model.ssu.SetupFlowType
import com.zentano.cma.core.presentation.ScopedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies the Application, the preference storage and the database store. All screen data is
 * kept in Compose mutable state or a StateFlow, so the UI observes changes instead of pulling
 * them.
 */
@HiltViewModel
class SelfSetupInstructionsViewModel @Inject constructor(
    application: Application,
    private val preferenceStorage: PreferenceStorage,
    private val dbDataStore: DbDataStore
) : ScopedViewModel(application) {
    /**
     * Represents the screen steps
     * To handle which screen needs to be shown
     */
    private val screenState = mutableStateOf(SelfSetupInstructionsScreenState())

    /**
     * Store the SelfSetupState on a StateFlow.
     * Keep in mind this Flow is hot (always has a value)
     */
    private val selfSetupStateFlow = MutableStateFlow(SelfSetupStateItemHolder())

    /**
     * The channel has no explicit capacity, so it is a rendezvous channel. receiveAsFlow hands
     * each event to a single collector, unlike a StateFlow, which replays its latest value to
     * every collector.
     */
    private val eventChannel = Channel<app.ssu.ui.NavigationEvent>()
    private val events = eventChannel.receiveAsFlow()

    /**
     * isReady is only stored and read through its getter and setter. showAdditionalHint changes
     * the secondary text of the start screen, but only at the moment showScreen builds that
     * screen.
     */
    private val isReady = mutableStateOf(false)
    private val showAdditionalHint = mutableStateOf(false)

    /**
     * Falls back to 15 when the configuration chain yields null, for example before any setup
     * configuration has been loaded. The result is used only as a format argument for the internet
     * setup start screen text.
     */
    private fun getGatewayInstallMinutes(): Int {
        return ConfigState.ssuConfigData?.gwInstallTime ?: 15
    }

    /**
     * showScreen
     * Set the screen state based on the type passed
     *
     * @param screenName
     * @param startScreenPrimaryText
     */
    fun showScreen(
        screenName: String,
        startScreenPrimaryText: String,
        estimatedSetupTime: Int,
        internetSpeed: String,
        gatewayModel: String
    ) {
        // A new resolver is created on each call, and strings come from the application's
        // resources. The texts therefore follow the application's locale, not an activity's.
        val setupResourceResolver = SetupResourceResolver()
        val resources = getApplication<Application>().resources
        // The name is upper-cased before the lookup, so "locate_coax_outlet_screen" resolves to
        // LOCATE_COAX_OUTLET_SCREEN. A name that matches no constant makes valueOf throw
        // IllegalArgumentException, and nothing here catches it. This when is an expression with
        // no else, so it must cover every ScreenType constant, and adding a constant requires a
        // new branch.
        val screenState = when (ScreenType.valueOf(screenName.uppercase())) {
            // The start screen hides both progress indicators and the top bar, and asks for
            // permissions when it is mounted. Its secondary text is the estimated-time sentence, a
            // space, then the hint or "". When the hint is off, the text therefore ends with a
            // trailing space.
            ScreenType.SELF_SETUP_START_SCREEN -> SelfSetupInstructionsScreenState(
                showInternetProgress = false,
                showGatewayProgress = false,
                showTopBar = false,
                headerImage = setupResourceResolver.getScreenImageResId(
                    screen = ScreenType.SELF_SETUP_START_SCREEN,
                    gatewayModel = gatewayModel,
                ),
                headerImageUrl = "temporary image",
                headerImageStyle = ImageDisplayStyle.RECTANGLE,
                showStartButton = true,
                primaryText = startScreenPrimaryText,
                secondaryText = "${
                    resources.getString(
                        R.string.self_setup_start_screen_secondary_text,
                        estimatedSetupTime,
                    )
                } ${if (getShowAdditionalHint()) resources.getString(R.string.start_screen_additional_hint) else ""}",
                bottomLinkText = resources.getString(R.string.internet_set_up),
                bottomLinkAction = app.ssu.ui.NavigationEvent.NavigateToScreen(ScreenType.INTERNET_SETUP_START_SCREEN),
                primaryButtonText = "",
                shouldRequestPermissionsOnMount = true
            )
            // Progress advances in sixteenths: 0.0625 is 1/16, and the later steps reach 2/16,
            // 3/16, 4/16 and 5/16. The primary text is formatted with internetSpeed and the
            // secondary text with the gateway install minutes. The bottom link leads to the
            // unboxing screen.
            ScreenType.INTERNET_SETUP_START_SCREEN -> SelfSetupInstructionsScreenState(
                showInternetProgress = true,
                showGatewayProgress = true,
                selfSetupProgress = 0.0625F,
                showTopBar = true,
                showBulletPoints = false,
                headerImage = setupResourceResolver.getScreenImageResId(
                    screen = ScreenType.INTERNET_SETUP_START_SCREEN,
                    gatewayModel = gatewayModel,
                ),
                headerImageUrl = "temporary image",
                headerImageStyle = ImageDisplayStyle.RECTANGLE,
                showStartButton = true,
                primaryText = resources.getString(
                    R.string.internet_set_up_start_screen_primary_text,
                    internetSpeed
                ),
                secondaryText = resources.getString(
                    R.string.internet_set_up_start_screen_secondary_text,
                    getGatewayInstallMinutes()
                ),
                bottomLinkText = resources.getString(R.string.button_continue),
                bottomLinkAction = app.ssu.ui.NavigationEvent.NavigateToScreen(
                    ScreenType.UNBOXING_INTERNET_EQUIPMENT_SCREEN
                ),
                primaryButtonText = ""
            )
            // Unboxing keeps the same 0.0625 progress as the previous step, so the bar does not
            // move between these two screens. From this step on, header images use the rounded
            // rectangle style and the start button is hidden.
            ScreenType.UNBOXING_INTERNET_EQUIPMENT_SCREEN -> SelfSetupInstructionsScreenState(
                showInternetProgress = true,
                showGatewayProgress = true,
                selfSetupProgress = 0.0625F,
                showTopBar = true,
                showBulletPoints = false,
                headerImage = setupResourceResolver.getScreenImageResId(
                    screen = ScreenType.UNBOXING_INTERNET_EQUIPMENT_SCREEN,
                    gatewayModel = gatewayModel,
                ),
                headerImageUrl = "temporary image",
                headerImageStyle = ImageDisplayStyle.ROUNDED_RECTANGLE,
                showStartButton = false,
                primaryText = resources.getString(R.string.unboxing_internet_equipment_primary_text),
                secondaryText = "",
                bottomLinkText = resources.getString(R.string.external_self_setup_link_text),
                bottomLinkAction = app.ssu.ui.NavigationEvent.NavigateToScreen(ScreenType.LOCATE_COAX_OUTLET_SCREEN),
                primaryButtonText = ""
            )
            // At 0.125 (2/16), this is the first step with a primary button. The button sends
            // NavigateToHelp(1004), while the bottom link moves on to the connect coax screen.
            ScreenType.LOCATE_COAX_OUTLET_SCREEN -> SelfSetupInstructionsScreenState(
                showInternetProgress = true,
                showGatewayProgress = true,
                selfSetupProgress = 0.125F,
                showTopBar = true,
                showBulletPoints = false,
                headerImage = setupResourceResolver.getScreenImageResId(
                    screen = ScreenType.LOCATE_COAX_OUTLET_SCREEN,
                    gatewayModel = gatewayModel,
                ),
                headerImageUrl = "temporary image",
                headerImageStyle = ImageDisplayStyle.ROUNDED_RECTANGLE,
                showStartButton = false,
                primaryText = resources.getString(R.string.locate_coax_outlet_primary_text),
                secondaryText = resources.getString(R.string.first_self_setup_link_text),
                primaryButtonText = resources.getString(R.string.call_customer_support),
                bottomLinkAction = app.ssu.ui.NavigationEvent.NavigateToScreen(ScreenType.CONNECT_COAX_OUTLET_SCREEN),
                bottomLinkText = resources.getString(R.string.problem_with_coax),
                primaryButtonAction = app.ssu.ui.NavigationEvent.NavigateToHelp(1004)
            )
            // At 0.1875 (3/16), bullet points are switched on, but no bulletPoints list is passed,
            // so whatever the state class defaults to is shown. The primary button opens help with
            // 1003.
            ScreenType.CONNECT_COAX_OUTLET_SCREEN -> SelfSetupInstructionsScreenState(
                showInternetProgress = true,
                showGatewayProgress = true,
                selfSetupProgress = 0.1875F,
                showTopBar = true,
                showBulletPoints = true,
                headerImage = setupResourceResolver.getScreenImageResId(
                    screen = ScreenType.CONNECT_COAX_OUTLET_SCREEN,
                    gatewayModel = gatewayModel,
                ),
                headerImageUrl = "temporary image",
                headerImageStyle = ImageDisplayStyle.ROUNDED_RECTANGLE,
                showStartButton = false,
                primaryText = resources.getString(R.string.connect_coax_outlet_primary_text),
                secondaryText = resources.getString(R.string.second_self_setup_link_text),
                primaryButtonText = resources.getString(R.string.continue_button),
                bottomLinkAction = app.ssu.ui.NavigationEvent.NavigateToScreen(ScreenType.CONNECT_POWER_CABLE_SCREEN),
                bottomLinkText = resources.getString(R.string.did_not_connect_coax),
                primaryButtonAction = app.ssu.ui.NavigationEvent.NavigateToHelp(1003)
            )
            // At 0.25 (4/16), the primary button text is empty, so the only way forward shown is
            // the bottom link to the gateway placement screen.
            ScreenType.CONNECT_POWER_CABLE_SCREEN -> SelfSetupInstructionsScreenState(
                showInternetProgress = true,
                showGatewayProgress = true,
                selfSetupProgress = 0.25F,
                showTopBar = true,
                showBulletPoints = true,
                headerImage = setupResourceResolver.getScreenImageResId(
                    screen = ScreenType.CONNECT_POWER_CABLE_SCREEN,
                    gatewayModel = gatewayModel,
                ),
                headerImageUrl = "temporary image",
                headerImageStyle = ImageDisplayStyle.ROUNDED_RECTANGLE,
                showStartButton = false,
                primaryText = resources.getString(R.string.connect_power_cable_primary_text),
                secondaryText = "",
                bottomLinkText = resources.getString(R.string.connect_power_cable_secondary_text),
                bottomLinkAction = app.ssu.ui.NavigationEvent.NavigateToScreen(ScreenType.GATEWAY_PLACEMENT_SCREEN),
                primaryButtonText = ""
            )
            // Gateway placement is the last step handled here, at 0.3125 (5/16), and the only one
            // with a bullet list, which has two entries. Its bottom link emits
            // RequestNotificationPermission instead of a screen navigation, and its primary button
            // opens help with 1002.
            ScreenType.GATEWAY_PLACEMENT_SCREEN -> SelfSetupInstructionsScreenState(
                showInternetProgress = true,
                showGatewayProgress = true,
                selfSetupProgress = 0.3125F,
                showTopBar = true,
                showBulletPoints = true,
                headerImage = setupResourceResolver.getScreenImageResId(
                    screen = ScreenType.GATEWAY_PLACEMENT_SCREEN,
                    gatewayModel = gatewayModel,
                ),
                headerImageUrl = "temporary image",
                headerImageStyle = ImageDisplayStyle.ROUNDED_RECTANGLE,
                showStartButton = false,
                primaryText = resources.getString(R.string.gateway_placement_primary_text),
                secondaryText = "",
                bulletPoints = listOf(
                    resources.getString(R.string.gateway_placement_bullet_one),
                    resources.getString(R.string.gateway_placement_bullet_two),
                ),
                bottomLinkText = resources.getString(R.string.notices_button),
                bottomLinkAction = app.ssu.ui.NavigationEvent.RequestNotificationPermission,
                primaryButtonText = resources.getString(R.string.gateway_placement_button_text),
                primaryButtonAction = app.ssu.ui.NavigationEvent.NavigateToHelp(1002)
            )
        }
        // A single assignment replaces the whole state, so observers see every field of the new
        // screen at once rather than a mix of old and new fields.
        setScreenState(screenState)
    }

    /**
     * syncSelfSetupState
     * Synchronise the value we have inside the DB with the one we have in memory within the StateFlow.
     */
    fun syncSelfSetupState() {
        // The database read runs on the Default dispatcher. A null result leaves the flow holding
        // its previous value, which is the empty default holder if nothing was stored earlier.
        // Assigning a value equal to the current one does not emit, because StateFlow conflates
        // equal values.
        viewModelScope.launch(Dispatchers.Default) {

            val selfSetupState = dbDataStore.getSelfSetupState()
            if (null != selfSetupState) {
                getSelfSetupStateFlow().value = selfSetupState
            }
        }
    }

    /**
     * updateSelfSetupScreen
     * Persist the self setup state for the given screen
     *
     * @param screenName
     */
    fun updateSelfSetupScreen(screenName: String) {
        // Nothing is written when the store has no activation code. The screen state is read when
        // the coroutine runs, so a showScreen call made before that point decides which texts are
        // saved. The flow type is always stored as SELF_SETUP.
        viewModelScope.launch(Dispatchers.Default) {

            dbDataStore.getActivationCode()?.let {
                val screenState = getScreenState()
                dbDataStore.updateSelfSetupState(
                    SelfSetupStateItemHolder(
                        it,
                        screenName,
                        screenState.primaryText,
                        screenState.secondaryText,
                        SetupFlowType.SELF_SETUP
                    )
                )
            }
        }
    }

    /*** GET FUNCTIONS ***/

    /**
     * Get getIsReady
     */
    fun getIsReady(): Boolean = isReady.value

    /**
     * Get getScreenState
     */
    fun getScreenState(): SelfSetupInstructionsScreenState = screenState.value

    /**
     * Get getSelfSetupStateFlow
     */
    fun getSelfSetupStateFlow(): MutableStateFlow<SelfSetupStateItemHolder> = selfSetupStateFlow

    /**
     * Get getShowAdditionalHint
     */
    fun getShowAdditionalHint(): Boolean = showAdditionalHint.value

    /*** SET FUNCTIONS ***/

    fun setIsReady(isReady: Boolean) {
        this.isReady.value = isReady
    }

    /**
     * Anything set here bypasses showScreen, and it is what updateSelfSetupScreen will persist
     * next.
     */
    fun setScreenState(screenState: SelfSetupInstructionsScreenState) {
        this.screenState.value = screenState
    }

    /**
     * Changing this after the start screen has been shown does not rebuild its text. showScreen
     * has to be called again for the change to appear.
     */
    fun setShowAdditionalHint(showAdditionalHint: Boolean) {
        this.showAdditionalHint.value = showAdditionalHint
    }
}
