/*
 * Shows an error screen after an unpause fails, with fixed title and description strings; its one
 * action logs the Okay click and goes back through the activity's back dispatcher.
 */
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
        // Read on each composition and kept local; without an owner the Okay action only logs.
        val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // Title and content follow the Okay action.
        showErrorScreenTemplate(
            onAction = {
                CMAAnalytics.logAction("TroubleshootUnPauseFailScreen", "onClick-Okay")
                backPressedDispatcher?.onBackPressed() },
            headerText = stringResource(R.string.unpause_fail_title),
            descriptionText = stringResource(R.string.unpause_fail_content),
        )
    }
}
