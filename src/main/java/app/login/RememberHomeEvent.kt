package app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.auth.errors.HomeEvent

/** A dialog visibility state kept across recompositions, hidden at first. */
@Composable
fun rememberHomeEvent(): HomeEvent = remember { HomeEvent() }
