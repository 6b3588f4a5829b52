/*
 * Renders the Wi-Fi edit screen in Compose over EditWifiViewModel. It reads the view model's ui
 * state and four field states, shows editable 2g and 5g name/password fields, and sends text
 * changes and Save clicks back as EditWifiEvent values. Flags in the ui state choose the layout:
 * isSaving and isSaveSucceeded turn the fields into read-only text, isSaveFailed replaces them
 * with a failure header, and isSaveComplete replaces Save/Cancel with a single button back home.
 * One-time events from the view model go to WifiStateCollector, started once in a LaunchedEffect,
 * which drives the shared ExtendedBottomSheetState. A lifecycle observer reports ON_STOP to the
 * view model, and LifecycleDisposable removes it when the effect is disposed.
 */
package app.wifi.editwifi

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import timber.log.Timber
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.DottedLineSeparator
import app.ui.components.ExtendedBottomSheet
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.standardButton
import app.ui.components.buttonWithIcon
import app.ui.components.tinyButton
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.mywifi.components.EditWiFiTextField
import app.navigation.NavRoute.WifiListingScreenToHome
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.asString
import app.ui.UiText

/**
 * Drives one screen through three phases: the editable form, the saving phase while isSaving is
 * true, and a result view once isSaveSucceeded or isSaveFailed is set. navigateHome receives the route to
 * go to.
 */
