/*
 * Shows a screen for editing the email address used for paperless billing, checks the address as
 * it is typed, and on Save either sends a preference update through the shared BillPayViewModel or
 * goes back. Render links lifecycle callbacks, analytics and two view-model event flows to local
 * Compose state. When loading starts, the bottom sheet expands. A Cancelled or Empty result marks
 * the screen submitted, which hides the Save and Cancel row. The error id in accountNameErrorId is
 * shared by the field's onValueChange, the inline error text and onSubmitClick, with 0 meaning no
 * error. BottomButtons stacks a ButtonHalfWidth row beneath that Save and Cancel row.
 */
package billpay.paperless

import android.util.Patterns
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.StandardTextField
import billpay.BillPayEvent
import billpay.BillPayViewModel
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.launch
import app.ui.ApiState
import app.ui.components.ButtonHalfWidth
import app.ui.components.smallBorderedButton
import app.ui.components.standardButtonSmall
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * Render is the screen's entry point. Its default view model is requested with the hosting
 * activity as owner, so the instance is shared with any other composable that asks for
 * BillPayViewModel from the same MainActivity; the context must be a MainActivity, otherwise the
 * cast throws.
 */
object EditPaperlessBillingScreen {

        @Composable
        fun Render(
            onNavigate: (String) -> Unit = {},
            viewModel: BillPayViewModel = hiltViewModel<BillPayViewModel>(LocalContext.current as MainActivity)
        )   {

            // This can be null when no dispatcher owner is provided; every back action below uses
            // a safe call, so in that case Save-with-no-change and Cancel do not navigate.
            val backPressed = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            val host =LocalLifecycleOwner.current
            val state = viewModel.billStateSnapshot.value
            val sheetState = remember { ExtendedBottomSheetState() }
            // The id doubles as the validation result: a string resource id means an error to
            // show, and 0 means the address is well formed.
            val accountNameErrorId = remember { mutableStateOf(R.string.set_up_auto_valid_email_error)}
            var touched by remember { mutableStateOf(false) }
            // Set once a Cancelled or Empty result arrives from bcpEvents, and passed down as
            // isReadOnly to hide the Save and Cancel buttons.
            var submitted by remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()


            val accountFocusRequester = FocusRequester()
            // A constant key makes this run once each time the screen enters composition, so the
            // screen view is logged once, not on every recomposition.
            LaunchedEffect(key1 = true) {
                CMAAnalytics.logScreen("edit_paperlessbilling")
            }


            // Keyed on the lifecycle owner so that, if the owner changes, the old observer is
            // removed in onDispose before a new one is added. Only ON_START and ON_RESUME reach
            // the view model.
            DisposableEffect(host) {
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_START -> {viewModel.onStart(host) }
                        Lifecycle.Event.ON_RESUME -> { viewModel.onResume(host)}
                        else -> {}
                    }
                }
                host.lifecycle.addObserver(observer)
                onDispose {
                    CMAAnalytics.logEvent("edit_paperlessbilling", "OnDispose")
                    host.lifecycle.removeObserver(observer)
                }
            }

            // Keyed on isLoading, so this reruns on each change. It only expands the sheet when
            // loading becomes true and never collapses it here.
            LaunchedEffect(state.isLoading) {
                if (state.isLoading == true) {
                    sheetState.setExpanded(true)
                }
            }

            // Handle navigation
            LaunchedEffect(true) {
                // The collection lasts as long as the screen is composed. Only NavigateTo events
                // act, and their route goes straight to the caller's onNavigate.
                viewModel.uiEvents.collect { event ->
                    when (event) {
                        is UiEvent.NavigateTo -> onNavigate(event.route)
                        else -> {}
                    }
                }
            }

            LaunchedEffect(true) {
                // Both handled results set submitted, which removes the Save and Cancel row. Empty
                // is also sent back to the view model through onBcpEvent, and it enables swiping
                // instead of dragging.
                viewModel.bcpEvents.collect { event ->
                    when (event) {
                        is ApiResult.Cancelled -> {
                            sheetState.setDragging(true)
                            submitted= true
                        }
                        is ApiResult.Empty -> {
                            sheetState.setSwipeEnabled(true)
                            viewModel.onBcpEvent(ApiResult.Empty)
                            submitted = true
                        }
                        else -> {}
                    }
                }
            }

            BaseContainer {



                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = AppDimens.screenPadding)
                        .background(ColorPalette.white),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                )

                {
                    Text(
                        text = stringResource(id = R.string.enroll_paperless_screen_title),
                        modifier = Modifier
                            .padding(top = 30.dp),
                        textAlign = TextAlign.Start,
                        style = Typography.screenTitleStyle
                    )



                    Text(
                        text = stringResource(id = R.string.edit_paperless_billing_description),
                        modifier = Modifier.padding(top = 30.dp),
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle66
                    )

                    Spacer(modifier = Modifier.height(AppDimens.screenPadding))

                    StandardTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .onFocusChanged {
                                if (it.isFocused) {
                                    scope.launch {
                                        accountFocusRequester.requestFocus()
                                    }
                                }
                            }
                            .focusRequester(accountFocusRequester),
                        text = viewModel.accountName,
                        label = stringResource(R.string.set_up_auto_pay_email_hint),
                        maxLength = 32,
                        errorText = if (accountNameErrorId.value == 0) "" else stringResource(id = accountNameErrorId.value),
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done,


                        onValueChange = { value ->

                             if(state.isLoading == false){
                                // Edits are applied only while no request is loading, so the text
                                // cannot change while a save is in progress.
                                viewModel.setAccountName(value)
                                if(value.length > 0) {
                                    touched =  false
                                }
                                viewModel.onEvent(BillPayEvent.EmailChanged(value))

                                // After an edit the id is the enter-email message, the valid-email
                                // message, or 0 when the address is well formed.
                                accountNameErrorId.value =
                                    if (viewModel.accountName.isBlank())
                                        R.string.set_up_auto_enter_email_error
                                    else {
                                        if (!Patterns.EMAIL_ADDRESS.matcher(viewModel.accountName).matches()) {
                                            R.string.set_up_auto_valid_email_error
                                        } else 0
                                    }
                            }

                        }
                    )
                    // The extra message shows when the name is empty or the current id resolves to
                    // non-empty text; the || stops stringResource from being called with 0. Its
                    // wording depends only on blankness: blank gives the enter-email text,
                    // anything else gives the general email error.
                    if ((viewModel.accountName.isEmpty() || (accountNameErrorId.value != 0 && stringResource(id = accountNameErrorId.value).isNotEmpty()))) {
                        val errorText = if (viewModel.accountName.isBlank()) {
                            stringResource(R.string.set_up_auto_enter_email_error)
                        } else {
                            stringResource(id = R.string.set_up_auto_email_error)
                        }
                        Text(
                            text = errorText,
                            modifier = Modifier.padding(top = 8.dp),
                            color = ColorPalette.tertiary,
                            style = Typography.textStyle2
                        )
                    }

                    Text(
                        text = stringResource(id = R.string.edit_paperless_billing_want_to_turn_off) ,
                        color = ColorPalette.scrim,
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle2,
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .composed {
                                // Ignores repeated clicks within one second
                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                // Because this sits inside composed, each use of the modifier
                                // keeps its own lastClickTime. Example: a click at 5000 ms against
                                // 0 passes and records 5000; a click at 5600 gives 600, which is
                                // not over 1000 and is dropped; a click at 6001 gives 1001 and
                                // navigates.
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                            lastClickTime.longValue = currentTimeMillis
                                            CMAAnalytics.logAction("edit_paperlessbilling", "onclick-I want to turn off paperless billing")
                                            onNavigate(NavRoute.EditPaperlessBillingScreenToTurnOffPaperlessBillingScreen.route)
                                        }
                                    }
                                )
                            }
                    )


                    // The weighted spacer takes the leftover height of the fillMaxSize column,
                    // which pushes the button area to the bottom.
                    Spacer(modifier = Modifier.weight(1f))

                    // The content below is enabled only when a name has been entered and the
                    // current error id is 0 or resolves to empty text. The initial id from the
                    // remember above therefore decides whether the content starts enabled.
                    val enabled = if(viewModel.accountName.length > 0) {
                        // Checking for 0 first again stops stringResource from being called with
                        // 0. Example: "a" gives a non-zero id whose text is not empty, so the
                        // result is false.
                        accountNameErrorId.value == 0 || stringResource(id = accountNameErrorId.value).isEmpty()
                    } else false

                    // This calls the private top-level function of the same name below, not the
                    // enclosing object. It hands over the shared error state so that Save can
                    // overwrite it.
                    EditPaperlessBillingScreen(viewModel, sheetState = sheetState, state = state, onNavigate = onNavigate,
                        enabled = enabled, accountNameErrorId = accountNameErrorId, submitted = submitted, backPressed = backPressed)

                    Spacer(modifier = Modifier.height(AppDimens.bottomPadding))
                }

            }

        }
}

