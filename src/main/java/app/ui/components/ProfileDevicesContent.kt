/*
 * Draws the scrollable devices panel for one page of a profile pager. ProfileDetailsContent keeps
 * a coroutine scope holder and an EditDeviceClickHandler across recompositions and passes them
 * into the private ProfileDevicesContent. That function branches on whether the current node has
 * devices. With devices it shows a usage header, top-device cards, an edit row and a FlowRow of
 * tiles from FlowRowContentRenderer. Without devices it shows pause guidance and a button that
 * either toggles the pause or opens editing. The visible page reports its scroll value back
 * through onScrollChanged.
 */
package app.ui.components

import androidx.compose.ui.res.stringArrayResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.extender.ExtenderUseCase.WifiType
import network.ScreenLoadStatus
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.profile.ProfilesViewModel
import com.zentano.cma.core.R
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.getTopDeviceConnectedTime
import com.zentano.cma.core.data.local.model.getTopDevices
import com.zentano.cma.core.data.local.model.getTotalConnectedHours
import com.zentano.cma.core.util.navigationBarPadding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every read goes through profileNodes[currentPage], so currentPage must be a valid index or
 * composition throws. The node's nodeDevices list decides between the device layout and the
 * empty-state layout.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ProfileDevicesContent(
    profileNodes: List<ProfileNode>,
    showAllDevices: Boolean,
    pagerState: PagerState,
    currentPage: Int,
    internetSpeed: ScreenLoadStatus,
    onNodeSelected: (ProfileNode) -> Unit,
    profileViewModel: ProfilesViewModel,
    showPauseAvailableDialog: MutableState<Boolean>,
    scrollState: ScrollState,
    onScrollChanged: (Int) -> Unit,
    scope: Ref.ObjectRef<CoroutineScope>,
    onDeviceClick: (String, String, Boolean) -> Unit,
    onNavigate: (String) -> Unit = {}
) {
    // The caller owns scrollState, and its value is reported at the end. Padding has no bottom
    // edge because the trailing spacers supply that space.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(ColorPalette.onTertiary)
                .verticalScroll(scrollState)
                .padding(start = AppDimens.contentPadding, top = AppDimens.contentPadding, end = AppDimens.contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (profileNodes[currentPage].nodeDevices.isNotEmpty()) {
            // A header is shown only when there are top devices and the total connected hours is
            // nonzero. Under one hour it shows all_devices; otherwise it uses the hour plural with
            // the total truncated, so 2.7 hours becomes 2.
            StandardText(
                text =
                    if (profileNodes[currentPage].getTopDevices()
                            .isNotEmpty() && profileNodes[currentPage].getTotalConnectedHours() != 0.0
                    ) {
                        if (profileNodes[currentPage].getTotalConnectedHours() < 1) {
                            stringResource(R.string.all_devices)
                        } else {
                            // The first count picks the plural form and the second fills the
                            // format argument; both are the same truncated hour total.
                            pluralStringResource(
                                R.plurals.general_connected_device_hours_in_last,
                                profileNodes[currentPage].getTotalConnectedHours().toInt(),
                                profileNodes[currentPage].getTotalConnectedHours().toInt()
                            )
                        }
                    } else {
                        // This text is reached when there are no top devices or the total hours is
                        // exactly 0.0.
                        stringResource(R.string.no_connected_devices)
                    },
                style = Typography.textStyle24
            )
            Spacer(modifier = Modifier.size(AppDimens.contentPadding))

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = ColorPalette.shadow,
                thickness = 1.dp
            )

            // Only devices with a non-null deviceWithStatus count here. With 5 such devices and
            // showAllDevices false, the "Top Devices" heading appears; with 4 or fewer, or when
            // showing all, it does not.
            val connectedDevices = profileNodes[currentPage].nodeDevices.filter { it.deviceWithStatus != null }
            if (connectedDevices.size > 4 && !showAllDevices) {
                Spacer(modifier = Modifier.size(AppDimens.contentPadding))
                StandardText(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Top Devices",
                    textAlign = TextAlign.Center,
                    style = Typography.headerTextStyle
                )
            }
            Spacer(modifier = Modifier.size(AppDimens.sectionSpacing))

            // This uses the same condition as the header, so the cards and the header text always
            // agree. Each card gets its position in the top-devices list and the top device's
            // connected time as divisor. Its count is the full nodeDevices size, not the filtered
            // count above.
            if (profileNodes[currentPage].getTopDevices().isNotEmpty() && profileNodes[currentPage].getTotalConnectedHours() != 0.0) {
                profileNodes[currentPage].getTopDevices().forEachIndexed { index, device ->
                    DeviceWithUsageCard(
                        deviceWithStatus = device,
                        count = profileNodes[currentPage].nodeDevices.size,
                        index = index,
                        divisor = profileNodes[currentPage].getTopDeviceConnectedTime(),
                        screenStatus = internetSpeed
                    )
                }
            } else {
                // This fallback reserves a fixed 80dp height. Its message switches on
                // showAllDevices.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(if (showAllDevices) R.string.profile_devices_show_all else R.string.profile_devices_show_some),
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle12
                    )
                }
            }
            Spacer(modifier = Modifier.size(AppDimens.sectionSpacing))

            // The interaction source is remembered inside composed so remember runs in a
            // composable context. The indication is null, so a tap shows no ripple. A tap passes
            // the current node to onNodeSelected, which ProfileDetailsContent routes to the edit
            // handler.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .composed {
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                onNodeSelected(profileNodes[currentPage])
                            }
                        },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null profile name leaves only "'s devices".
                StandardText(
                    text = "${profileNodes[currentPage].profileItem.profile ?: ""}'s devices",
                    style = Typography.textStyle24
                )

                Image(
                    painter = painterResource(R.drawable.png_edit_icon),
                    contentDescription = "Edit"
                )
            }

            Spacer(modifier = Modifier.size(AppDimens.contentPadding))

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = ColorPalette.shadow,
                thickness = 1.dp
            )

            Spacer(modifier = Modifier.size(AppDimens.listTopSpacing))
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Rows hold at most three tiles spread with SpaceBetween. Rows are spaced
                // vertically by sectionSpacing.
                FlowRow(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start)
                            .wrapContentHeight(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalArrangement = Arrangement.spacedBy(AppDimens.sectionSpacing, Alignment.Top),
                    maxItemsInEachRow = 3
                ) {
                    ProfileDevicesFlowRow(
                        profileNodes = profileNodes,
                        currentPage = currentPage,
                        internetSpeed = internetSpeed,
                        onNodeSelected = onNodeSelected,
                        profileViewModel = profileViewModel,
                        pagerState = pagerState,
                        onDeviceClick = onDeviceClick,
                        onNavigate = onNavigate
                    )
                }
            }
            Spacer(modifier = Modifier.size(AppDimens.sectionSpacing))
            // The bottomSpacing plus navigationBarPadding spacer ends the scrolled content,
            // standing in for the missing bottom padding.
            Spacer(modifier = Modifier.size(AppDimens.bottomSpacing + navigationBarPadding))
        } else {
            // This branch handles a node with no devices at all.
            StandardText(
                text = "Devices",
                style = Typography.textStyle24
            )

            Spacer(modifier = Modifier.size(AppDimens.sectionSpacing))

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = ColorPalette.shadow,
                thickness = 1.dp
            )

            Spacer(modifier = Modifier.size(AppDimens.contentPadding))
            // The default title is replaced only when masterBit is exactly false. In that case the
            // "xx_profile_name" placeholder is filled with the profile name, or with an empty
            // string when the name is null.
            var currentPageTitle = stringResource(R.string.profile_devices_default_title)
            if (profileNodes[currentPage].profileItem.masterBit == false) {
                currentPageTitle = stringResource(R.string.profile_pause_all_devices).replace(
                    "xx_profile_name",
                    profileNodes[currentPage].profileItem.profile ?: ""
                )
            }
            StandardText(
                text = currentPageTitle,
                textAlign = TextAlign.Start,
                style = Typography.bodyTextStyle
            )

            Spacer(modifier = Modifier.size(AppDimens.contentPadding))
            // Bullets appear only for a paused-type profile on a Wi-Fi type other than OTHER.
            // WIFI6 gets its own string array, and every remaining type gets the standard one.
            if (profileNodes[currentPage].profileItem.masterBit == false && profileViewModel.getWifiType() != WifiType.OTHER) {
                if (profileViewModel.getWifiType() == WifiType.WIFI6) {
                    BulletList(
                        bulletList = stringArrayResource(R.array.standard_profile_pause_available_wifi6),
                        profileName = profileNodes[currentPage].profileItem.profile ?: ""
                    )
                } else {
                    BulletList(
                        bulletList = stringArrayResource(R.array.standard_profile_pause_available),
                        profileName = profileNodes[currentPage].profileItem.profile ?: ""
                    )
                }
                Spacer(modifier = Modifier.size(AppDimens.contentPadding))
            }
            // Both paths flip showPauseAvailableDialog. Only the masterBit == false path also
            // toggles the pause and may advance the pager.
            tinyButton(
                text = stringResource(R.string.general_lets_do_it),
                onClick = {
                    if (profileNodes[currentPage].profileItem.masterBit == false) {
                        // isPaused is read again from the same node, so after the check above it
                        // is false when passed to toggleProfilePause.
                        val profileUuid = profileNodes[currentPage].profileItem.pid
                        val isPaused = profileNodes[currentPage].profileItem.masterBit
                        profileViewModel.toggleProfilePause(profileUuid, isPaused)
                        // The dialog flag is checked before it is flipped below. With 3 profiles
                        // on page 1 the pager scrolls to page 2, while on page 2 there is no next
                        // page and nothing scrolls. animateScrollToPage suspends, so it runs in
                        // the held scope rather than in the click lambda.
                        if (showPauseAvailableDialog.value && currentPage != profileNodes.size - 1) {
                            scope.element.launch {
                                pagerState.animateScrollToPage(currentPage + 1)
                            }
                        }
                        showPauseAvailableDialog.value = !showPauseAvailableDialog.value
                    } else {
                        // A non-false masterBit, including null, opens the same edit path as the
                        // devices row.
                        onNodeSelected(profileNodes[currentPage])
                        showPauseAvailableDialog.value = !showPauseAvailableDialog.value
                    }
                }
            )
            Spacer(modifier = Modifier.size(AppDimens.sectionSpacing))
        }
        // Only the visible page reports its scroll position
        if (currentPage == pagerState.currentPage) {
            // Reading scrollState.value during composition subscribes to it, so this call repeats
            // as the visible page scrolls.
            onScrollChanged(scrollState.value)
        }
    }
}

