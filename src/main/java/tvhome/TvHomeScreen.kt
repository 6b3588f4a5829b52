/*
 * Builds the TV home screen in Compose from several view-model flows: the router list, the router
 * detail, the package name, the load status and the spotlight card. TvHomeScreen collects these
 * flows, starts the loads and analytics once, and picks one of three bodies from the router status
 * and the view model's outage flags: an outage template, the stream list in TVHomeScreenUI, or an
 * unavailable message with a button. TVHomeScreenUI shows a horizontal row of StreamCard items,
 * one per non-null router, with two links at the bottom. StreamCard and StreamDetailCard both
 * stack StreamStatusIcon, a stream image and the name; the detail card can add an edit icon.
 */
package tvhome

import com.zentano.cma.R
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.getStreamDisplayName
import com.zentano.cma.core.data.local.model.maui.spotlightcard.toJson
import app.ui.template.noRippleClickable
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import app.ui.components.ErrorOutageTemplate
import app.ui.components.CloseButton
import app.ui.components.FullScreenLoader
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import model.RouterStatus
import app.navigation.Screen
import app.restart.TroubleShootSharedViewModel
import network.ScreenLoadStatus
import app.theme.AppTypography
import app.theme.AppDimens.linkSpacing as LinkSpacing
import app.theme.ColorPalette.alert as OutageBackgroundColor
import app.theme.AppDimens.horizontalSpacing as SpacingHorizontal
import app.theme.AppDimens.spacingLarge as SpacingLarge
import app.theme.AppDimens.spacingMedium as SpacingMedium
import app.theme.AppDimens.spacingSmall as SpacingSmall
import app.theme.AppDimens.spaceTiny as SpacingTiny
import app.theme.AppDimens.topSpacing as SpacingTop
import app.theme.AppDimens.spacingXLarge as SpacingXLarge
import app.theme.AppDimens.spaceExtraSmall as SpacingXSmall
import app.theme.AppDimens.statusColumnWidth as StatusColumnWidth
import app.theme.AppDimens.streamCardWidth as StreamCardWidth
import app.theme.ColorPalette.secondaryText as SubtitleTextColor
import app.theme.Typography.titleTextStyle as TitleTextStyle
import app.theme.ColorPalette.background as TvHomeBackgroundColor
import timber.log.Timber

/**
 * Entry screen of the TV section: loads the router and stream devices and shows either the
 * stream list or the outage content.
 */
