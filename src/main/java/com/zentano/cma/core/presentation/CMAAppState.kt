/*
 * Holds the auth navigation router together with its NavHostController.
 */
package com.zentano.cma.core.presentation

import androidx.navigation.NavHostController
import app.navigation2.AuthNavigation

data class CMAAppState(
    val router: AuthNavigation,
    val navHostController: NavHostController
)
