/*
 * Renders a full-screen Compose editor for one device: a name field, six category chip grids and a
 * save/cancel bar, or a result template in place of the editor once errorState is shown. Render
 * reads the device, UI state, name field and name error from EditDeviceViewModel, loads the device
 * once by deviceId, and forwards lifecycle start and stop to the view model. An opening animation
 * grows the icon from 40 to 80 dp, and its finish listener sets HomeAnimateState flags that swap
 * the icon-only header for the editor. Cancelling runs the animation back, and its finish listener
 * pops the back stack. Chip choices stay in local state until the save button sends them with the
 * name as one event; the private helpers log an analytics action, then dispatch an event or
 * navigate.
 */
package editdevice

import com.zentano.cma.R
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import app.ui.components.BorderedButton
import app.ui.components.ColorMode
import app.ui.components.DottedLineSeparator
import app.ui.components.ErrorDialog
import app.ui.components.showErrorScreenTemplate
import app.ui.components.ErrorState
import app.ui.components.BottomShadowView
import app.ui.components.ScreenScaffold
import app.ui.components.standardButton
import app.ui.components.StandardText
import app.ui.components.StandardTextField
import app.ui.components.BaseContainer
import app.ui.components.asyncDeviceImageLoader
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.navigationBarPadding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.navigation.HomeTargets
import app.navigation.NavRoute
import scrollbar.ScrollbarColumn
import scrollbar.ScrollbarSide
import app.theme.AppDimens.bottomSpacing as BottomSpacing
import app.theme.ColorPalette.dividerColor as DividerColor
import app.theme.AppDimens.horizontalPadding as HorizontalPadding
import app.theme.AppDimens.itemSpacing as ItemSpacing
import app.theme.ColorPalette.navigationBar as NavigationBarColor
import app.theme.ColorPalette.screenBackground as ScreenBackground
import app.theme.ColorPalette.panelBackground as SheetBackground
import app.theme.Typography
import app.theme.AppDimens.verticalPadding as VerticalPadding
import timber.log.Timber

/**
 * Holds no fields of its own; the flags that outlive a composition are read and written on
 * HomeAnimateState, and everything else is remembered state inside Render.
 */
object EditDeviceDetailScreen {