/**
 * The bottom of the edit screen: the save and cancel bar, read-only once a save result came back.
 */
@Composable
private fun EditPaperlessBillingScreen(
    viewModel: BillPayViewModel,
    sheetState: ExtendedBottomSheetState,
    state: ApiState,
    onNavigate: (String) -> Unit,
    enabled: Boolean,
    accountNameErrorId: MutableState<Int>,
    submitted: Boolean,
    backPressed: OnBackPressedDispatcher?
) {
    // Parameters are renamed on the way through: enabled becomes isEditing, submitted becomes
    // isReadOnly, and onNavigate becomes onValueChanged.
    BottomButtons(
        viewModel = viewModel,
        bottomSheetState = sheetState,
        apiState = state,
        onValueChanged = onNavigate,
        isEditing = enabled,
        emailError = accountNameErrorId,
        isReadOnly = submitted,
        onBackPressedDispatcher = backPressed
    )
}

@Composable
private fun BottomButtons(
    viewModel: BillPayViewModel,
    modifier: Modifier = Modifier,
    bottomSheetState: ExtendedBottomSheetState,
    apiState: ApiState,
    onValueChanged: (String) -> Unit,
    isEditing: Boolean,
    emailError: MutableState<Int>,
    isReadOnly: Boolean,
    onBackPressedDispatcher: OnBackPressedDispatcher?
) {
    // A Box stacks its children, so the white-backed Save and Cancel row, when present, is drawn
    // over the ButtonHalfWidth row. When it is absent, only the ButtonHalfWidth row shows.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {


        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This row is always composed and driven by the shared sheet state. When it completes,
            // it logs success and reports TimedOut to the view model; clicks and failures do
            // nothing here.
            ButtonHalfWidth(
                state = bottomSheetState,
                onClick = {},
                onComplete = {
                    CMAAnalytics.logEvent("edit_paperlessbilling", "Save - Success")
                    viewModel.onBcpEvent(ApiResult.TimedOut)
                },onFailure = {})
        }

        // The buttons disappear both while a request is loading and for good once a result has
        // marked the screen submitted.
        if (!isReadOnly && !apiState.isLoading) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(modifier).background(Color.White),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                standardButtonSmall(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .weight(1f),
                    text = stringResource(id = R.string.save),
                    19.dp,
                    19.dp
                ) {
                    // Validation on Save does not depend on isEditing; onSubmitClick checks the
                    // current account name again on its own.
                    onSubmitClick(viewModel,emailError, onBackPressedDispatcher)
                }

                Spacer(modifier = Modifier.width(18.5.dp))

                smallBorderedButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .weight(1f),
                    text = stringResource(id = R.string.cancel), 19.dp, 19.dp, style = Typography.textStyle47,
                ) {
                    onCancelClick(onBackPressedDispatcher)
                }
            }
        }
    }
}