@Composable
fun TvHomeScreen(
    onNavigateTo: (String) -> Unit = {},
    viewModel: TvHomeViewModel = hiltViewModel(),
    sharedViewModel: TroubleShootSharedViewModel,
    onSaveArgument: (String, String, Boolean) -> Unit = { key, value, _ -> },
) {
    // Each collectAsState turns a view-model flow into Compose state, so any new value from these
    // flows recomposes the screen and re-runs the branch choices below.
    val streamDevices by viewModel.routersFlow.collectAsState()
    val routerDetail by viewModel.routerDetailFlow.collectAsState()
    val packageName by viewModel.tvPackageNameFlow.collectAsState()
    val uiState by viewModel.connectionStatus.collectAsState()
    val spotlightCard by viewModel.spotlightCardFlow.collectAsState()

    // Starts true so the BackHandler below swallows back presses from the first frame, before the
    // load effect has run.
    var isLoading by remember { mutableStateOf(true) }
    // Can be null when no dispatcher owner is provided; every use goes through ?. so back and
    // close clicks then do nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val context = LocalContext.current
    // The same name is used for screen logging, the screen-view record, app review and the link
    // click handlers, so analytics for every part of this screen share one key.
    val screenName = "tv_landing_screen"

    // Runs once when the screen enters composition. The outage check below reads routerDetail
    // before loadRouterDetail is called, so it sees the value collected at first composition. &&
    // binds tighter than ||, so the landing screen is logged when both flags are off, or when the
    // status is not Outage.
    LaunchedEffect(true) {
        if (!viewModel.tvOutage && !viewModel.internetOutage ||
            routerDetail.status != RouterStatus.Outage.toString()
        ) {
            CMAAnalytics.logScreen(screenName)
        }
        // These four loads run in this order inside the effect's coroutine; the flows collected
        // above deliver their results.
        viewModel.loadTvPackage()
        viewModel.recordScreenView(screenName)
        viewModel.loadStreamRouters()
        viewModel.loadSpotlightCards()
        // Set only after the four calls above return, which turns off the BackHandler and restores
        // normal back handling.
        isLoading = false
    }

    // Keyed on the flag and the router status: it reruns when either of them changes.
    LaunchedEffect(viewModel.tvOutage, routerDetail.status) {
        // Logs the outage screen only when the status is Outage and at least one of the two outage
        // flags is set, the same test that picks ErrorOutageTemplate below.
        if (viewModel.tvOutage && routerDetail.status == RouterStatus.Outage.toString() ||
            viewModel.internetOutage && routerDetail.status == RouterStatus.Outage.toString()
        ) {
            CMAAnalytics.logScreen("tv_homepage_outage")
        }
    }

    // Keyed on the flow object, so collection starts once and lasts while the screen stays
    // composed; each true emission shows a review using the current context and screen name, and
    // false emissions are ignored.
    LaunchedEffect(viewModel.appReviewFlow) {
        viewModel.appReviewFlow.collect { showReview ->
            if (showReview) viewModel.showAppReview(context, screenName)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Registers a lifecycle observer tied to this owner; if the owner changes, onDispose removes
    // the old observer before a new one is added, so a stopped screen never notifies twice.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                // Only ON_STOP asks for a review; within this screen the review itself is shown
                // only from the appReviewFlow collector above.
                viewModel.requestAppReview()
                Timber.tag("PReview").d("TvHomeScreen : %s ", event)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Back presses are swallowed while the initial load runs
    BackHandler(enabled = isLoading) {}

    // The two flag clauses are covered by the third, so the colour depends only on the status:
    // Outage or Unavailable gives the outage colour. Example: both flags false and status Outage
    // gives the outage colour, yet the body below takes the last branch and shows the unavailable
    // message.
    val backgroundColor =
        if (viewModel.tvOutage && routerDetail.status == RouterStatus.Outage.toString() ||
            viewModel.internetOutage && routerDetail.status == RouterStatus.Outage.toString() ||
            routerDetail.status == RouterStatus.Outage.toString() ||
            routerDetail.status == RouterStatus.Unavailable.toString()
        ) OutageBackgroundColor else TvHomeBackgroundColor

    // While the status is Loading, the loader replaces the whole screen, including the close
    // button.
    if (uiState == ScreenLoadStatus.Loading) {
        FullScreenLoader("")
    } else {
        BaseContainer(
            modifier = Modifier.background(backgroundColor),
            colorMode = ColorMode.COLOR_DARK
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor)
            ) {
                // Three branches: an outage flag plus Outage status gives the outage template; any
                // status other than Outage or Unavailable gives the stream list; everything else
                // gives the unavailable message.
                if (viewModel.tvOutage && routerDetail.status == RouterStatus.Outage.toString() ||
                    viewModel.internetOutage && routerDetail.status == RouterStatus.Outage.toString()
                ) {
                    ErrorOutageTemplate(
                        stringResource(R.string.tv_home_outage_alert_title),
                        stringResource(R.string.tv_home_outage_alert_message),
                        {
                            // The spotlight card is saved as JSON under this key before
                            // navigating, so it is already stored when the SpotlightCard route
                            // opens.
                            onSaveArgument("spot_light_card_data", spotlightCard.toJson(), true)
                            onNavigateTo(Screen.SpotlightCard.route)
                        },
                        true,
                        { onBackPressedDispatcher?.onBackPressed() }
                    )
                } else if (routerDetail.status != RouterStatus.Outage.toString() &&
                    routerDetail.status != RouterStatus.Unavailable.toString()
                ) {
                    // weight(1f) lets the list take the space left in the column, which keeps the
                    // close button below it on screen.
                    TVHomeScreenUI(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(TvHomeBackgroundColor)
                            .weight(1f),
                        packageName = packageName,
                        streamDevices = streamDevices,
                        viewModel = viewModel,
                        screenName = screenName,
                        onNavigateTo = onNavigateTo
                    )
                } else {
                    // Reached for Unavailable status, or for Outage status when neither outage
                    // flag is set.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(SpacingMedium),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = SpacingXLarge, top = SpacingTop, end = SpacingXLarge)
                        ) {
                            Text(
                                text = stringResource(R.string.tv_home_unavailable_title),
                                textAlign = TextAlign.Center,
                                style = AppTypography.outageMessage
                            )
                            Spacer(modifier = Modifier.height(SpacingSmall))
                            Text(
                                text = stringResource(R.string.tv_home_unavailable_message),
                                textAlign = TextAlign.Center,
                                style = AppTypography.outageMessage
                            )
                        }
                        Spacer(modifier = Modifier.height(SpacingMedium))
                        // size fixes the box at 111 by 30 dp; fillMaxWidth after it cannot widen
                        // it, since the constraints are already exact. The click is passed the
                        // screen name, both view models and the navigation callback.
                        Box(
                            modifier = Modifier
                                .size(111.dp, 30.dp)
                                .fillMaxWidth()
                                .border(BorderStroke(1.dp, Color.White), RoundedCornerShape(20.dp))
                                .noRippleClickable(true, screenName, sharedViewModel, viewModel, onNavigateTo),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.tv_home_outage_button),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                style = AppTypography.outageButton
                            )
                        }
                    }
                }
                // Drawn after whichever body was chosen, so it appears in all three branches; it
                // goes back through the same dispatcher as the outage template's close action.
                CloseButton(
                    iconType = "white",
                    onClick = { onBackPressedDispatcher?.onBackPressed() }
                )
            }
        }
    }
}

