/*
 * Fills the caller's ConstraintLayout slot with a full-size Column holding LoginTempScreen. The
 * screen receives "IsBusinessAccount" and an OnClickNavigate handler that logs out and then
 * navigates.
 */
package app.splash

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.login.LoginTempScreen
import apploading.AppLoadingViewModel

internal class BusinessAccountColumn(
    private val constraints: ConstraintLayoutScope,
    private val reference: ConstrainedLayoutReference,
    private val viewModel: AppLoadingViewModel,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = with(constraints) {
                // constrainAs exists only inside ConstraintLayoutScope, hence with(constraints).
                // The constraint lambda is remembered so it is created once.
                Modifier.fillMaxSize().constrainAs(reference, remember { ChildFillConstraints() })
            }
        ) {
            // Rebuilt only when the view model or navigation callback changes.
            val onClick = remember(viewModel, onNavigate) { OnClickNavigate(viewModel, onNavigate) }
            LoginTempScreen(
                "IsBusinessAccount",
                onClick
            )
        }
    }
}