    /**
     * Both deviceId and source default to an empty string and are passed on unchanged. The view
     * model is taken from hiltViewModel with the current activity as its owner, so it is scoped to
     * that activity rather than to this destination. The cast requires the hosting activity to be
     * a MainActivity; any other activity, or none, makes the cast throw. The navigate callback is
     * only invoked from the result template's OK action.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Render(
        deviceId: String = "",
        viewModel: EditDeviceViewModel = hiltViewModel(LocalActivity.current as MainActivity),
        navigate: (String) -> Unit = {},
        source: String = ""
    ) {
        // Captured during composition so that the saveResult coroutine, the animation finish
        // listener and the BackHandler can use it later. With no owner in scope it is null, and
        // every onBackPressed call below uses a safe call, so those paths then do nothing.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // deviceDetail can be null before loadDeviceDetails completes, which is why each read of
        // cmaDevType below has a fallback.
        val deviceWithProfile by viewModel.deviceWithProfile.collectAsState()
        // Remembered for the life of this composition. isShown chooses between the editor and the
        // result template at the bottom of Render, and the same object is handed to ErrorDialog.
        val errorState = remember { ErrorState() }
        // Cleared once when Render enters composition. The save-result collector and the isError effect
        // below are what set it back to true. The branch at the bottom then shows the error
        // template instead of the editor.
        LaunchedEffect(true) {
            errorState.isShown = false
        }
        // These two strings start empty and are written only in the branch of a chip click that
        // selects a chip. A second tap that clears a chip leaves them at their last values, and
        // whatever they hold is what the save button sends.
        var selectedDeviceType by remember { mutableStateOf("") }
        var selectedCategory by remember { mutableStateOf("") }
        // Drives the header padding and icon size animations. It is set true on first composition
        // to expand, and set false by Cancel and by the BackHandler to collapse.
        val isExpanded = remember { mutableStateOf(false) }
        // Starts true and is set true again on entry; Cancel flips it, and BackHandler is enabled
        // only while it is false.
        val showContent = remember { mutableStateOf(true) }
        // Set true when the editor branch first composes; it is the target for the content alpha
        // and the scaffold background color.
        val isVisible = remember { mutableStateOf(false) }
        val personalComputerTypes = viewModel.personalComputerTypes
        // isSaveFailed from this state gates the save/cancel row in the bottom bar and keys the
        // effect that mirrors it into errorState.
        val uiState = viewModel.uiStateFlow.value
        // The field's text is shown in the name input and is also what the save button sends;
        // nameError is passed to the field as its error text.
        val nameFieldState = viewModel.friendlyNameFlow.value
        val nameError = viewModel.friendlyNameErrorFlow.value
        // Used as the analytics screen name and as the context for every logAction call made from
        // this screen.
        var pageName = "wifi_edit_device"
        // Reported by the scaffold through onBottomBarHeightChanged; while it is still 0 the
        // bottom shadow is drawn with its two extra arguments set to 0 dp.
        var footerHeight by remember { mutableIntStateOf(0) }
        val lifecycleOwner = LocalLifecycleOwner.current

        LaunchedEffect(true) {
            // A constant key means this runs once each time Render enters composition, not on
            // recomposition.
            CMAAnalytics.logScreen(pageName)
        }

        // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old one is
        // removed in onDispose. Removal there also stops onStart and onStop calls once Render
        // leaves composition.
        DisposableEffect(lifecycleOwner) {
            // Only ON_START and ON_STOP are forwarded, each with the owner. A lifecycle that is
            // already started replays ON_START to a newly added observer, so onStart runs as soon
            // as the observer is registered.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    viewModel.onStart(lifecycleOwner)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    viewModel.onStop(lifecycleOwner)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        LaunchedEffect(0) {
            // The constant key runs the load once per entry into composition with the deviceId as
            // given, including the empty default.
            viewModel.loadDeviceDetails(deviceId)
        }

        LaunchedEffect(true) {
            // Collects for as long as Render stays composed. true pops the screen through the
            // dispatcher, and false sets isShown, which replaces the editor with the result
            // template on the next composition.
            viewModel.saveResult.collect { isSaved ->
                if (isSaved) {
                    onBackPressedDispatcher?.onBackPressed()
                } else {
                    errorState.isShown = true
                }
            }
        }

        LaunchedEffect(true) {
            // On the first frame isExpanded is false, so the animations start at 30 dp padding and
            // a 40 dp icon. This effect then moves them to 90 dp and 80 dp over 300 ms.
            isExpanded.value = true
        }

        // Selected chip per category, -1 when nothing is selected
        val selectedPcIndex = remember { mutableIntStateOf(-1) }
        val selectedGamingIndex = remember { mutableIntStateOf(-1) }
        val selectedEntertainmentIndex = remember { mutableIntStateOf(-1) }
        val selectedHomeIndex = remember { mutableIntStateOf(-1) }
        val selectedSecurityIndex = remember { mutableIntStateOf(-1) }
        val selectedOtherIndex = remember { mutableIntStateOf(-1) }

        // Re-runs whenever isSaveFailed changes and copies it into isShown. A failure shows the
        // template, and a later change back to false hides it again, overriding what the
        // saveResult collector last set.
        LaunchedEffect(uiState.isSaveFailed) {
            errorState.isShown = uiState.isSaveFailed
        }

        // Top padding of the icon-only header: 30 dp collapsed, 90 dp expanded, animated over 300
        // ms in either direction.
        val headerPadding by animateDpAsState(
            targetValue = if (isExpanded.value) 90.dp else 30.dp,
            animationSpec = tween(300)
        )
        // The finish listener is what drives navigation here. If the icon finishes expanding at
        // exactly 80 dp, the two HomeAnimateState flags are set; they select the editor branch and
        // make its AnimatedVisibility visible. If it finishes while isExpanded is false, the
        // collapse started by Cancel or back has ended and the screen is popped.
        val iconSize by animateDpAsState(
            targetValue = if (isExpanded.value) 80.dp else 40.dp,
            animationSpec = tween(300),
            finishedListener = {
                if (isExpanded.value) {
                    if (it == 80.dp) {
                        HomeAnimateState.isAnimateEditDeviceDetail = true
                        HomeAnimateState.isSlideFromBottomEditDevice = true
                    }
                } else {
                    // Collapsing finished: leave the screen
                    onBackPressedDispatcher?.onBackPressed()
                }
            }
        )
        // The device type falls back to "unknown" until the detail is loaded; the same painter is
        // drawn in the animated header and in the editor's top bar.
        val deviceIcon = asyncDeviceImageLoader(
            deviceWithProfile.deviceDetail?.cmaDevType ?: "unknown",
            R.color.device_icon_tint
        )

        // Picks between the editor and the result template; isShown is set by the save result, by
        // isSaveFailed, and cleared on entry.
        if (!errorState.isShown) {
            // Written during composition, so the global value is refreshed on every recomposition
            // of this branch, with "unknown" while no detail is loaded.
            HomeAnimateState.selectedDeviceItem = deviceWithProfile.deviceDetail?.cmaDevType ?: "unknown"
            BaseContainer(
                backgroundColor = ScreenBackground,
                edgeColor = NavigationBarColor,
                isEdgeToEdge = true,
                colorMode = ColorMode.COLOR_DARK
            ) {
                // Until the expand animation sets isAnimateEditDeviceDetail, only the icon is
                // drawn, with the animated padding and size. After that the full editor takes
                // over, and Cancel clears the flag so the icon-only header is used again during
                // the collapse.
                if (!HomeAnimateState.isAnimateEditDeviceDetail) {
                    Column(modifier = Modifier.fillMaxSize().background(ScreenBackground)) {
                        Column(
                            modifier = Modifier.background(ScreenBackground).fillMaxWidth().wrapContentHeight()
                                .padding(top = headerPadding),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = deviceIcon,
                                contentDescription = "Device Type",
                                modifier = Modifier.size(iconSize)
                            )
                        }
                    }
                } else {
                    // Runs once when the editor branch first composes, starting the alpha and
                    // background transitions below.
                    LaunchedEffect(true) {
                        isVisible.value = true
                    }
                    // A zero-length tween makes the alpha jump straight from 0 to 1 as soon as
                    // isVisible turns true.
                    val contentAlpha by animateFloatAsState(
                        targetValue = if (isVisible.value) 1f else 0f,
                        animationSpec = tween(durationMillis = 0, easing = LinearEasing)
                    )
                    // Shifts the scaffold background from the screen color to the sheet color over
                    // 30 ms once isVisible is true.
                    val backgroundColor by animateColorAsState(
                        targetValue = if (isVisible.value) SheetBackground else ScreenBackground,
                        animationSpec = tween(durationMillis = 30, easing = LinearEasing)
                    )
                    // Visibility follows the global isSlideFromBottomEditDevice flag set by the
                    // icon animation, fading in and out over 100 ms.
                    AnimatedVisibility(
                        visible = HomeAnimateState.isSlideFromBottomEditDevice,
                        enter = fadeIn(tween(100)),
                        exit = fadeOut(tween(100))
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize().background(ScreenBackground),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The top bar holds the title and a fixed icon, the content holds the
                            // form, and the bottom bar holds the buttons. The scaffold reports the
                            // bottom bar height into footerHeight.
                            ScreenScaffold(
                                topBar = {
                                    Column(
                                        modifier = Modifier.fillMaxWidth().wrapContentHeight()
                                            .background(ScreenBackground),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Column(
                                            modifier = Modifier.background(ScreenBackground).fillMaxWidth()
                                                .wrapContentHeight().padding(start = 20.dp, top = 27.dp)
                                        ) {
                                            // The title is a literal string in white and fades in
                                            // together with the form through contentAlpha.
                                            StandardText(
                                                modifier = Modifier.alpha(contentAlpha),
                                                text = "Edit Device",
                                                color = Color.White,
                                                textAlign = TextAlign.Start,
                                                style = Typography.title
                                            )
                                        }
                                        Column(
                                            modifier = Modifier.background(ScreenBackground).fillMaxWidth()
                                                .wrapContentHeight().padding(top = 35.dp),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            // Fixed at 80 dp, the size at which the header
                                            // animation ends before this branch takes over.
                                            Image(
                                                painter = deviceIcon,
                                                contentDescription = "Device Type",
                                                modifier = Modifier.size(80.dp)
                                            )
                                        }
                                        // Written again here during composition of the top bar,
                                        // this time with an empty fallback instead of "unknown".
                                        HomeAnimateState.selectedDeviceItem =
                                            deviceWithProfile.deviceDetail?.cmaDevType ?: ""
                                        Spacer(modifier = Modifier.height(VerticalPadding))
                                    }
                                },
                                content = {
                                    Column(
                                        modifier = Modifier.fillMaxWidth().alpha(contentAlpha)
                                            .background(SheetBackground)
                                            .padding(
                                                start = HorizontalPadding,
                                                top = HorizontalPadding,
                                                end = HorizontalPadding
                                            ),
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // The field shows nameFieldState from the ViewModel. Edits
                                        // are sent as UpdateFriendlyName and reach the field only through
                                        // that state.
                                        StandardTextField(
                                            modifier = Modifier.fillMaxWidth(),
                                            text = nameFieldState.text,
                                            label = stringResource(R.string.edit_device_name_label),
                                            maxLength = 32,
                                            errorText = nameError,
                                            keyboardType = KeyboardType.Text,
                                            imeAction = ImeAction.Done,
                                            onValueChange = {
                                                viewModel.onEvent(EditDeviceEvent.UpdateFriendlyName(it))
                                            }
                                        )
                                        // Caption under the name field, followed by a
                                        // half-transparent one-dp divider that separates it from
                                        // the category grids.
                                        StandardText(
                                            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                                            text = stringResource(R.string.edit_device_name_caption),
                                            textAlign = TextAlign.Start,
                                            style = Typography.caption
                                        )
                                        Divider(
                                            modifier = Modifier.fillMaxWidth().alpha(0.5f),
                                            color = DividerColor,
                                            thickness = 1.dp
                                        )
                                        // Scrolls the six category sections, with the scrollbar on
                                        // the start side. Each section is a title, a chip grid
                                        // and, except the last, a dotted separator.
                                        ScrollbarColumn(
                                            modifier = Modifier.fillMaxHeight(1f).wrapContentHeight(),
                                            side = ScrollbarSide.Start
                                        ) {
                                            // Each use builds a new WiFiUtils; the same property
                                            // supplies both this heading and the category string
                                            // recorded when a chip in this section is picked.
                                            StandardText(
                                                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                                                text = WiFiUtils().personalComputer,
                                                textAlign = TextAlign.Start,
                                                style = Typography.sectionTitle
                                            )
                                            // At most three chips per row, spread with
                                            // SpaceBetween; the same layout repeats for every
                                            // category below.
                                            FlowRow(
                                                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
                                                    .wrapContentHeight(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                maxItemsInEachRow = 3
                                            ) {
                                                // One chip per entry, labelled by its index in the
                                                // list. Clicking a chip resets every other category
                                                // to -1, so at most one chip is selected across all
                                                // six. For example, with gaming index 2 selected,
                                                // tapping PC index 0 leaves pc = 0 and gaming = -1,
                                                // and records the first PC type with the PC
                                                // category.
                                                personalComputerTypes.forEachIndexed { index, _ ->
                                                    ChoiceRow(
                                                        selected = selectedPcIndex.intValue == index,
                                                        onClick = {
                                                            if (selectedPcIndex.intValue == index) {
                                                                // A second tap on the selected chip only clears the
                                                                // index; the type and category recorded earlier
                                                                // remain.
                                                                selectedPcIndex.intValue = -1
                                                            } else {
                                                                selectedPcIndex.intValue = index
                                                                // Only a new selection records the type and category
                                                                // that the save button will send.
                                                                selectedDeviceType =
                                                                    viewModel.personalComputerTypes[index]
                                                                selectedCategory = WiFiUtils().personalComputer
                                                            }
                                                            // Only one chip can be selected across all categories
                                                            selectedGamingIndex.intValue = -1
                                                            selectedEntertainmentIndex.intValue = -1
                                                            selectedHomeIndex.intValue = -1
                                                            selectedSecurityIndex.intValue = -1
                                                            selectedOtherIndex.intValue = -1
                                                        },
                                                        label = viewModel.personalComputerTypes[index]
                                                    )
                                                }
                                                // When showDummySpace returns true for the item
                                                // count, a blank 120 by 90 dp cell is appended. With
                                                // SpaceBetween, that extra cell changes how the last
                                                // row's chips are spread.
                                                if (WiFiUtils().showDummySpace(personalComputerTypes.size)) {
                                                    Spacer(modifier = Modifier.height(120.dp).width(90.dp))
                                                }
                                            }
                                            // Separators are 20 dp above and below; the next
                                            // heading adds its own 20 dp top padding.
                                            DottedLineSeparator(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp)
                                            )
                                            // Gaming section; its chips follow the same toggle and
                                            // reset rules, keyed on selectedGamingIndex.
                                            StandardText(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                                                text = WiFiUtils().gaming,
                                                textAlign = TextAlign.Start,
                                                style = Typography.sectionTitle
                                            )
                                            FlowRow(
                                                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
                                                    .wrapContentHeight(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                maxItemsInEachRow = 3
                                            ) {
                                                // Gaming entries are read from the view model on
                                                // each pass rather than cached like the PC list. A
                                                // click clears the other five indexes.
                                                viewModel.gamingTypes.forEachIndexed { index, _ ->
                                                    ChoiceRow(
                                                        selected = selectedGamingIndex.intValue == index,
                                                        onClick = {
                                                            if (selectedGamingIndex.intValue == index) {
                                                                selectedGamingIndex.intValue = -1
                                                            } else {
                                                                selectedGamingIndex.intValue = index
                                                                selectedDeviceType = viewModel.gamingTypes[index]
                                                                selectedCategory = WiFiUtils().gaming
                                                            }
                                                            selectedPcIndex.intValue = -1
                                                            selectedEntertainmentIndex.intValue = -1
                                                            selectedHomeIndex.intValue = -1
                                                            selectedSecurityIndex.intValue = -1
                                                            selectedOtherIndex.intValue = -1
                                                        },
                                                        label = viewModel.gamingTypes[index]
                                                    )
                                                }
                                                // Same blank filler rule, applied to the gaming
                                                // list's size.
                                                if (WiFiUtils().showDummySpace(viewModel.gamingTypes.size)) {
                                                    Spacer(modifier = Modifier.height(120.dp).width(90.dp))
                                                }
                                            }
                                            DottedLineSeparator(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp)
                                            )
                                            // Entertainment section; its header and grid mirror
                                            // the PC and gaming ones.
                                            StandardText(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                                                text = WiFiUtils().entertainment,
                                                textAlign = TextAlign.Start,
                                                style = Typography.sectionTitle
                                            )
                                            FlowRow(
                                                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
                                                    .wrapContentHeight(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                maxItemsInEachRow = 3
                                            ) {
                                                // A tap toggles selectedEntertainmentIndex, records
                                                // an entertainment type and category on selection,
                                                // and clears the other five.
                                                viewModel.entertainmentTypes.forEachIndexed { index, _ ->
                                                    ChoiceRow(
                                                        selected = selectedEntertainmentIndex.intValue == index,
                                                        onClick = {
                                                            if (selectedEntertainmentIndex.intValue == index) {
                                                                selectedEntertainmentIndex.intValue = -1
                                                            } else {
                                                                selectedEntertainmentIndex.intValue = index
                                                                selectedDeviceType =
                                                                    viewModel.entertainmentTypes[index]
                                                                selectedCategory = WiFiUtils().entertainment
                                                            }
                                                            selectedPcIndex.intValue = -1
                                                            selectedGamingIndex.intValue = -1
                                                            selectedHomeIndex.intValue = -1
                                                            selectedSecurityIndex.intValue = -1
                                                            selectedOtherIndex.intValue = -1
                                                        },
                                                        label = viewModel.entertainmentTypes[index]
                                                    )
                                                }
                                                // Filler cell for the entertainment grid, decided by
                                                // its own item count.
                                                if (WiFiUtils().showDummySpace(viewModel.entertainmentTypes.size)) {
                                                    Spacer(modifier = Modifier.height(120.dp).width(90.dp))
                                                }
                                            }
                                            DottedLineSeparator(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp)
                                            )
                                            StandardText(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                                                text = WiFiUtils().home,
                                                textAlign = TextAlign.Start,
                                                style = Typography.sectionTitle
                                            )
                                            // An extra ItemSpacing gap between heading and grid
                                            // appears only in the home, security and other
                                            // sections.
                                            Spacer(modifier = Modifier.size(ItemSpacing))
                                            FlowRow(
                                                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
                                                    .wrapContentHeight(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                maxItemsInEachRow = 3
                                            ) {
                                                // Home chips: a click selects or clears
                                                // selectedHomeIndex and resets the other five
                                                // indexes.
                                                viewModel.homeTypes.forEachIndexed { index, _ ->
                                                    ChoiceRow(
                                                        selected = selectedHomeIndex.intValue == index,
                                                        onClick = {
                                                            if (selectedHomeIndex.intValue == index) {
                                                                selectedHomeIndex.intValue = -1
                                                            } else {
                                                                selectedHomeIndex.intValue = index
                                                                selectedDeviceType = viewModel.homeTypes[index]
                                                                selectedCategory = WiFiUtils().home
                                                            }
                                                            selectedPcIndex.intValue = -1
                                                            selectedGamingIndex.intValue = -1
                                                            selectedEntertainmentIndex.intValue = -1
                                                            selectedSecurityIndex.intValue = -1
                                                            selectedOtherIndex.intValue = -1
                                                        },
                                                        label = viewModel.homeTypes[index]
                                                    )
                                                }
                                                // Filler cell for the home grid when showDummySpace
                                                // allows it for this count.
                                                if (WiFiUtils().showDummySpace(viewModel.homeTypes.size)) {
                                                    Spacer(modifier = Modifier.height(120.dp).width(90.dp))
                                                }
                                            }
                                            DottedLineSeparator(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp)
                                            )
                                            StandardText(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                                                text = WiFiUtils().security,
                                                textAlign = TextAlign.Start,
                                                style = Typography.sectionTitle
                                            )
                                            Spacer(modifier = Modifier.size(ItemSpacing))
                                            FlowRow(
                                                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
                                                    .wrapContentHeight(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                maxItemsInEachRow = 3
                                            ) {
                                                // Security chips follow the same pattern; only a new
                                                // selection writes the type and the security
                                                // category.
                                                viewModel.securityTypes.forEachIndexed { index, _ ->
                                                    ChoiceRow(
                                                        selected = selectedSecurityIndex.intValue == index,
                                                        onClick = {
                                                            if (selectedSecurityIndex.intValue == index) {
                                                                selectedSecurityIndex.intValue = -1
                                                            } else {
                                                                selectedSecurityIndex.intValue = index
                                                                selectedDeviceType = viewModel.securityTypes[index]
                                                                selectedCategory = WiFiUtils().security
                                                            }
                                                            selectedPcIndex.intValue = -1
                                                            selectedGamingIndex.intValue = -1
                                                            selectedEntertainmentIndex.intValue = -1
                                                            selectedHomeIndex.intValue = -1
                                                            selectedOtherIndex.intValue = -1
                                                        },
                                                        label = viewModel.securityTypes[index]
                                                    )
                                                }
                                                // Filler cell for the security grid based on its
                                                // item count.
                                                if (WiFiUtils().showDummySpace(viewModel.securityTypes.size)) {
                                                    Spacer(modifier = Modifier.height(120.dp).width(90.dp))
                                                }
                                            }
                                            DottedLineSeparator(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 20.dp)
                                            )
                                            StandardText(
                                                modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                                                text = WiFiUtils().other,
                                                textAlign = TextAlign.Start,
                                                style = Typography.sectionTitle
                                            )
                                            Spacer(modifier = Modifier.size(ItemSpacing))
                                            FlowRow(
                                                modifier = Modifier.fillMaxWidth().align(Alignment.Start)
                                                    .wrapContentHeight(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                maxItemsInEachRow = 3
                                            ) {
                                                // Last section, so no separator follows it. A click
                                                // selects or clears selectedOtherIndex and resets
                                                // the other five.
                                                viewModel.otherTypes.forEachIndexed { index, _ ->
                                                    ChoiceRow(
                                                        selected = selectedOtherIndex.intValue == index,
                                                        onClick = {
                                                            if (selectedOtherIndex.intValue == index) {
                                                                selectedOtherIndex.intValue = -1
                                                            } else {
                                                                selectedOtherIndex.intValue = index
                                                                selectedDeviceType = viewModel.otherTypes[index]
                                                                selectedCategory = WiFiUtils().other
                                                            }
                                                            selectedPcIndex.intValue = -1
                                                            selectedGamingIndex.intValue = -1
                                                            selectedEntertainmentIndex.intValue = -1
                                                            selectedHomeIndex.intValue = -1
                                                            selectedSecurityIndex.intValue = -1
                                                        },
                                                        label = viewModel.otherTypes[index]
                                                    )
                                                }
                                                // Filler cell for the other grid when showDummySpace
                                                // returns true for its size.
                                                if (WiFiUtils().showDummySpace(viewModel.otherTypes.size)) {
                                                    Spacer(modifier = Modifier.height(120.dp).width(90.dp))
                                                }
                                            }
                                        }
                                    }
                                    Spacer(
                                        modifier = Modifier.height(BottomSpacing + navigationBarPadding)
                                            .background(SheetBackground)
                                    )
                                },
                                bottomBar = {
                                    Box(
                                        modifier = Modifier.fillMaxSize().alpha(contentAlpha),
                                        contentAlignment = Alignment.BottomCenter
                                    ) {
                                        // Before the scaffold has reported a bottom bar height,
                                        // the shadow gets explicit 0 dp values for its extra
                                        // parameters; after that it uses its defaults.
                                        if (footerHeight == 0) {
                                            BottomShadowView(125.dp + navigationBarPadding, 0.dp, 0.dp)
                                        } else {
                                            BottomShadowView(125.dp + navigationBarPadding)
                                        }
                                        // This row hosts ErrorDialog, bound to errorState. Only
                                        // confirm does anything: it logs and sends Save through
                                        // onSaveClicked, while dismiss and cancel are empty.
                                        Row(
                                            modifier = Modifier.fillMaxWidth()
                                                .height(125.dp + navigationBarPadding)
                                                .background(SheetBackground)
                                                .padding(
                                                    start = HorizontalPadding,
                                                    top = VerticalPadding,
                                                    end = HorizontalPadding,
                                                    bottom = VerticalPadding
                                                )
                                        ) {
                                            ErrorDialog(
                                                state = errorState,
                                                onDismiss = {},
                                                onConfirm = { onSaveClicked(viewModel, pageName) },
                                                onCancel = {}
                                            )
                                        }
                                        // The save and cancel buttons are drawn only while the
                                        // last UI state does not report a failed save.
                                        if (!uiState.isSaveFailed) {
                                            Column(modifier = Modifier.background(SheetBackground)) {
                                                // The row is 125 dp high; the spacer below adds the
                                                // navigation bar inset, matching the 125 dp plus
                                                // inset used for the shadow and the dialog row.
                                                Row(
                                                    modifier = Modifier.fillMaxWidth().height(125.dp)
                                                        .padding(
                                                            start = HorizontalPadding,
                                                            top = VerticalPadding,
                                                            end = HorizontalPadding,
                                                            bottom = VerticalPadding
                                                        )
                                                ) {
                                                    // Sends SaveClicked with the current name text, the
                                                    // recorded category and type, and deviceId.
                                                    standardButton(
                                                        modifier = Modifier.width(160.dp).weight(1f),
                                                        text = stringResource(R.string.common_save_button),
                                                        onClick = {
                                                            onCancelClicked(
                                                                viewModel,
                                                                pageName,
                                                                nameFieldState.text,
                                                                selectedCategory,
                                                                selectedDeviceType,
                                                                deviceId
                                                            )
                                                        }
                                                    )
                                                    // Horizontal gap between the two equally weighted
                                                    // buttons.
                                                    Spacer(modifier = Modifier.width(HorizontalPadding))
                                                    // Cancel clears the editor flag so the icon-only
                                                    // header returns, and sets isExpanded false so the
                                                    // header runs back to 30 dp and 40 dp. When that
                                                    // animation ends, its finish listener pops the
                                                    // screen. Flipping showContent from true to false
                                                    // also enables the BackHandler.
                                                    BorderedButton(
                                                        modifier = Modifier.width(160.dp).weight(1f),
                                                        text = stringResource(R.string.common_cancel_button),
                                                        onClick = {
                                                            HomeAnimateState.isAnimateEditDeviceDetail = false
                                                            isExpanded.value = false
                                                            showContent.value = !showContent.value
                                                        }
                                                    )
                                                }
                                                // Keeps the buttons above the navigation bar in the
                                                // edge-to-edge container.
                                                Spacer(modifier = Modifier.height(navigationBarPadding))
                                            }
                                        }
                                    }
                                },
                                modifier = Modifier.background(backgroundColor),
                                onBottomBarHeightChanged = { footerHeight = it }
                            )
                        }
                    }
                }
            }
        } else {
            // Shown in place of the editor while isShown is true; its OK action clears animation
            // flags and navigates according to source.
            showErrorScreenTemplate(
                { onOkayClicked(pageName, source, navigate) },
                stringResource(R.string.edit_network_point_saved_title),
                stringResource(R.string.edit_device_saved_message)
            )
        }

        LaunchedEffect(true) {
            // Puts showContent back to true on each entry, so the BackHandler starts disabled.
            showContent.value = true
        }

        // Active only after Cancel has flipped showContent to false. A back press then sets
        // isExpanded false and showContent true, which disables this handler again, so the next
        // back press falls through to the dispatcher. The work is launched on the view model's
        // scope on the main dispatcher, so it is not tied to this composition.
        BackHandler(enabled = !showContent.value) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                isExpanded.value = false
                showContent.value = true
            }
        }
    }

    /**
     * Called only from ErrorDialog's confirm action. It logs "onclick-save" under the page name
     * and sends Save, which carries no name, category, type or id.
     */
    private fun onSaveClicked(viewModel: EditDeviceViewModel, name: String) {
        CMAAnalytics.logAction(name, "onclick-save")
        viewModel.onEvent(EditDeviceEvent.Save)
    }