private fun onSubmitClick(
    viewModel: BillPayViewModel,
    emailError: MutableState<Int>,
    onBackPressedDispatcher: OnBackPressedDispatcher?
) {
    // The result mixes types: a blank or malformed address yields an Int resource id, and a valid
    // one yields an empty string. isError relies on the fact that an Int's toString is never
    // empty.
    val isInputValid: Any = when {
        (viewModel.accountName.isBlank()) ->
            R.string.field_required
        !Patterns.EMAIL_ADDRESS.matcher(viewModel.accountName).matches() -> R.string.invalid_email

        else -> ""
    }

    val isError: Boolean = (viewModel.accountName.length == 0 || isInputValid.toString().isNotEmpty())
    when {
        // Whatever the cause, the shared id is set to the invalid-email message. That makes the
        // inline error non-empty and sets enabled to false on the next recomposition.
        isError -> emailError.value = R.string.invalid_email
        // A save request is sent only when the entered address differs from the view model's
        // current email. An unchanged valid address just leaves the screen.
        viewModel.email != viewModel.accountName -> {
            CMAAnalytics.logAction("edit_paperlessbilling", "onclick-Save")
            viewModel.updateBillCommunicationPreference(
                isEnroll = false,
                true
            )
        }

        else -> {
            onBackPressedDispatcher?.onBackPressed()
        }
    }
}

private fun onCancelClick(onBackPressedDispatcher: OnBackPressedDispatcher?) {
    // The action is logged before navigation, so it is recorded even when the dispatcher is null
    // and nothing else happens.
    CMAAnalytics.logAction("edit_paperlessbilling", "onclick-Cancel")
    onBackPressedDispatcher?.onBackPressed()
}
