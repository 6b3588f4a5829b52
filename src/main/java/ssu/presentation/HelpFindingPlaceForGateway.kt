/*
 * Logs its analytics screen event once on entering composition, since the Unit key keeps
 * recompositions from repeating it, then shows help content inside BaseContainer.
 */
package ssu.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.components.BaseContainer
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun HelpFindingPlaceForGateway() {

    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_cant_find_good_spot")
    }

    BaseContainer(content = { HelpFindingPlaceComposables.helpFindingLambda() })

}
