/*
 * Shows a help screen inside the base container and logs one analytics screen view when it first
 * enters composition.
 */
@file:JvmName("HelpFindingCoaxOutletKt")

package ssu.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.components.BaseContainer
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun HelpFindingCoaxOutlet() {
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_cant_find_coax")
    }
    BaseContainer(
        content = HelpFindingCoaxOutletComposables.content
    )
}
