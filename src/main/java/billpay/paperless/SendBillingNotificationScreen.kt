/*
 * Builds a Compose screen that asks for an email address for paperless billing, checks it with the
 * platform email pattern and finishes setup through a BillPayViewModel scoped to the activity.
 * `render` starts effects that clear and watch the loading flag, collect navigation and
 * `bcpEvents` streams, and forward lifecycle start and stop to the view model. The field writes
 * straight into `viewModel.accountName`. `errorTextRes` holds the field label and is shared with
 * `onFinishClicked` through `bottomButtons`. While `apiState.isLoading` is true, edits are
 * dropped, the Finish button is hidden, and the bottom sheet is expanded instead.
 */
package billpay.paperless

import android.util.Patterns
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.theme.Typography
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import app.ui.components.*
import billpay.BillPayViewModel
import billpay.BillPayEvent
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.launch

/**
 * Stateless holder; all screen state lives in `remember` slots inside `render` or in the view
 * model.
 */
object SendBillingNotificationScreen {

    @Composable
    fun render(onNavigate: (String) -> Unit = {}, viewModel : BillPayViewModel = hiltViewModel(viewModelStoreOwner = LocalContext.current as MainActivity)) {

        val focusManager = LocalFocusManager.current
        // The same `apiState` object is handed to the effects, the field callback and
        // `bottomButtons`, and they read and write its `isLoading` directly.
        val apiState = viewModel.billStateSnapshot.value
        val bottomSheetState = remember { ExtendedBottomSheetState() }
        // Runs once on entering composition and clears a loading flag left from earlier use, which
        // would otherwise block typing and hide Finish.
        LaunchedEffect(true) {
            apiState.isLoading = false
        }

        // Restarts whenever `isLoading` differs between recompositions; it only expands the sheet,
        // and nothing here collapses it when loading ends.
        LaunchedEffect(apiState.isLoading) {
            if (apiState.isLoading) {
                bottomSheetState.setExpanded(true)
            }
        }

        // `collect` suspends for as long as the screen is composed; only `NavigateTo` events act,
        // by passing their route to `onNavigate`.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("send_billing_notification_screen")

            viewModel.uiEvents.collect { event ->
                when (event) {
                    is UiEvent.NavigateTo ->
                        onNavigate(event.route)

                    else -> {}
                }
            }
        }

        // A second collector that logs the same screen name again, so each entry logs the screen
        // twice.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("send_billing_notification_screen")

