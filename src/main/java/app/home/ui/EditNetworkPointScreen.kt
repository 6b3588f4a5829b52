/*
 * Builds a Compose screen for renaming a network point, held in a singleton object whose
 * snapshot-state fields are shared by Render and CustomRenameContent. Render collects the network
 * point from the view model and shows either a Lottie animation with a header or a stream name
 * editor, then a rename overlay and a bottom bar with save and cancel buttons. Once the dialog
 * state turns visible, a saved-message dialog replaces all of this. CustomRenameContent lists the
 * room options, and a tap updates the view model's selected room and index. A tap also switches
 * showRename and radiusText, which Render passes to ExpandableContentLayout. Render must compose
 * first, because it assigns the viewModel field that the option callbacks read.
 */
package app.home.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.truncatedDisplayName
import com.zentano.cma.core.data.local.model.truncatedStreamName
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.navigationBarPadding
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.components.BottomActionBar
import app.ui.components.BottomShadowView
import app.ui.components.DialogState
import app.ui.components.ExpandableContentLayout
import app.ui.components.MessageDialog
import app.ui.components.PrimaryButton
import app.ui.components.RenameOptions
import app.ui.components.SecondaryButton
import app.ui.components.ColorMode
import app.ui.components.TitledSection
import app.ui.components.asyncEquipImageLoader
import header.NetworkPointHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import overlay.RenameOverlay
import app.ui.ApiResult
import stream.StreamNameEditor
import app.theme.AppTypography
import app.theme.ColorPalette.backgroundColor as BackgroundColor
import app.theme.AppDimens.bottomSpacing as BottomSpacing
import app.theme.ColorPalette.onBackground as OverlayColor
import app.theme.ColorPalette.statusBar as StatusBarColor
import app.theme.AppDimens.topSpacing as TopSpacing
import com.zentano.cma.R
/**
 * Fields of this object outlive any single composition, so values left over from an earlier visit
 * to the screen are still present on the next one. This is why Render resets showRename and
 * radiusText when it first composes.
 */
object EditNetworkPointScreen {

    /**
     * Render assigns this on every composition. CustomRenameContent's tap callbacks read it, so
     * calling them before Render has composed would throw the lateinit access exception.
     */
    private lateinit var viewModel: EditNetworkPointViewModel

    private var composableFlags: Any? = null

    private var showSheet by mutableStateOf(false)
    /**
     * Written together with radiusText in CustomRenameContent: true pairs with "400" and false
     * pairs with "0". Render passes the pair to ExpandableContentLayout.
     */
    private var showRename by mutableStateOf(false)
    /**
     * Held as a string and parsed with toInt where Render passes it on. The shown code writes only
     * "0" and "400", so the parse never meets a non-number here.
     */
    private var radiusText by mutableStateOf("0")
    /**
     * Acts as a pulse: the item callback in CustomRenameContent sets it to true, and Render's
     * LaunchedEffect keyed on it resets it to false whenever the screen height is positive.
     */
    private var isEditing by mutableStateOf(false)
    /**
     * Drives both AnimatedVisibility blocks and the RenameOverlay. Render clears it on first
     * composition, and the bottom-bar slot sets it to true, which starts the slide-in.
     */
    private var showCustomRename by mutableStateOf(false)

    /** Whether the rename options show (for the sheet jobs: bottomSheetHideJob, scrollEnableJob). */
    var customRename: Boolean
        get() = showCustomRename
        set(value) {
            showCustomRename = value
        }

    /** Whether the custom name field is open (for scrollToHalfJob, which scrolls it into view once). */
    var isRenameOpen: Boolean
        get() = showRename
        set(value) {
            showRename = value
        }

    /** The scroll position of the rename screen, for scrollToHalfJob. */
    val scrollState = ScrollState(0)

    /** Sets a flag of the screen's sheet (the jobs' and collectors' completion flags). */
    fun updateFlagState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /** The loaded composition of a Lottie clip, null while it loads (for listScrollJob). */
    fun getSheetValue(result: LottieCompositionResult): LottieComposition? = result.value

