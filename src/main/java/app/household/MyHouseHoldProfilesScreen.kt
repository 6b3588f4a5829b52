/*
 * Household profile screens in Compose. `render` reads the profile list from the view model and
 * picks a screen. With more than one profile it shows a scrollable list of profile rows with
 * buttons below. Otherwise it shows an onboarding screen with an animation, hints and bottom
 * buttons. The add buttons on both screens reset the view model's selected profile, mark it as
 * new, clear `AppState.personNameForDisplay` and set `Constants.CLEAR_NAME`, then navigate to the
 * add-name route. That route ends in "HOME" or "MANAGE_MY_HOUSEHOLD". A tap on a row stores the
 * chosen profile and its avatar's on-screen position in the view model before navigating to the
 * details route, so the details screen finds both already set.
 */
package app.household

import android.widget.Toast
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.Typography
import app.ui.components.BulletList
import app.ui.components.CloseButton
import app.ui.components.ColorMode
import app.ui.components.PrimaryButton
import app.ui.components.BaseContainer
import app.ui.components.SecondaryButton
import app.ui.components.cardShadow
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Constants
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import timber.log.Timber

object MyHouseHoldProfilesScreen {
    /**
     * Shows the profile list with a continue button and a close button pinned below it. All
     * navigation goes out through `onProfileClick`, and deletes go out through `setSaveState`. The
     * Boolean `onBackCLick` only chooses the last segment of the add-profile route.
     */
    @Composable
    fun manageMyHouseHold(
        viewModel: HouseholdProfilesViewModel,
        profileList: List<ProfileItem>,
        screenName: String,
        onProfileClick: (String) -> Unit = {},
        onBackCLick: Boolean,
        setSaveState: (String, String, Boolean) -> Unit
    ) {
        // This assignment sits in the composable body rather than in an effect, so it runs again
        // on every recomposition. It resets `errorState` to the person-name failure each time the
        // screen redraws.
        viewModel.errorState.value =
            HouseholdResult.HouseholdFailure(HouseholdResult.HouseholdFieldType.PERSON_NAME, "Please enter a name for your profile.")
        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Also runs on every recomposition, so `isProfileAdd` is false again whenever this list is
        // drawn.
        AppState.isProfileAdd = false
        // The constant key means `loadProfiles` runs once each time this composable enters
        // composition, not on recomposition.
        LaunchedEffect(true) {
            viewModel.loadProfiles()
        }
        // Keyed on the events flow, so collection restarts only if the view model hands out a
        // different flow instance. Each emitted message becomes a short toast.
        LaunchedEffect(viewModel.events) {
            viewModel.events.collect { message ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
        // Calls `viewModel.onScreenStop()` whenever the host lifecycle reaches ON_STOP, for
        // example when the app goes to the background. Keying on `lifecycleOwner` re-registers the
        // observer if the owner changes.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    viewModel.onScreenStop()
                    Timber.tag("PReview").d("MyHouseholdProfileScreen : %s ", event)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                // Removing the observer when the composable leaves composition stops the old
                // screen from reacting to later stop events. It also keeps observers from piling
                // up on the lifecycle.
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        var listPosition = Offset.Zero
        ConstraintLayout(
            modifier = Modifier.fillMaxSize().background(ColorPalette.background)
        ) {
            // Two refs let the list take the space above the buttons instead of drawing underneath
            // them.
            val (profilesRef, buttonsRef) = createRefs()
            LazyColumn(
                modifier = Modifier
                    .constrainAs(profilesRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(buttonsRef.top)
                        // `fillToConstraints` makes the list exactly as tall as the gap between
                        // the parent's top and the buttons' top. Without it a long list would take
                        // its full height and overlap the buttons.
                        height = Dimension.fillToConstraints
                    }
                    .onGloballyPositioned { listPosition = it.positionInRoot() }
            ) {
                // Each row's delete sends the key "delete", the profile name and `true` to
                // `setSaveState`. A null profile name is sent as an empty string.
                items(profileList) { profileItem ->
                    householdProfileItem(
                        profileItem = profileItem,
                        onDelete = { setSaveState("delete", profileItem.profile.orEmpty(), true) },
                        onProfileClick = onProfileClick,
                        screenName = screenName,
                        viewModel = viewModel
                    )
                }
            }
            Column(
                modifier = Modifier
                    .constrainAs(buttonsRef) { bottom.linkTo(parent.bottom) }
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
            ) {
                // Starts a new profile rather than editing one. With `onBackCLick` true the route
                // is the add-name route followed by "/0/name/0/false/HOME", and with it false the
                // route ends in "MANAGE_MY_HOUSEHOLD".
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.common_continue_button),
                    onClick = {
                        Constants.CLEAR_NAME = true
                        viewModel.setSelectedProfile(ProfileItem())
                        viewModel.setNewProfile(true)
                        AppState.personNameForDisplay = ""
                        onProfileClick(
                            NavRoute.HouseholdProfileToAddPersonName.route + "/0/name/0/false/" +
                                if (onBackCLick) "HOME" else "MANAGE_MY_HOUSEHOLD"
                        )
                    }
                )
                // If there is no back dispatcher owner, `backDispatcher` is null and the button
                // does nothing.
                CloseButton(heightTop = 10.dp, onClick = { backDispatcher?.onBackPressed() })
            }
        }
    }

