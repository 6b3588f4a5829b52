/*
 * Shows a confirmation prompt for deleting one household profile and, when Delete is tapped, asks
 * the view model to delete it. The outcome comes back later as a one-shot event on the view
 * model's event flow, not as a return value. A Loading event flips local state so the prompt is
 * replaced by an error template, while an Idle event closes the screen through the back-press
 * dispatcher. Cancel and dismissing the error template also go back.
 */
package app.household.deleteprofile

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.ColorPalette
import app.theme.AppDimens
import app.theme.Typography
import app.ui.ApiResult
import app.ui.UiText
import app.ui.asString
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.showErrorScreenTemplate
import app.ui.components.smallBorderedButton
import app.ui.components.standardButtonSmall
import app.ui.components.StandardText
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.R
import com.zentano.cma.feature_mywifi.data.remote.request.DeleteProfileRequest

object DeleteMyHouseHoldScreen {
    @Composable
    fun Render(
        profileId: Int = 0,
        profileName: String = "",
        viewModel: DeleteProfileViewModel = hiltViewModel()
    ) {
        // Resolved here during composition because the onClick lambda below cannot look up
        // composable strings; it is sent along with the delete request as its message argument.
        val empty = UiText.StringResource(
            id = R.string.oops_something_went_wrong
        ).asString()
        // set when the delete request fails; switches the screen to the error template
        var isDeleting by remember { mutableStateOf(false) }
        // Null when no dispatcher owner is provided; in that case every back action on this screen
        // does nothing.
        val context = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // The constant key runs this block once for the life of the composition. Collect then
        // suspends for as long as the screen is shown, which is why the screen-view log comes
        // before it. Because the flow reads from a channel, each event is handled once.
        LaunchedEffect(key1 = true) {
            CMAAnalytics.logScreen("profiles_deleteprofile")
            viewModel.eventFlow.collect { event ->
                CMAAnalytics.logEvent("profiles_deleteprofile","viewModel.eventDeleteProfile${event}")
                when (event) {
                    is ApiResult.Idle -> {
                        // Idle signals a successful deletion, so the screen leaves straight away
                        // instead of showing anything further.
                        isDeleting = false
                        context?.onBackPressed()
                    }
                    is ApiResult.Loading -> isDeleting = true
                    else -> {}
                }
            }
        }
        BaseContainer (
            colorMode = ColorMode.COLOR_LIGHT
        ){
            // The prompt stays up until a Loading event arrives. Only Idle resets the flag, and
            // Idle also leaves the screen, so the prompt never comes back.
            if (!isDeleting) {
                Column(
                    modifier = Modifier.fillMaxSize()
                        .background(ColorPalette.white),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = AppDimens.spacingMedium, top = AppDimens.spacingExtraLarge, end = AppDimens.spacingMedium),
                    ) {
                        // The literal text "null" is treated as no name, so the sentence is shown
                        // with an empty name in place of the word.
                        StandardText(text = stringResource(id = R.string.are_you_sure_you_want_to_delete_person_s, if(profileName=="null")"" else profileName),textAlign = TextAlign.Left,style = Typography.textStyle2)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = AppDimens.spacingMedium, end = AppDimens.spacingMedium, bottom = AppDimens.spacingLarge),
                    ) {
                        // The click logs the profile id and sends it wrapped in a
                        // DeleteProfileRequest; the screen reacts only when the collector above
                        // receives the resulting event.
                        standardButtonSmall(
                            modifier = Modifier.width(160.dp).weight(1f),
                            text = stringResource(id = R.string.delete),
                            onClick = {
                                CMAAnalytics.logAction("profiles_deleteprofile","deleteProfileById$profileId")
                                viewModel.deleteProfile(DeleteProfileRequest(profileId), empty)
                            }
                        )
                        Spacer(modifier = Modifier.width(AppDimens.spacingMedium))
                        smallBorderedButton(
                            modifier = Modifier.width(160.dp).weight(1f),
                            text = stringResource(id = R.string.cancel),
                            onClick = { context?.onBackPressed() }
                        )
                    }
                }
            } else {
                // Dismissing leaves the screen rather than returning to the prompt.
                showErrorScreenTemplate(
                    onDismiss = { context?.onBackPressed() },
                    headerText = stringResource(id = R.string.oops_something_went_wrong),
                    descriptionText = stringResource(id = R.string.common_try_again_message)
                )
            }
        }
    }
}