@Composable
fun EditWifiScreen(
    navigateHome: (String) -> Unit = {},
    viewModel: EditWifiViewModel = hiltViewModel()
) {
    // Each value is read during composition, and the fields below show these texts and their
    // fieldState. Edits reach the view model only through onEvent; this function never writes to
    // these states.
    val uiState = viewModel.uiStateFlow.value
    val ssid2g = viewModel.ssid2gState.value
    val password2g = viewModel.password2gState.value
    val ssid5g = viewModel.ssid5gState.value
    val password5g = viewModel.password5gState.value

    // Remembered across recompositions and shared by the saving effect, WifiStateCollector and the
    // sheet in BottomButtons, so all three act on one sheet object.
    val extendedBottomSheetState = remember { ExtendedBottomSheetState() }
    val focusManager = LocalFocusManager.current
    // Runs on every recomposition and hands the view model the failure label, already resolved to
    // a String here through asString.
    viewModel.setErrorMessage(UiText.StringResource(R.string.label_edit_failed).asString())
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current


    // Keyed on isSaving, so the sheet expands each time the flag turns true. A change back to
    // false does not collapse it here.
    LaunchedEffect(uiState.isSaving) {
            if (uiState.isSaving) {
                extendedBottomSheetState.isExpanded = true
            }
    }

    // Keyed on lifecycleOwner: if the owner changes, the old observer is disposed and a new one is
    // registered on the new owner. Only ON_STOP is acted on, and it can fire several times while
    // the screen stays composed, each time calling onScreenExited.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                viewModel.onScreenExited()
                Timber.tag("PReview").d("EditWifiScreen : %s ", event)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returned as the effect result, so leaving composition or getting a new lifecycleOwner
        // runs its dispose, which calls onScreenDisposed and removes this observer.
        LifecycleDisposable(context, lifecycleOwner, observer)
    }

    // With a constant key this starts once when the screen enters composition and is cancelled
    // when it leaves. The collect below suspends for that whole time, so code placed after it
    // would not run.
    LaunchedEffect(true) {
        // Logs ssid2g as captured in the first composition, not any later edit.
        Timber.d("ssid2gState init2: " + ssid2g.text)
        CMAAnalytics.logScreen("wifi_edit_network")
        // Each event the view model emits on events is passed, in order, to
        // WifiStateCollector.emit on this coroutine.
        viewModel.events.collect(
           WifiStateCollector(extendedBottomSheetState, viewModel, navigateHome )
        )
    }

    // Collection restarts only if appReviewState returns a different flow object. Each true value
    // leads to a screen view log through TimerCompletionCollector.
    LaunchedEffect(viewModel.appReviewState) {
        viewModel.appReviewState.collect(
            TimerCompletionCollector(viewModel, context)
        )
    }
    // Dark colors while the edit form is shown, light ones once a result is displayed
    val colorMode = when {
        !uiState.isSaveSucceeded && !uiState.isSaveFailed -> ColorMode.COLOR_DARK
        else -> ColorMode.COLOR_LIGHT
    }

    // Uses the same condition as colorMode: surface for the form, primary for any result. The
    // inner Column paints primary over its full size whatever this value is.
    val backgroundColor = when {
        !uiState.isSaveSucceeded && !uiState.isSaveFailed -> ColorPalette.surface
        else -> ColorPalette.primary
    }

    BaseContainer(

        backgroundColor = backgroundColor, edgeColor = ColorPalette.surfaceVariant,
            colorMode = colorMode,
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.primary)
                        .pointerInput(Unit) {
                            // A tap in the column that no child consumes clears focus from the
                            // text fields.
                            detectTapGestures(onTap = { focusManager.clearFocus() })
                        }
                ) {
                    // Success is checked first, so if both result flags were true the success
                    // header would win. This branch runs during composition, so the AppState
                    // update and onScreenEntered repeat on every recomposition while
                    // isSaveSucceeded stays true.
                    if (uiState.isSaveSucceeded) {
                        // Publish the saved network details to the shared app state
                        AppState.wlanDetail.update { viewModel.draftWlanDetail }
                        TopBarSuccess()
                        viewModel.onScreenEntered("wifi_edit_network_success")
                    } else if (uiState.isSaveFailed) {
                        TopBarFailure()
                        // Passes the same screen name that WifiStateCollector logs when it
                        // receives ShowSaveError.
                        viewModel.onScreenEntered("wifi_edit_network_fail")
                    } else {
                        // Plain header, shown while editing and while saving.
                        TopBar(stringResource(R.string.label_edit_wifi))
                    }

                    // weight(1f) gives this column all the height left after the header, note and
                    // buttons. It scrolls when the fields are taller than that.
                    Column(
                        modifier = Modifier
                            .padding(start = 20.dp, top = 30.dp, end = 20.dp)
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // On failure the fields are hidden, and this column holds only a 1 dp
                        // spacer while still taking the weighted height.
                        if (uiState.isSaveFailed) {
                            Spacer(modifier = Modifier.height(1.dp))
                        } else {
                            // When 2g is primary, the band labels, the separator and the whole 5g
                            // section are skipped, leaving one unlabeled name/password pair.
                            if (!uiState.is2gPrimary) {
                                Text(
                                    text = stringResource(R.string.label_network_2g),
                                    style = Typography.labelLarge
                                )
                                Spacer(modifier = Modifier.height(14.dp))
                            }
                            // Fields are editable until the save is in progress or done
                            if (!uiState.isSaving && !uiState.isSaveSucceeded) {
                                // maxLength example: with is2gPrimary false, "home_net" gives 23
                                // and "homenet" gives 32. With is2gPrimary true the limit stays 32
                                // even with an underscore. The limit is recomputed from the
                                // current text on every change.
                                EditWiFiTextField(
                                    value = ssid2g.text,
                                    label = stringResource(R.string.label_network_name),
                                    maxLength = if (ssid2g.text.contains("_") && !uiState.is2gPrimary) 23 else 32,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Next,
                                    onValueChange = {
                                        viewModel.onEvent(EditWifiEvent.Ssid2gChanged(it))
                                    },
                                    fieldStatus = ssid2g.fieldState,
                                    isNetworkName = true
                                )
                                Spacer(modifier = Modifier.height(20.dp))
                                // The password limit is fixed at 63 in every layout, and Done
                                // makes it the last IME step of the 2g pair.
                                EditWiFiTextField(
                                    value = password2g.text,
                                    label = stringResource(R.string.label_password),
                                    maxLength = 63,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done,
                                    onValueChange = { viewModel.onEvent(EditWifiEvent.Password2gChanged(it)) },
                                    fieldStatus = password2g.fieldState
                                )
                            } else {
                                // While saving or after success the values become plain Text, and
                                // the password is shown unmasked here.
                                Text(
                                    text = stringResource(R.string.label_network_name),
                                    style = Typography.bodySmall
                                )
                                Spacer(modifier = Modifier.height(1.dp))
                                Text(text = ssid2g.text, style = Typography.bodyLarge)
                                Spacer(modifier = Modifier.height(13.dp))
                                Text(
                                    text = stringResource(R.string.label_password),
                                    style = Typography.bodySmall
                                )
                                Spacer(modifier = Modifier.height(1.dp))
                                Text(text = password2g.text, style = Typography.bodyLarge)
                            }
                            // Equal 22.5 dp spacers center the dotted separator between the 2g and
                            // 5g sections.
                            if (!uiState.is2gPrimary) {
                                Spacer(modifier = Modifier.height(22.5.dp))
                                DottedLineSeparator()
                                Spacer(modifier = Modifier.height(22.5.dp))
                                Text(
                                    text = stringResource(R.string.label_network_5g),
                                    style = Typography.labelLarge
                                )
                                Spacer(modifier = Modifier.height(14.dp))
                                // Follows the same rule as the 2g pair: editable only before
                                // saving starts and before success.
                                if (!uiState.isSaving && !uiState.isSaveSucceeded) {
                                    // The 5g name limit checks only for an underscore, because
                                    // this block already requires is2gPrimary to be false:
                                    // "office_5" gives 23 and "office5" gives 32.
                                    EditWiFiTextField(
                                        value = ssid5g.text,
                                        label = stringResource(R.string.label_network_name),
                                        maxLength = if (ssid5g.text.contains("_")) 23 else 32,
                                        keyboardType = KeyboardType.Text,
                                        imeAction = ImeAction.Next,
                                        onValueChange = {
                                            viewModel.onEvent(EditWifiEvent.Ssid5gChanged(it))
                                        },
                                        fieldStatus = ssid5g.fieldState,
                                        isNetworkName = true
                                    )
                                    Spacer(modifier = Modifier.height(20.dp))
                                    EditWiFiTextField(
                                        value = password5g.text,
                                        label = stringResource(R.string.label_password),
                                        maxLength = 63,
                                        keyboardType = KeyboardType.Text,
                                        imeAction = ImeAction.Done,
                                        onValueChange = { viewModel.onEvent(EditWifiEvent.Password5gChanged(it)) },
                                        fieldStatus = password5g.fieldState
                                    )
                                } else {
                                    Text(
                                        text = stringResource(R.string.label_network_name),
                                        style = Typography.bodySmall
                                    )
                                    Spacer(modifier = Modifier.height(1.dp))
                                    Text(text = ssid5g.text, style = Typography.bodyLarge)
                                    Spacer(modifier = Modifier.height(13.dp))
                                    Text(
                                        text = stringResource(R.string.label_password),
                                        style = Typography.bodySmall
                                    )
                                    Spacer(modifier = Modifier.height(1.dp))
                                    Text(text = password5g.text, style = Typography.bodyLarge)
                                }
                            }
                        }
                    }
                    // isSaveComplete is a flag separate from the result flags. The note shows
                    // while editing and saving and disappears once the save is complete.
                    if (!uiState.isSaveComplete) {
                        Text(
                            text = stringResource(R.string.msg_edit_wifi_note),
                            modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 0.dp),
                            style = Typography.bodyMedium
                        )
                    }
                    // onSave only clears focus; BottomButtons sends the save request itself, right
                    // after calling it.
                    BottomButtons(
                        viewModel = viewModel,
                        extendedBottomSheetState = extendedBottomSheetState,
                        uiState = uiState,
                        navigateHome = navigateHome,
                        onSave = { focusManager.clearFocus() }
                    )
                }
            }
    )
}