/**
 * Card for one stream in the home row: the whole card is clickable and sends its macAddress to
 * onClick, even when the address is empty.
 */
@Composable
fun StreamCard(
    streamName: String,
    macAddress: String,
    isStreamOn: Boolean,
    onClick: (String) -> Unit
) {
    var position = Offset.Zero
    Column(
        modifier = Modifier
            .width(StreamCardWidth)
            .noRippleClickable { onClick(macAddress) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // End alignment inside the fixed StatusColumnWidth puts the status badge at the right edge
        // of that column, above the image.
        Column(
            modifier = Modifier.width(StatusColumnWidth),
            horizontalAlignment = Alignment.End
        ) {
            Spacer(modifier = Modifier.height(SpacingXSmall))
            StreamStatusIcon(isStreamOn)
        }
        Box(
            modifier = Modifier
                .width(SpacingXLarge)
                .onGloballyPositioned { position = it.positionInRoot() }
        ) {
            Image(
                painter = painterResource(R.drawable.ic_tv_home_stream),
                contentDescription = "",
                modifier = Modifier.width(SpacingXLarge),
                contentScale = ContentScale.Inside
            )
        }
        Spacer(modifier = Modifier.height(SpacingMedium))
        Column(
            modifier = Modifier.padding(start = SpacingHorizontal, end = SpacingHorizontal)
        ) {
            // The name may wrap to at most three lines; the subtitle below always comes from the
            // same string resource.
            Text(
                text = streamName,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                maxLines = 3,
                style = AppTypography.streamName
            )
            Spacer(modifier = Modifier.height(SpacingTiny))
            Text(
                text = stringResource(R.string.tv_home_subtitle),
                modifier = Modifier.fillMaxWidth(),
                color = SubtitleTextColor,
                textAlign = TextAlign.Center,
                style = AppTypography.streamLabel
            )
        }
    }
}

/**
 * The fixed width is 230 dp when not editable and 160 dp when editable. The modifier parameter is
 * applied only to the ConstraintLayout in the editable branch.
 */
@Composable
fun StreamDetailCard(
    modifier: Modifier = Modifier,
    streamName: String,
    macAddress: String,
    isStreamOn: Boolean,
    isEditable: Boolean = true,
    onClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .width((if (!isEditable) 230 else 160).dp)
            .noRippleClickable { onClick(macAddress) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.width(StatusColumnWidth),
            horizontalAlignment = Alignment.End
        ) {
            Spacer(modifier = Modifier.height(SpacingXSmall))
            StreamStatusIcon(isStreamOn)
        }
        Image(
            painter = painterResource(R.drawable.ic_tv_home_stream),
            contentDescription = "",
            modifier = Modifier.width(SpacingXLarge),
            contentScale = ContentScale.Inside
        )
        Spacer(modifier = Modifier.height(SpacingMedium))
        // The non-editable branch shows only the name; the editable branch adds an edit icon
        // beside it.
        if (!isEditable) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = streamName,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTypography.streamDetailName
                )
            }
        } else {
            // Two references let the edit icon be placed relative to the name row rather than to
            // the card.
            ConstraintLayout(modifier = modifier) {
                val (nameRef, editRef) = createRefs()
                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .constrainAs(nameRef) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        },
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = streamName,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.streamDetailName
                    )
                }
                Image(
                    painter = painterResource(R.drawable.ic_tv_home_edit),
                    contentDescription = "edit",
                    modifier = Modifier.constrainAs(editRef) {
                        // The icon's start is tied to the name's end and its top and bottom to the
                        // name's, so it sits just after the text, centred on the row's height.
                        start.linkTo(nameRef.end)
                        top.linkTo(nameRef.top)
                        bottom.linkTo(nameRef.bottom)
                    }
                )
            }
        }
    }
}