    /**
     * Onboarding screen shown when there are not enough profiles for the list. It stacks an
     * animation, a title and account-dependent hints, and overlays the bottom buttons at the
     * bottom of the Box. `onMaybeLater` receives every navigation route this screen produces.
     */
    @Composable
    fun addProfilesStartedScreen(
        viewModel: HouseholdProfilesViewModel,
        onMaybeLater: (String) -> Unit = {},
        connectDevicesStartRoute: Boolean,
        screenName: String
    ) {
        // The composition is null until the raw resource has loaded, and `LottieAnimation` draws
        // nothing while it is null. The 180dp height is reserved from the start either way.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.household_profiles_animation))
        Box(
            modifier = Modifier.fillMaxSize().padding(start = 2.dp).background(ColorPalette.background)
        ) {
            Column(modifier = Modifier.fillMaxHeight().background(ColorPalette.background)) {
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.fillMaxWidth().height(180.dp)
                )
                Column(
                    modifier = Modifier
                        .fillMaxHeight(1f)
                        .background(ColorPalette.background)
                        .padding(horizontal = 30.dp, vertical = 20.dp)
                ) {
                    Text(
                        text = stringResource(R.string.household_profiles_title),
                        color = ColorPalette.textPrimary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Left,
                        style = Typography.heading
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // Wi-Fi 6 gateway accounts get their own list of hints
                    if (AppState.accountInfo.accountType == "account_with_gateway_wifi6") {
                        BulletList(stringArrayResource(R.array.household_pause_hints_wifi6))
                    } else {
                        BulletList(stringArrayResource(R.array.household_pause_hints))
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
            // The alignment modifier is handed down and applied to both button rows, so they are
            // placed against the bottom of this Box over the content column.
            renderBottomButtons(
                viewModel,
                onMaybeLater,
                Modifier.align(Alignment.BottomCenter),
                connectDevicesStartRoute,
                screenName
            )
        }
    }

    /**
     * One profile row with avatar, name, edit icon and, for non-master profiles, a delete icon,
     * followed by a divider. Tapping the avatar, the name or the edit icon all select the profile,
     * store its avatar position and open the details route. Only the edit tap also logs an
     * analytics action.
     */
    @Composable
    fun householdProfileItem(
        profileItem: ProfileItem,
        onDelete: () -> Unit,
        onProfileClick: (String) -> Unit,
        screenName: String,
        viewModel: HouseholdProfilesViewModel
    ) {
        // Last on-screen position of the avatar, read when the profile is opened
        var itemPosition = Offset.Zero
        // A plain local var, so it resets to zero on recomposition until the next layout pass
        // writes the position again.
        Column(verticalArrangement = Arrangement.Center) {
            Row(
                modifier = Modifier.fillMaxWidth().cardShadow().height(Dimens.profileRowHeight),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(30.dp))
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .cardShadow()
                        .composed {
                            clickable {
                                viewModel.setSelectedProfile(profileItem)
                                // Passes the avatar's position in root coordinates, as last
                                // recorded by the `onGloballyPositioned` callback below.
                                // Navigation happens after this call, so the details screen sees
                                // the position already set.
                                viewModel.setProfilePosition(itemPosition)
                                onProfileClick(NavRoute.HouseholdProfileDetails.route)
                            }
                        }
                        .onGloballyPositioned { itemPosition = it.positionInRoot() }
                ) {
                    Image(
                        painter = painterResource(IconUtil().getAvatar(profileItem.avatarId ?: 1).imageBlue),
                        contentDescription = "Profile image",
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
                Text(
                    text = profileItem.profile ?: "",
                    modifier = Modifier
                        .padding(start = 25.dp)
                        .weight(2f)
                        .composed {
                            clickable {
                                viewModel.setSelectedProfile(profileItem)
                                viewModel.setProfilePosition(itemPosition)
                                onProfileClick(NavRoute.HouseholdProfileDetails.route)
                            }
                        },
                    style = Typography.body
                )
                Spacer(modifier = Modifier.width(40.dp))
                Image(
                    painter = painterResource(R.drawable.ic_edit_pencil),
                    contentDescription = "Edit",
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .composed {
                            clickable {
                                // The edit tap is the only one of the three open actions that logs
                                // analytics, using `screenName` as the screen label.
                                CMAAnalytics.logAction(screenName, "select-edit")
                                viewModel.setSelectedProfile(profileItem)
                                viewModel.setProfilePosition(itemPosition)
                                onProfileClick(NavRoute.HouseholdProfileDetails.route)
                            }
                        }
                )
                Spacer(modifier = Modifier.width(45.dp))
                // The master profile cannot be deleted
                if (profileItem.masterBit == false) {
                    Image(
                        painter = painterResource(R.drawable.ic_profile_delete),
                        contentDescription = "Delete",
                        modifier = Modifier
                            .width(15.dp)
                            .height(20.dp)
                            .composed {
                                clickable {
                                    CMAAnalytics.logAction(screenName, "select-delete")
                                    onDelete()
                                }
                            }
                    )
                } else {
                    // Same 15dp width as the delete icon, so the name and edit columns line up
                    // whether or not a row has a delete icon.
                    Spacer(modifier = Modifier.width(15.dp))
                }
                Spacer(modifier = Modifier.width(30.dp))
            }
            Divider(
                modifier = Modifier.fillMaxWidth().height(1.dp),
                color = ColorPalette.divider
            )
        }
    }

    /**
     * Entry composable. It gets a Hilt view model by default, collects `profiles` as state and
     * picks the list or the onboarding screen. `fromHouseHold` decides both the analytics label
     * and the route suffix.
     */
    @Composable
    fun render(
        viewModel: HouseholdProfilesViewModel = hiltViewModel(),
        onBackCLick: (String) -> Unit = {},
        profileCount: Int = 0,
        fromHouseHold: Boolean = false,
        setSaveState: (String, String, Boolean) -> Unit
    ) {
        // Used as the analytics screen label passed down to both screens.
        var startedType = if (fromHouseHold) "HOME" else "MANAGE_MY_HOUSEHOLD"
        val profiles by viewModel.profiles.collectAsState()
        // `profileCount` is used only while the collected list is empty. For example, with
        // `profileCount` 3 and no profiles loaded yet, `count` is 3 and the list screen is shown
        // with an empty list. Once two profiles arrive, `count` becomes 2.
        var count = profileCount
        if (profiles.isNotEmpty()) {
            count = profiles.size
        }
        Timber.d("MyHouseHoldProfilesScreen.kt Size: " + profiles.size)
        LaunchedEffect(true) {
            startedType = if (fromHouseHold) "HOME" else "MANAGE_MY_HOUSEHOLD"
        }
        BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
            // More than one profile shows the list, otherwise the onboarding screen
            if (count > 1) {
                // The callback named `onBackCLick` here becomes the list's navigation callback.
                // `fromHouseHold` fills the list's Boolean that picks the "HOME" or
                // "MANAGE_MY_HOUSEHOLD" route suffix.
                manageMyHouseHold(
                    viewModel,
                    profiles,
                    startedType,
                    onBackCLick,
                    fromHouseHold,
                    { key, value, save -> setSaveState(key, value, save) }
                )
            } else {
                // `fromHouseHold` arrives here as `connectDevicesStartRoute`, which decides
                // whether the "maybe later" button or a close button is shown.
                addProfilesStartedScreen(viewModel, onBackCLick, fromHouseHold, startedType)
            }
        }
    }

    /**
     * Two full-width rows that both receive the caller's modifier. The continue row is padded
     * 108dp from the bottom, so it sits above the second row, which holds either "maybe later" or
     * close.
     */
    @Composable
    private fun renderBottomButtons(
        viewModel: HouseholdProfilesViewModel,
        onMaybeLater: (String) -> Unit,
        modifier: Modifier = Modifier,
        connectDevicesStartRoute: Boolean = false,
        startedType: String
    ) {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 21.dp, end = 21.dp, bottom = 108.dp)
                .then(modifier)
        ) {
            // Same reset-and-navigate steps as the list's continue button. It also logs the action
            // under `startedType`, and the route suffix comes from `connectDevicesStartRoute`.
            PrimaryButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.common_continue_button),
                onClick = {
                    CMAAnalytics.logAction(startedType, "select-lets do it")
                    Constants.CLEAR_NAME = true
                    viewModel.setSelectedProfile(ProfileItem())
                    viewModel.setNewProfile(true)
                    AppState.personNameForDisplay = ""
                    onMaybeLater(
                        NavRoute.HouseholdProfileToAddPersonName.route + "/0/name/0/false/" +
                            if (connectDevicesStartRoute) "HOME" else "MANAGE_MY_HOUSEHOLD"
                    )
                }
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 21.dp,
                    end = 21.dp,
                    bottom = if (connectDevicesStartRoute) 20.dp else 0.dp
                )
                .then(modifier)
        ) {
            // In the connect-devices flow, "maybe later" skips adding a profile and goes to the
            // add-device route. Otherwise the row holds a close button that triggers system back.
            if (connectDevicesStartRoute) {
                SecondaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.common_maybe_later),
                    onClick = {
                        CMAAnalytics.logAction(startedType, "select-May be later")
                        onMaybeLater(NavRoute.ProfileAddDeviceToHome.route)
                    }
                )
            } else {
                CloseButton(heightTop = 10.dp, onClick = { backDispatcher?.onBackPressed() })
            }
        }
    }
}