/**
 * Emits two Columns straight into the caller's Column, so the icon row and the success message
 * stack there one after the other.
 */
@Composable
private fun TopBarSuccess(){
    Column(
        modifier = Modifier
            .padding(start = 14.dp, top = 32.dp, end = 14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            StandardImage(
                modifier = Modifier.height(40.dp).width(40.dp),
                painter = painterResource(R.drawable.ic_success)
            )
            Spacer(modifier = Modifier.width(14.dp))
            StandardText(
                text = stringResource(R.string.label_edit_success),
                style = Typography.headlineSmall
            )
        }
    }
    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 25.dp, end = 20.dp)
    ) {
        StandardText(
            modifier = Modifier.padding(top = 5.dp),
            text = stringResource(R.string.msg_edit_success),
            color = ColorPalette.secondary,
            textAlign = TextAlign.Center,
            style = Typography.titleLarge
        )
    }
}

/**
 * Header for the failed result: a title and a message stacked under a large top padding, both in
 * the secondary color.
 */
@Composable
private fun TopBarFailure() {
    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 106.dp, end = 20.dp)
    ) {
        StandardText(
            text = stringResource(R.string.label_edit_failed),
            color = ColorPalette.secondary,
            textAlign = TextAlign.Center,
            style = Typography.titleLarge
        )

        Spacer(modifier = Modifier.height(9.dp))

        StandardText(
            text = stringResource(R.string.msg_failed_wifi_update),
            color = ColorPalette.secondary,
            textAlign = TextAlign.Center,
            style = Typography.titleSmall
        )
    }
}

/**
 * The caller's modifier is chained with then after the built-in background, height, padding and
 * fillMaxWidth, so it adds to them rather than replacing them.
 */
