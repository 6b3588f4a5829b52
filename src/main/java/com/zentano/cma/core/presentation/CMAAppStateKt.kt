/*
 * Builds a CMAAppState whose AuthNavigator wraps the given NavHostController, keeps it across
 * recompositions and rebuilds it only when a different controller is passed in.
 */
package com.zentano.cma.core.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.navigation2.AuthNavigator

@Composable
fun rememberCMAAppState(
    navController: NavHostController
): CMAAppState {
    val appState = remember(navController) {
        CMAAppState(
            router = AuthNavigator(navController),
            navHostController = navController
        )
    }
    return appState
}