    /**
     * Composes the whole screen. The dialog state decides between the editor and the saved dialog,
     * and the object's state fields decide which parts of the editor show. A BackHandler
     * registered after first composition hides the rename content before passing the back press
     * on.
     */
    @Composable
    fun Render(
        deviceType: String = "",
        onBack: (String) -> Unit = {},
        viewModel: EditNetworkPointViewModel = hiltViewModel()
    ) {
        val height = LocalResources.current.displayMetrics.heightPixels
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val networkPoint by viewModel.networkPointFlow.collectAsState()
        // Shares the injected view model with CustomRenameContent, whose option callbacks read the
        // object field rather than a parameter.
        EditNetworkPointScreen.viewModel = viewModel

        // Keeps the BackHandler below disabled until the first composition has run
        val backHandled = remember { mutableStateOf(true) }
        // Read directly from the flow's current value rather than collected. The save-success
        // checks below use this value as of the latest recomposition.
        val uiState = viewModel.uiStateFlow.value
        // The remember initializer runs only once per entry into composition, so it doubles as a
        // reset of the object-level rename state that a previous visit may have left at showRename
        // = true and "400".
        var isClosing by remember {
            showRename = false
            radiusText = "0"
            mutableStateOf(false)
        }
        var hideImage by remember { mutableStateOf(false) }
        val dialogState = remember { DialogState() }

        // The constant key makes the fetch run once per entry into composition; a later change to
        // deviceType does not refetch.
        LaunchedEffect(0) {
            viewModel.fetchRouterByMac(deviceType)
        }
        // Keeps the dialog in step with the save result. When isSaveSuccess becomes true, the
        // dialog shows and the whole editor branch below is replaced.
        LaunchedEffect(uiState.isSaveSuccess) {
            dialogState.isVisible = uiState.isSaveSuccess
        }
        // Clears the pulse started by an option's sheet callback. Each time isEditing becomes
        // true, the effect restarts and, when the height is positive, sets it back to false.
        LaunchedEffect(isEditing) {
            if (isEditing && height > 0) {
                isEditing = false
            }
        }
        // Once a state with isSaveSuccess arrives, isClosing latches to true and is never reset
        // here. This hides the save and cancel row even if later states differ.
        LaunchedEffect(true) {
            snapshotFlow { viewModel.uiStateFlow.value }.collect { state ->
                if (state.isSaveSuccess) isClosing = true
            }
        }
        // On every emission of the network point, copies the dialog's visibility into hideImage.
        // The image then fades out when a point arrives while the saved dialog is showing.
        LaunchedEffect(true) {
            viewModel.networkPointFlow.collect {
                hideImage = dialogState.isVisible
            }
        }

        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.edit_network_point_animation))
        val lottieAnimatable = rememberLottieAnimatable()
        // Runs on every recomposition, not once, because it sits in the composable body rather
        // than in an effect.
        HomeAnimateState.showGatewayName = false
        // When the radius-circle flag is set, the scale animates from 1 to 5 over 400 ms. The
        // finished listener then clears the flag on reaching 5, so the target drops back to 1 and
        // the animation shrinks again over another 400 ms.
        val scale by animateFloatAsState(
            if (HomeAnimateState.isAnimateRadiusCircle) 5.0f else 1.0f,
            tween(400),
            finishedListener = {
                if (it == 5.0f) {
                    HomeAnimateState.isAnimateRadiusCircle = false
                }
            }
        )
        // Fades the header box over 1000 ms after a 1200 ms delay, so the image disappears about
        // 2.2 s after hideImage turns true.
        val alpha by animateFloatAsState(if (hideImage) 0.0f else 1.0f, tween(1000, 1200))
        val painter = asyncEquipImageLoader(networkPoint.routerDetail?.cmaEquipmentType ?: "")

        // Keyed on the composition, so the effect restarts once the Lottie file has loaded and the
        // composition changes from null.
        LaunchedEffect(true, composition) {
            lottieAnimatable.animate(composition)
        }
        // Starts the rename content hidden; the bottom-bar slot's own effect later turns it on so
        // the enter animations run.
        LaunchedEffect(0) {
            showCustomRename = false
        }

        if (!dialogState.isVisible) {
            // Nothing is drawn until the flow has supplied a point with router detail.
            if (networkPoint != null && networkPoint.routerDetail != null) {
                BaseContainer(Modifier, BackgroundColor, StatusBarColor, true, ColorMode.COLOR_DARK) {
                    ExpandableContentLayout(
                        showRename,
                        {
                            Column(
                                Modifier.fillMaxSize(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(Modifier.height(TopSpacing))
                                // Stream devices get the name editor; every other device type gets
                                // the animated 230 dp box with its header.
                                if (networkPoint.routerDetail?.cmaDevType != "Stream") {
                                    Box(
                                        Modifier
                                            .width(230.dp)
                                            .height(230.dp)
                                            .alpha(alpha),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Box stacks children in order, so the animation sits
                                        // beneath the header column, and only the animation is
                                        // scaled.
                                        Box {
                                            LottieAnimation(
                                                lottieAnimatable.composition,
                                                { lottieAnimatable.progress },
                                                Modifier.scale(scale)
                                            )
                                        }
                                        Column(
                                            Modifier
                                                .width(160.dp)
                                                // Swallows taps without a ripple
                                                .composed {
                                                    clickable(
                                                        interactionSource = remember { MutableInteractionSource() },
                                                        indication = null,
                                                        enabled = true
                                                    ) {}
                                                },
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            NetworkPointHeader(
                                                Modifier,
                                                {},
                                                false,
                                                painter,
                                                networkPoint.truncatedDisplayName ?: "",
                                                networkPoint.routerDetail?.status!!,
                                                networkPoint.routerDetail?.cmaDevType ?: ""
                                            )
                                        }
                                    }
                                } else {
                                    StreamNameEditor(
                                        Modifier,
                                        networkPoint.truncatedStreamName ?: "",
                                        deviceType,
                                        false,
                                        false,
                                        {}
                                    )
                                    Spacer(Modifier.height(BottomSpacing))
                                }
                            }
                        },
                        {
                            // The label passed here for stream devices is the same resource that
                            // CustomRenameContent compares its deviceType against, which sets that
                            // item's stream flag.
                            RenameOverlay(
                                {
                                    CustomRenameContent(
                                        viewModel.roomOptions,
                                        if (networkPoint.routerDetail?.cmaDevType == "Stream") {
                                            stringResource(R.string.edit_network_point_stream_type)
                                        } else {
                                            viewModel.displayedDeviceType
                                        }
                                    )
                                },
                                showCustomRename
                            )
                        },
                        {
                            // Runs when this slot enters composition. It turns showCustomRename
                            // on, which reveals this bar, the overlay's content and the option
                            // list together.
                            LaunchedEffect(0) {
                                showCustomRename = true
                            }
                            // Enters by sliding up from half its own height while fading in. It
                            // exits by sliding fully down with a 300 ms fade.
                            AnimatedVisibility(
                                visible = showCustomRename,
                                enter = slideInVertically(tween(300)) { it / 2 } + fadeIn(),
                                exit = slideOutVertically(tween(300)) { it } + fadeOut(tween(300))
                            ) {
                                Box(
                                    Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.BottomCenter
                                ) {
                                    // Sized to match the row below, 125 dp plus the navigation bar
                                    // inset, so the shadow covers the whole bar.
                                    BottomShadowView(125.dp + navigationBarPadding)
                                    Row(
                                        Modifier
                                            .fillMaxWidth()
                                            .height(125.dp + navigationBarPadding)
                                            .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 30.dp)
                                            .background(Color.Transparent),
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        // The second callback reports ApiResult.TimedOut to the
                                        // view model; the other callbacks are empty.
                                        BottomActionBar(
                                            Modifier,
                                            dialogState,
                                            {},
                                            { viewModel.onEvent(ApiResult.TimedOut) },
                                            {}
                                        )
                                    }
                                    // Later in the BottomCenter box than the action bar, so when
                                    // shown it is drawn over it. It disappears as soon as a save
                                    // succeeds or isClosing has latched.
                                    if (!isClosing && !uiState.isSaveSuccess) {
                                        Column(Modifier.background(OverlayColor)) {
                                            Row(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .height(125.dp)
                                                    .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 30.dp),
                                                horizontalArrangement = Arrangement.Center
                                            ) {
                                                // The save button delegates entirely to the view
                                                // model. Its success shows up through uiStateFlow in
                                                // the effects above.
                                                PrimaryButton(
                                                    Modifier
                                                        .width(160.dp)
                                                        .weight(1.0f),
                                                    stringResource(R.string.common_save_button),
                                                    onClick = { viewModel.onDropdownAction() }
                                                )
                                                Spacer(Modifier.width(18.5.dp))
                                                // The click is logged first. The fade and the back
                                                // press are then posted to the main dispatcher and
                                                // run after the click handler returns.
                                                SecondaryButton(
                                                    Modifier
                                                        .width(160.dp)
                                                        .weight(1.0f),
                                                    stringResource(R.string.common_cancel_button),
                                                    onClick = {
                                                        CMAAnalytics.logAction("wifi_edit_networkpoint_name", "Onclick-Cancel")
                                                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                                                            hideImage = true
                                                            onBackPressedDispatcher?.onBackPressed()
                                                        }
                                                    }
                                                )
                                            }
                                            // Pads the overlay column by the navigation bar inset
                                            // so the buttons sit above it.
                                            Spacer(Modifier.height(navigationBarPadding))
                                        }
                                    }
                                }
                            }
                        },
                        Modifier.background(BackgroundColor),
                        radiusText.toInt()
                    )
                }
            }
        } else {
            // The dialog's callback leaves through the same dispatcher. Its message is formatted
            // with the point's display name, or an empty string when none is known.
            MessageDialog(
                { onBackPressedDispatcher?.onBackPressed() },
                stringResource(R.string.edit_network_point_saved_title),
                stringResource(R.string.edit_network_point_saved_message, networkPoint.networkPointDetail?.cmaDisplayName ?: "")
            )
        }

        // Runs after the first composition, which enables the BackHandler below by flipping the
        // flag that started out true.
        LaunchedEffect(true) {
            backHandled.value = false
        }
        // Hides the rename content first, then sets backHandled to true, the flag that disables
        // this handler. Only after that does it dispatch the back press again, on the main
        // dispatcher, for the next handler to receive.
        BackHandler(!backHandled.value) {
            showCustomRename = false
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                backHandled.value = true
                onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    /**
     * Lists the rename options under a title built from deviceType. Each tap stores the chosen
     * room and index in the view model and opens the custom name field only for the option at
     * index 6.
     */
    @Composable
    fun CustomRenameContent(
        renameList: List<String>,
        deviceType: String
    ) {
        // The value -1 means nothing is selected yet, so no item matches index == selectedItem on
        // first composition.
        var selectedItem by remember { mutableIntStateOf(-1) }
        // Holds the display density despite its name. Dividing a number by it before applying dp
        // yields that many pixels: at density 2.75, 23 / 2.75 ≈ 8.36 dp, which is 23 px.
        val declaredHeight = LocalResources.current.displayMetrics.density

        // Shares its visibility with the bottom bar and uses the same slide-in, but exits without
        // a fade.
        AnimatedVisibility(
            visible = showCustomRename,
            enter = slideInVertically(tween(300)) { it / 2 } + fadeIn(),
            exit = slideOutVertically(tween(300)) { it }
        ) {
            Column(
                Modifier
                    .padding(top = 20.dp)
                    .background(BackgroundColor)
            ) {
                Row {
                    TitledSection(
                        stringResource(R.string.edit_network_point_title, deviceType),
                        AppTypography.titleStyle,
                        false,
                        true
                    ) {
                        val title = stringResource(R.string.edit_network_point_title, deviceType)
                        // Padding is scaled down by the screen density
                        StandardText(
                            Modifier.padding(
                                start = (23 / declaredHeight).dp,
                                top = (19 / declaredHeight).dp,
                                bottom = (23 / declaredHeight).dp
                            ),
                            title,
                            style = AppTypography.titleStyle
                        )
                    }
                }
                // With no options, a 500 dp block in the overlay colour fills the space instead.
                if (renameList.isNotEmpty()) {
                    for (index in renameList.indices) {
                        // The sixth argument is true only for the item directly above the selected
                        // one; with selectedItem = 3, item 2 gets true.
                        RenameOptions.Item(
                            renameList[index],
                            index,
                            renameList.size,
                            { viewModel.selectedRoom = it },
                            index == selectedItem,
                            index == selectedItem - 1,
                            { _ ->
                                selectedItem = index
                                // Index decides the action: 0 to 5 picks a preset room, 6 opens
                                // the custom name field, and anything higher clears the room. For
                                // example, tapping index 6 makes Render pass showRename = true and
                                // radius 400 to ExpandableContentLayout, while tapping index 2
                                // stores roomOptions[2].
                                if (index < 6) {
                                    showRename = false
                                    radiusText = "0"
                                    // This reads the view model's list, not the renameList
                                    // parameter. The two agree only because Render passes
                                    // viewModel.roomOptions.
                                    viewModel.selectedRoom = viewModel.roomOptions[index]
                                } else if (index == 6) {
                                    // Custom name entry: open the rename field
                                    showRename = true
                                    radiusText = "400"
                                    viewModel.selectedRoom = ""
                                } else {
                                    showRename = false
                                    radiusText = "0"
                                    viewModel.selectedRoom = ""
                                }
                                // Runs after every branch; selectedItem already equals the tapped
                                // index here, so the view model always receives that index.
                                viewModel.setRoomIndex(selectedItem)
                            },
                            deviceType == stringResource(R.string.edit_network_point_stream_type),
                            {
                                // Stores the sheet flag the item reports and starts the isEditing
                                // pulse that Render's effect clears again.
                                showSheet = it
                                isEditing = true
                            },
                            dropdownExpanded = viewModel.getDropdownExpanded()
                        )
                    }
                } else {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(500.dp)
                            .background(OverlayColor)
                    )
                }
            }
        }
    }
}