/**
 * The card under a profile's avatar on the profile pager: the profile's devices (see [ProfileDevicesContent]) for
 * the page at [index]. The edit row and "Let's do it" open the device assignment of that profile; a device opens its
 * detail through [onNavigate].
 */
@Composable
fun ProfileDetailsContent(
    scrollState: ScrollState,
    nodes: List<ProfileNode>,
    index: Int,
    showAllDevices: Boolean,
    viewModel: ProfilesViewModel,
    pagerState: PagerState,
    onScrollChanged: (Int) -> Unit,
    networkStatus: ScreenLoadStatus,
    screenName: Ref.ObjectRef<String>,
    onNavigate: (String) -> Unit,
    onDeviceClick: (String, String, Boolean) -> Unit,
    showPauseAvailableDialog: MutableState<Boolean>,
) {
    // Coroutines launched from the button are tied to this composition and are cancelled when it
    // leaves.
    val coroutineScope = rememberCoroutineScope()
    // The holder is rebuilt only when the coroutine scope changes, so ProfileDevicesContent sees
    // the same Ref across recompositions.
    val scope = remember(coroutineScope) { Ref.ObjectRef<CoroutineScope>().apply { element = coroutineScope } }
    // The handler is rebuilt only when nodes or index change. viewModel, pagerState and onNavigate
    // are captured at creation, and screenName.element is copied into a new Ref then. A later
    // reassignment of screenName.element is therefore not seen until nodes or index change.
    val editDevices = remember(nodes, index) {
        EditDeviceClickHandler(
            mutableLongStateOf(0L),
            Ref.ObjectRef<String?>().apply { element = screenName.element },
            viewModel,
            nodes,
            pagerState,
            onNavigate,
            index
        )
    }
    // The arguments are positional: index becomes currentPage and networkStatus becomes
    // internetSpeed. The onNodeSelected lambda ignores the node it receives and runs the handler,
    // which already holds nodes and index.
    ProfileDevicesContent(
        nodes,
        showAllDevices,
        pagerState,
        index,
        networkStatus,
        { editDevices() },
        viewModel,
        showPauseAvailableDialog,
        scrollState,
        onScrollChanged,
        scope,
        onDeviceClick,
        onNavigate
    )
}

/** The profile's device tiles, three to a row of the FlowRow (see [FlowRowContentRenderer]). */
@Composable
private fun FlowRowScope.ProfileDevicesFlowRow(
    profileNodes: List<ProfileNode>,
    currentPage: Int,
    internetSpeed: ScreenLoadStatus,
    onNodeSelected: (ProfileNode) -> Unit,
    profileViewModel: ProfilesViewModel,
    pagerState: PagerState,
    onDeviceClick: (String, String, Boolean) -> Unit,
    onNavigate: (String) -> Unit,
) {
    // A new renderer is built on every composition and draws into this FlowRowScope. Its argument
    // order differs from this function's, with onNavigate before profileViewModel.
    FlowRowContentRenderer(profileNodes, currentPage, internetSpeed, onNavigate, profileViewModel, pagerState, onDeviceClick)
        .renderContent(this)
}
