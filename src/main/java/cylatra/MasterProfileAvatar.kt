/*
 * Shows the avatar picker used when creating the first-use master profile or adding or editing a
 * household member's profile, then routes to the next screen once saving finishes. Render starts
 * two long-running effects, one for navigation events and one for avatar results from the view
 * model, and both share one ExtendedBottomSheetState with the save button. The pager writes the
 * chosen avatar into avatarIndex. The skip button sends that value to createProfile, and the
 * result-flow handler builds the next route from it. An Empty result switches the whole screen to
 * an error template through the same sheet state.
 */
package cylatra

import com.zentano.cma.R
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.theme.Typography
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.UiText
import app.ui.asString
import app.ui.components.BaseContainer
import app.ui.components.ButtonHalfWidth
import app.ui.components.showErrorScreenTemplate
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.HorizontalPagerAvatarAnimate
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.ColorMode
import app.ui.components.standardButton
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import kotlinx.coroutines.delay

object MasterProfileAvatar {

    @Composable
    fun Render(name:String = "",

        viewModel: CylaTraViewModel = viewModel(),
        onNavigate: (String) -> Unit = { _ -> },
        // Adding a person (or editing one) from the household: the profile (0 for a new one), its avatar and
        // where the flow started from. Empty source: the first-use master profile.
        pid: Int = 0,
        avatarId: Int = 0,
        source: String = "",
               ) {
        // Resolved once per composition and passed to createProfile as its uiMessage, so the view
        // model gets text rather than a resource id.
        val title = (UiText.StringResource(R.string.create_profile)).asString()
        // Holds whatever value the pager's onAvatarChange reports, parsed to an Int. Until the
        // user swipes it stays 0, so saving or routing without a swipe uses 0.
        val avatarIndex = remember { mutableIntStateOf(0) }
        val avatarList by viewModel.getAvatars().collectAsState()
        // Read directly during composition, so the loading checks below see the value as of this
        // composition pass.
        val uiState = viewModel.uiState.value

        val sheetState = remember { ExtendedBottomSheetState() }
        // Runs on every composition pass, not just the first, so the sheet starts collapsed each
        // time; only the effect keyed on isLoading expands it.
        sheetState.setExpanded(false)

        //Loading
        var isLoading by remember { mutableStateOf(false) }

        // Runs once when the screen is first composed
        LaunchedEffect(key1 = true) {
            CMAAnalytics.logScreen("profiles_firstuse_masterprofile_avatar")
            // The name is set before collecting because collect never returns, so nothing placed
            // after it in this effect would run.
            // A person's list also holds the avatar they have now (0: none) and the household's avatars.
            if (source.isNotEmpty()) viewModel.getAvatars(avatarId, name) else
            viewModel.updateFirstUseAvatar(name)
            // Navigation waits one second after loading is cleared, so the button's state can show
            // before the screen is left.
            viewModel.eventFlow.collect { apiEvent ->
                when (apiEvent) {

                    is UiEvent.NavigateTo -> {
                        isLoading = false
                        delay(1000)
                        onNavigate(apiEvent.route)
                    }
                    else -> {}
                }
            }
        }

        // Keyed on isLoading, so it reruns whenever that value changes; only a change to true
        // expands the sheet, and false does nothing here.
        LaunchedEffect(uiState.isLoading) {
            if (uiState.isLoading == true) {
                sheetState.setExpanded(true)
            }
        }

        //Api result flow
        LaunchedEffect(key1 = true) {
            // Kept in its own effect because the collect in the first effect never returns, so a
            // second collect placed there would never start.
            viewModel.getAvatarFlow().collect { apiResult ->
                when (apiResult) {
                    is ApiResult.Cancelled -> {
                        // Marks the sheet as dragging and pauses half a second before leaving,
                        // giving the button time to show completion.
                        sheetState.setDragging(true)
                        delay(500)
                        // The index is the pager selection when the result arrives, and it stays 0
                        // if the user never swiped. The name is encoded to keep it one path
                        // segment, for example ".../2/<encoded name>".
                        // A person added from the household goes on to assign devices to the profile
                        // (a new one's pid is the one setprofile returned).
                        if (source.isNotEmpty()) {
                            // The profile segment is the view model's selected index for a new
                            // profile (pid 0) and the given pid otherwise. For example, pid 0 with
                            // selected index 2, name Ann, avatar 5 and source "home" gives
                            // ".../2/<encoded Ann>/5/home".
                            onNavigate(
                                NavRoute.CylaTraToAddProfileDevices.route + "/" + (if (pid == 0) viewModel.getSelectedIndex() else pid) +
                                    "/" + name.encodeProfileName() + "/" + avatarIndex.intValue + "/" + source
                            )
                        } else
                        if (WiFiUtils().isProfileManagementSupported()) {
                            onNavigate(
                                NavRoute.MasterProfileAvatarCompletedScreen.route
                                        + "/" + avatarIndex.intValue + "/" + name.encodeProfileName()
                            )

                        } else {
                            onNavigate(NavRoute.GreetingToHomeScreen.route)
                        }
                    }

                    is ApiResult.Empty -> {
                        // Logged under the same screen name that the skip button passes to
                        // createProfile as screenName.
                        CMAAnalytics.logScreen("first_use_create_master_profile_failed")
                        // In the shown code, only this branch turns swipe on, and the check at the
                        // bottom of Render then replaces the picker with the error template.
                        sheetState.setSwipeEnabled(true)
                    }

                    else -> {

                    }
                }
            }
        }

        // A disabled handler does not catch back presses, so system back goes to whatever other
        // handlers the dispatcher has.
        BackHandler(enabled = false) {}
        // Null when there is no back-press owner in the composition; the close icon then does
        // nothing.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        @Composable
        fun renderContent() {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.onSecondaryFixed)
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                ) {
                    // lastClickTime starts at 0, so the first tap always passes. Taps at 5000 ms
                    // and 5800 ms differ by 800, so the second is dropped; a tap at 6100 ms
                    // differs by 1100 and fires.
                    StandardImage(
                        modifier = Modifier.composed {
                            // Ignores repeated taps within one second
                            var lastClickTime by remember { mutableLongStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    val currentTime = System.currentTimeMillis()
                                    if ((currentTime - lastClickTime) > 1000) {
                                        lastClickTime = currentTime
                                        // Sends the tap through the dispatcher, so the close icon
                                        // goes back the same way the system back button would.
                                        onBackPressedDispatcher?.onBackPressed()
                                    }
                                }
                            )
                        },
                        painter = painterResource(R.drawable.close_white_bg), contentDescription = "back"
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
                Spacer(modifier = Modifier.height(25.dp))
                // The profile name is joined to the label text directly, with no separator added
                // here.
                StandardText(modifier = Modifier.padding(horizontal = 10.dp),
                    text = (stringResource(R.string.profile_name) + name), textAlign = TextAlign.Center,
                    style = Typography.headlineStyle
                )
                Spacer(modifier = Modifier.height(30.dp))
                StandardText(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    text = (stringResource(R.string.select_avatar)), textAlign = TextAlign.Center,
                    style = Typography.textStyle37
                )
                Spacer(modifier = Modifier.height(70.dp))
                // The start page comes from indexOfAvatar given the incoming avatarId and a copy
                // of the current list. When the list changes, the pager gets the new list and a
                // new start page.
                HorizontalPagerAvatarAnimate(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth()
                        .height(200.dp),
                    profileAvatar = avatarList,
                    onAvatarChange = { avatarId ->
                        avatarIndex.intValue = avatarId.toString().toIntOrNull() ?: 0
                    },
                    initialPage = viewModel.indexOfAvatar(avatarId, avatarList.toMutableList()),
                )
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // This button shares sheetState with the effects above. Its onComplete
                        // sends ApiResult.Cancelled to the view model, and Cancelled is the same
                        // result the avatar-flow handler answers by navigating.
                        ButtonHalfWidth(
                            state = sheetState,
                            onClick = {

                            },
                            onComplete = {
                                CMAAnalytics.logEvent("profiles_firstuse_masterprofile_avatar", "save complete")
                                viewModel.onEvent(ApiResult.Cancelled)
                            },
                            onFailure = {

                            }
                        )
                    }
                    // The skip button is shown only while isLoading equals false, so it is hidden
                    // during a save and also hidden for any other value.
                    if (uiState.isLoading == false) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // Despite the "skip" label, this creates (pid 0) or updates the profile with the
                            // avatar currently selected.
                            standardButton(
                                modifier = Modifier.padding(horizontal = 20.dp),
                                text = stringResource(R.string.skip),
                                onClick = {
                                    CMAAnalytics.logAction(
                                        "profiles_firstuse_masterprofile_avatar",
                                        "select::next"
                                    )
                                    viewModel.createProfile(
                                        pid = pid,
                                        name = name,
                                        avatarId = avatarIndex.intValue,
                                        screenName = "first_use_create_master_profile_failed",
                                        uiMessage = title
                                    )
                                },
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(30.dp))
            }
        }

        // The sheet's swipe flag doubles as the error switch. Once the Empty result sets it, the
        // picker is replaced for the rest of this screen's life by a template with no actions.
        if (!sheetState.isSwipeEnabled) {
            BaseContainer(
                modifier = Modifier
                    .background(color = ColorPalette.onSecondaryFixed),
                colorMode = ColorMode.COLOR_LIGHT,
                content = {
                    renderContent()
                }
            )
        } else {
            showErrorScreenTemplate(
                headerText = stringResource(R.string.create_profile),
                descriptionText = stringResource(R.string.generic_something_went_wrong),
                showActions = false
            )
        }
    }
}
