/*
 * Fills OutageMoreInfoTemplate with the header, content and button texts read from the view
 * model's state. Its primary action triggers the activity's back-press dispatcher.
 */
package troubleshoot

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun OutageMoreInfoScreen(onBack: (String) -> Unit = { }, outageMoreInfo: String, viewModel: OutageMoreInfoViewModel = hiltViewModel()) {

    // The dispatcher is null when no owner is provided, and the primary action then does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val title = viewModel.state.headerText
    val subTitle = viewModel.state.contentText
    val body = viewModel.state.subContentText
    val footer = viewModel.state.descriptionText
    val buttonLabel = viewModel.state.primaryButtonText

    OutageMoreInfoTemplate(
        title = title,
        message = subTitle,
        line1 = body,
        line2 = footer,
        primaryActionText = buttonLabel,
        onPrimaryAction = { dispatcher?.onBackPressed() }
    )
}
