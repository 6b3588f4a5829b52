/*
 * Shows a one-button troubleshooting screen whose texts and links come from
 * TroubleshootVideoViewModel. The stream type is passed to the view model once on entry, and
 * uiState is then read to fill the template. When a non-empty analytics name appears, it is logged
 * and tracked. The button and title navigate to links held in uiState, and back goes to the back
 * dispatcher.
 */
package app.talvelia

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import app.logging.Logger

@Composable
fun TSVideoStreamOne(
    navigateTo: (String) -> Unit = {},
    streamTSOneType: String,
    viewModel: TroubleshootVideoViewModel = hiltViewModel()
) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The key is constant, so this runs once each time the screen enters composition.
    LaunchedEffect(true) {
        viewModel.selectStreamType(streamTSOneType)
    }

    val uiState = viewModel.uiState

    // Keyed on the analytics name, so tracking runs again only when that name changes.
    LaunchedEffect(uiState.googleAnalyticsTxt) {
        if (uiState.googleAnalyticsTxt.isNotEmpty()) {
            Logger.tag("GALog").debug("ON_START, %s", uiState.googleAnalyticsTxt)
            viewModel.trackScreen(uiState.googleAnalyticsTxt)
        }
    }

    val headerText = uiState.headerText
    val primaryBtnTxt = uiState.primaryBtnTxt

    // Reads viewModel.uiState when tapped, so the link in use at that moment is followed.
    val onDescriptionClick: () -> Unit = {
        navigateTo(viewModel.uiState.primaryBtnLink)
    }

    val onBackClick: () -> Unit = {
        backDispatcher?.onBackPressed()
    }

    val onCancelClick: () -> Unit = {
        navigateTo(viewModel.uiState.cancelButtonLink)
    }

    TSVideoStreamOneTemplate(
        description = headerText,
        buttonText = primaryBtnTxt,
        onButtonClick = onDescriptionClick,
        onBackClick = onBackClick,
        onTitleClick = onCancelClick
    )
}
