package troubleshoot

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun OutageMoreInfoScreen(onBack: (String) -> Unit = { }, outageMoreInfo: String, viewModel: TroubleshootViewModel2 = hiltViewModel()) {

    // This is null when no dispatcher owner is provided, and back then does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The state is read on each recomposition.
    val title = viewModel.getState().title
    val subTitle = viewModel.getState().subtitle
    val body = viewModel.getState().body
    val footer = viewModel.getState().footer
    val buttonLabel = viewModel.getState().buttonLabel

    OutageMoreInfoTemplate(
        title = title,
        subtitle = subTitle,
        body = body,
        footer = footer,
        buttonTitle = buttonLabel,
        onBack = { dispatcher?.onBackPressed() }
    )
}