@Composable
fun TopBar(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = Modifier
            .background(ColorPalette.surface)
            .height(79.dp)
            .padding(start = 20.dp, top = 25.dp, bottom = 22.dp)
            .fillMaxWidth()
            .then(modifier)
    ) {
        Text(
            text =text,
            color = ColorPalette.onSurface,
            style = Typography.titleLarge
        )
    }
}

/**
 * showMore starts false, and the effect flips it after 200 ms, so the title slides in over 800 ms
 * with a fade each time this composable enters composition.
 */
@Composable
fun TopBarMoreOptions(text: String, modifier: Modifier = Modifier) {
    var showMore by remember { mutableStateOf(false) }

    // With a constant key the flip happens once, so recomposition never toggles the title back
    // out.
    LaunchedEffect(key1 = true) {
        delay(200)
        showMore = !showMore
    }

    Row(
        modifier = Modifier
            .background(ColorPalette.surface)
            .height(79.dp)
            .padding(start = 20.dp, top = 25.dp, bottom = 22.dp)
            .fillMaxWidth()
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ){
        AnimatedVisibility(
            visible = showMore,
            enter = slideInHorizontally(animationSpec = tween(800)) + fadeIn(),
            exit = slideOutHorizontally()
        ) {
            Text(
                text =text ,
                color = ColorPalette.onSurface,
                style = Typography.titleLarge
            )
        }
    }
}

/**
 * The Box stacks its rows on top of each other. The sheet row is always present, while the
 * post-save row and the Save/Cancel row never appear together. While saving (isSaving without
 * isSaveComplete), neither button row is shown.
 */
@Composable
private fun BottomButtons(
    viewModel: EditWifiViewModel,
    modifier: Modifier = Modifier,
    extendedBottomSheetState: ExtendedBottomSheetState,
    uiState: EditWifiUiState,
    navigateHome: (String) -> Unit,
    onSave: () -> Unit
){
    // Box draws its children in order, so the sheet row sits underneath any button row drawn over
    // it.
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(125.dp)
                .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 30.dp)
                .then(modifier),
            horizontalArrangement = Arrangement.Center
        ) {
            // Dismissing the sheet sends SuccessComplete to the view model; expanding and
            // collapsing do nothing here.
            ExtendedBottomSheet(
                extendedSheetState = extendedBottomSheetState,
                onExpand = {},
                onDismiss = {
                    viewModel.onEvent(EditWifiEvent.SuccessComplete)
                },
                onCollapse = {}
            )
        }
        if (uiState.isSaveComplete) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(125.dp)
                    .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 30.dp)
                    .then(modifier),
                horizontalArrangement = Arrangement.Center
            ) {
                // Example: when complete with isSaveSucceeded true, the success label is used;
                // when complete with neither result flag set, it falls back to the default label.
                val text = if (uiState.isSaveSucceeded) {
                    stringResource(R.string.label_post_save_success)
                } else if (uiState.isSaveFailed) {
                    stringResource(R.string.label_post_save_failure)
                } else {
                    stringResource(R.string.label_post_save_default)
                }
                // Whatever the label, the button logs the click and goes to the home route, the
                // same destination as Cancel and NavigateBack.
                buttonWithIcon(
                    modifier = Modifier.width(160.dp).weight(1f),
                    text = text, onClick = {
                        CMAAnalytics.logAction("wifi_edit_network", "onclick-isPostSave")
                        navigateHome(WifiListingScreenToHome.route)
                    }
                )
            }
        }
        // Save/Cancel shows only before a save starts. Once isSaving is true both rows stay hidden
        // until isSaveComplete brings the single home button.
        if (!uiState.isSaveComplete && !uiState.isSaving) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(125.dp)
                    .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 30.dp)
                    .then(modifier),
                horizontalArrangement = Arrangement.Center
            ) {
                // The click logs first, then clears focus through onSave, and only then sends
                // SaveClicked to the view model.
                buttonWithIcon(
                    modifier = Modifier.width(160.dp).weight(1f),
                    text = "Save", onClick = {
                        CMAAnalytics.logAction("wifi_edit_network", "onclick-Save")
                        onSave()
                        viewModel.onEvent(EditWifiEvent.SaveClicked)
                    }
                )

                Spacer(modifier = Modifier.width(18.5.dp))

                // Cancel navigates home without sending SaveClicked or any other event.
                tinyButton(
                    modifier = Modifier.width(160.dp).weight(1f),
                    text = "Cancel",  onClick = {
                        CMAAnalytics.logAction("wifi_edit_network", "onclick-Cancel")
                        navigateHome(WifiListingScreenToHome.route)
                    }
                )
            }
        }
    }
}