            viewModel.bcpEvents.collect { event ->

                when (event) {
                    is ApiResult.Cancelled -> {
                        // A `Cancelled` result turns on dragging of the sheet.
                        bottomSheetState.setDragging(true)
                    }
                    is ApiResult.Empty -> {
                        bottomSheetState.setSwipeEnabled(true)
                        // After enabling swipe, `Empty` is sent back to the view model through
                        // `onBcpEvent`.
                        viewModel.onBcpEvent(ApiResult.Empty)
                    }

                    else -> {}
                }
            }
        }


        // Null when no dispatcher owner is provided, in which case the Close button only logs.
        val backPressDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        LocalLifecycleOwner.current.let { lifeCycleOwner ->
            DisposableEffect(lifeCycleOwner) {
                // Forwards only ON_START and ON_STOP, passing the owner so the view model can tie
                // work to it.
                val lifeCycleObserver = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_START) {
                        viewModel.onStart(lifeCycleOwner)
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        viewModel.onStop(lifeCycleOwner)
                    }
                }

                // A newly added observer receives the events up to the lifecycle's current state,
                // so `onStart` fires at once if the owner is already started.
                lifeCycleOwner.lifecycle.addObserver(lifeCycleObserver)

                // Runs when the screen leaves composition or the owner changes, so no later
                // lifecycle event reaches the view model from this screen.
                onDispose {
                    CMAAnalytics.logEvent("send_billing_notification_screen", "OnDispose")
                    lifeCycleOwner.lifecycle.removeObserver(lifeCycleObserver)
                }
            }
        }

        val textFieldValue = remember { mutableStateOf("") }
        val isError = remember { mutableStateOf(false) }
        // Used as the field's label, starting at `valid_email`; edits and Finish replace it.
        val errorTextRes = remember { mutableStateOf(R.string.valid_email) }
        val scope = rememberCoroutineScope()
        val requester = FocusRequester()
        val interactionSource = remember { MutableInteractionSource() }

        // set the BaseContainer
        BaseContainer {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppDimens.paddingMedium)
                    .background(ColorPalette.white),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = stringResource(R.string.send_billing_notification_enter_email), style = Typography.textStyle2, modifier = Modifier.padding(top = 30.dp), textAlign = TextAlign.Left)
                Spacer(modifier = Modifier.height(AppDimens.paddingLarge))
                StandardTextField(
                    modifier = Modifier
                        .height(60.dp)
                        .onFocusChanged {
                            if (it.isFocused) {
                                scope.launch {
                                    requester.requestFocus()
                                }
                            }
                        }
                        .focusRequester(requester),
                    text = viewModel.accountName,
                    maxLength = 32,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Go,
                    label = stringResource(id = errorTextRes.value),

                    onValueChange = { text ->
                        if(apiState.isLoading) return@StandardTextField

                        viewModel.setAccountName(text)
                        isError.value = text.isEmpty()
                        viewModel.onEvent(BillPayEvent.EmailChanged(text))

                        errorTextRes.value = when {
                            viewModel.accountName.isBlank() -> R.string.email_hint
                            !Patterns.EMAIL_ADDRESS.matcher(viewModel.accountName).matches() -> R.string.valid_email
                        else ->  R.string.valid_email
                        }
                    }
                )

                if (isError.value || !Patterns.EMAIL_ADDRESS.matcher(viewModel.accountName).matches())
                    Text(
                        text = if (viewModel.accountName.isBlank()) stringResource(R.string.email_hint) else stringResource(R.string.valid_email_error),
                        modifier = Modifier.padding(top = 8.dp),
                        color = ColorPalette.tertiary,
                        style = Typography.textStyle82
                    )

                // Takes the remaining height, pushing the links and buttons to the bottom of the
                // column.
                Spacer(modifier = Modifier.weight(1f))

                // Only the second entry carries a tag and a URL annotation; the first is plain
                // text.
                LinkText(
                    linkTextData = listOf(
                        LinkTextData(text = stringResource(R.string.common_terms)),
                        LinkTextData(
                            text = stringResource(R.string.and),
                            tag = stringResource(R.string.and),
                            annotation = stringResource(R.string.eendocuments_url)
                        )
                    ), style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ThemeDefaults.buttonStyles,
                        lineHeight = 20.sp
                    )
                )

                Spacer(modifier = Modifier.height(AppDimens.paddingMedium))

                // Passes `errorTextRes` so a Finish tap can swap the field label.
                bottomButtons(viewModel, bottomSheetState, apiState, errorTextRes)

                Spacer(modifier = Modifier.height(AppDimens.paddingMedium))

                // Close Button
                CloseButton(onClick = { onCloseClicked(backPressDispatcher)})
            }
        }

    }

    /**
     * Validates the stored name, sets an error label when needed and starts setup only for a
     * matching address.
     */
    private fun onFinishClicked(
        viewModel: BillPayViewModel,
        errorTextRes: MutableState<Int>,
    ) {
        // Yields a resource id (an Int) for blank or invalid input and an empty String otherwise,
        // so its type is `Any`.
        val currentTextValue = when {
            viewModel.accountName.isBlank() -> R.string.email_hint
            !Patterns.EMAIL_ADDRESS.matcher(viewModel.accountName).matches() -> R.string.valid_email_error
            else -> ""
        }

        if (viewModel.accountName.isEmpty() || currentTextValue.toString().isNotEmpty())
            errorTextRes.value = R.string.valid_email_error

        if (Patterns.EMAIL_ADDRESS.matcher(viewModel.accountName).matches()) {
            CMAAnalytics.logAction(
                "send_billing_notification_screen",
                "onclick-Finish paperless billing setup"
            )
            // Calls `finishSetup` with `false` once the address matches; the loading state it may
            // trigger then hides this button.
            viewModel.finishSetup(false)
        }

    }

    @Composable
    private fun bottomButtons(
        viewModel: BillPayViewModel,
        bottomSheetState: ExtendedBottomSheetState,
        apiState: ApiState,
        errorRes: MutableState<Int>
    ) {

        // The Box stacks the two Rows at the top start, so when not loading the Finish row is
        // drawn over `ButtonHalfWidth`.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {


            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                // Always composed and driven by the shared sheet state; its click and failure
                // callbacks do nothing, and only completion reaches the view model.
                ButtonHalfWidth(
                    state = bottomSheetState,
                    onClick = { ignoreClick()},
                    onComplete = { onPaperlessSetupComplete(viewModel) },
                    onFailure = { ignoreDismiss()}
                )
            }

            // The empty branch means only `ButtonHalfWidth` stays visible during loading.
            if (apiState.isLoading)
            else {
                // Finish button
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // Finish button
                    billPayButton(text = stringResource(R.string.common_finish)) {
                        onFinishClicked(viewModel, errorRes)
                    }
                }
            }
        }
    }

    private fun onCloseClicked(backPressDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction("send_billing_notification_screen", "onclick-CloseButton")
        // Delegates back navigation to the dispatcher, so any back callbacks registered on it
        // decide what happens.
        backPressDispatcher?.let { it.onBackPressed() }
    }

    private fun onPaperlessSetupComplete(viewModel: BillPayViewModel) {
        CMAAnalytics.logEvent("send_billing_notification_screen", "paperless billing setup complete")
        // Completion is reported to the view model as an `ApiResult.TimedOut` event through
        // `onBcpEvent`.
        viewModel.onBcpEvent(ApiResult.TimedOut)
    }
    /**
     * No-op handlers that fill the required `ButtonHalfWidth` callbacks.
     */
    private fun ignoreClick() {}
    private fun ignoreDismiss() {}

}
