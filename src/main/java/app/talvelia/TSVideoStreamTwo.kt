/*
 * Shows one step of a remote-control troubleshooting flow, chosen by streamTSTwoType. The view
 * model fills a state object, and its texts, animation and links go to TSVideoStreamTwoTemplate.
 * On entry the screen is configured and its view logged once. Button clicks pass route strings
 * from the state to onAction, and back goes to the activity's back dispatcher.
 */
package app.talvelia

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import timber.log.Timber

@Composable
fun TSVideoStreamTwo(
    onAction: (String) -> Unit = {},
    streamTSTwoType: String,
    viewModel: TSVideoStreamTwoViewModel = viewModel(),
) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current
    val onBackPressedDispatcher = backDispatcher?.onBackPressedDispatcher
    // Keyed on a constant, so it runs once while this composable stays in composition;
    // configureScreen must come first because the analytics check reads the state it writes.
    LaunchedEffect(true) {
        viewModel.configureScreen(streamTSTwoType)
        if (viewModel.uiState.googleAnalyticsTxt.isNotEmpty()) {
            Timber.tag("GALog").i("ON_START, %s", viewModel.uiState.googleAnalyticsTxt)
            viewModel.logScreen(viewModel.uiState.googleAnalyticsTxt)
        }
    }

    TSVideoStreamTwoTemplate(
        viewModel.uiState.headerText,
        viewModel.uiState.primaryBtnTxt,
        viewModel.uiState.secondaryBtnTxt,
        viewModel.uiState.contentText,
        viewModel.uiState.descriptionText,
        viewModel.uiState.animatedImageId,
        onPrimaryClick = {
            viewModel.logRemoteAction(
                viewModel.uiState.googleAnalyticsTxt,
                streamTSTwoType
            )
            onAction(viewModel.uiState.primaryBtnLink)
        },
        onBackClick = {
            onBackPressedDispatcher?.onBackPressed()
        },
        onRetryClick = {

            onAction(viewModel.uiState.cancelButtonLink)
        },
        onSecondaryClick = {

            onAction(viewModel.uiState.secondaryBtnLink)
        }
    )
}
