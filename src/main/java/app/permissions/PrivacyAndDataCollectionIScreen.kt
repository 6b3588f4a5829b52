/*
 * Shows the shared privacy content, logging the learn_more_help_us_improve_your_exp screen event
 * once on entering composition.
 */
package app.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.components.BaseContainer
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun PrivacyAndDataCollection_I() {
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("learn_more_help_us_improve_your_exp")
    }
    BaseContainer(content = PrivacyAndDataCollectionSingletons.content)
}