    /**
     * Logs the tap before dispatching. The last parameter becomes the fourth field of
     * EditDeviceEvent.SaveClicked, and Render passes deviceId into it.
     */
    private fun onCancelClicked(
        viewModel: EditDeviceViewModel,
        name: String,
        deviceName: String,
        category: String,
        type: String,
        source: String
    ) {
        CMAAnalytics.logAction(name, "onclick-cancel")
        viewModel.onEvent(EditDeviceEvent.SaveClicked(deviceName, category, type, source))
    }

    /**
     * Clears two HomeAnimateState flags before logging and navigating. The route depends on an
     * exact, case-sensitive match: "PROFILES" goes to the profile route, and any other value,
     * including the empty default, goes to the view-network route.
     */
    private fun onOkayClicked(namePage: String, source: String, navigate: (String) -> Unit) {
        HomeAnimateState.moveTopCenter = false
        HomeAnimateState.isAnimateDeviceDetail = false
        CMAAnalytics.logAction(namePage, "onclick-okay")
        // Debug log under the "prs" tag with the raw source value, written before the route is
        // chosen.
        Timber.tag("prs").d("EditDeviceDetails - source: " + source)
        if (source == "PROFILES") {
            navigate(NavRoute.EditDeviceErrorScreenToProfile.route)
        } else {
            navigate(NavRoute.EditDeviceErrorScreenToViewNetworkScreen.route)
        }
    }
}
