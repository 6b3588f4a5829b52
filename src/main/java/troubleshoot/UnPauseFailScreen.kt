package troubleshoot

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components.showErrorScreenTemplate
import com.zentano.cma.core.util.CMAAnalytics

object UnPauseFailScreen {
    @Composable
    fun render(onClick: (String) -> Unit = { }) {
        // Read on each composition; a null dispatcher makes Okay a no-op.
        val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // Title and content are passed by position after a named argument, so backButtonclick must
        // stay the first parameter.
        showErrorScreenTemplate(
            backButtonclick = {
                CMAAnalytics.logAction("TroubleshootUnPauseFailScreen", "onClick-Okay")
                backPressedDispatcher?.onBackPressed() },
            stringResource(R.string.unpause_fail_title),
            stringResource(R.string.unpause_fail_content),
        )
    }
}
