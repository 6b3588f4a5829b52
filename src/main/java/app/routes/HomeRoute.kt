package app.routes

import app.navigation.NavRoute

/** The route that takes a flow back to the home screen (the spotlight dashboard). */
fun homeRoute(): String = NavRoute.TroubleshootScreenToHome.route
