/*
 * Shows the shared privacy content and logs the learn_more_flow_two screen event once each time it
 * enters composition.
 */
package app.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.components.BaseContainer
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun PrivacyAndDataCollection_II() {
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("learn_more_flow_two")
    }
    BaseContainer(content = PrivacyAndDataCollectionSingletons.content)
}