/**
 * Shows a white rounded "On" badge when isStreamOn is true; otherwise a spacer of the same 16 dp
 * height, so the image below stays at the same position in both states.
 */
@Composable
fun StreamStatusIcon(isStreamOn: Boolean) {
    Column {
        if (isStreamOn) {
            Row(
                modifier = Modifier
                    .width(25.dp)
                    .height(16.dp)
                    .background(Color(0xFFFFFFFF), RoundedCornerShape(19.dp))
                    .padding(start = 5.dp, top = 1.dp, end = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "On",
                    style = AppTypography.statusBadge
                )
            }
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * SpaceBetween puts the header and stream row at the top and the two links at the bottom of the
 * height given by the caller's modifier.
 */
@Composable
fun TVHomeScreenUI(
    modifier: Modifier,
    packageName: String,
    streamDevices: List<RouterDetail?>,
    viewModel: TvHomeViewModel,
    screenName: String,
    onNavigateTo: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(88.dp))
            Image(
                painter = painterResource(R.drawable.img_tv_home_unavailable),
                contentDescription = ""
            )
            Spacer(modifier = Modifier.height(SpacingMedium))
            // The package name from the view model is the title above the stream row.
            Text(
                text = packageName,
                style = TitleTextStyle
            )
            Spacer(modifier = Modifier.height(SpacingLarge))
            // The list state is remembered, so the row's scroll position survives recomposition.
            val lazyRowState = rememberLazyListState()
            LazyRow(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .fillMaxWidth(),
                state = lazyRowState,
                horizontalArrangement = Arrangement.Center
            ) {
                // Items are counted over the whole list, nulls included; a null entry produces no
                // card and takes no space.
                items(streamDevices.size) { index ->
                    val detail = streamDevices[index]
                    if (detail != null) {
                        // Every card here is built with isStreamOn false, so StreamStatusIcon
                        // renders only its spacer.
                        StreamCard(
                            streamName = detail.getStreamDisplayName() ?: "",
                            macAddress = detail.deviceMac ?: "",
                            isStreamOn = false,
                            onClick = {
                                val deviceMac = detail.deviceMac
                                if (!deviceMac.isNullOrEmpty() && !deviceMac.isBlank()) {
                                    // The route is StreamDevice followed by three path segments:
                                    // the encoded display name, the serial and the MAC. Example:
                                    // serial "S1" and MAC "M1" give route/<name>/S1/M1; a missing
                                    // name or serial is replaced by "NaN" before it is added.
                                    val route = Screen.StreamDevice.route
                                    val profileName = (detail.cmaDisplayName ?: "NaN").encodeProfileName()
                                    val deviceSerial = detail.deviceSerial ?: "NaN"
                                    onNavigateTo(
                                        route + "/" + profileName + "/" + deviceSerial + "/" +
                                            (detail.deviceMac ?: "NaN")
                                    )
                                } else {
                                    // A null, empty or whitespace-only MAC is handled as a missing
                                    // stream device: the click logs an install action and opens
                                    // the install route.
                                    CMAAnalytics.logAction(screenName, "Install Acme Stream")
                                    CMAAnalytics.logClick("link_text", "Install Acme Stream")
                                    onNavigateTo(Screen.InstallStream.route)
                                }
                            }
                        )
                    }
                }
            }
        }
        // Each link gets its own remembered long state starting at 0, kept across recompositions
        // and passed to its click handler together with the screen name, view model and navigation
        // callback.
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.install_stream),
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable(onClick = InstallStreamClick(remember { mutableLongStateOf(0L) }, screenName, viewModel, onNavigateTo)),
                textAlign = TextAlign.Center,
                style = AppTypography.link
            )
            // The same LinkSpacing gap sits between the two links and below the last one.
            Spacer(modifier = Modifier.height(LinkSpacing))
            Text(
                text = stringResource(R.string.tv_home_help_link),
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable(onClick = TroubleshootClick(remember { mutableLongStateOf(0L) }, screenName, viewModel, onNavigateTo)),
                textAlign = TextAlign.Center,
                style = AppTypography.link
            )
            Spacer(modifier = Modifier.height(LinkSpacing))
        }
    }
}
