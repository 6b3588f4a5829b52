/*
 * Consumes UI events from a flow and turns them into navigation. Each event goes to handleEvent,
 * which either passes a route to the callback or adjusts the shared expand state; other event
 * types are ignored. Cancel events may also set shared app flags before navigating.
 */
package app.login

import app.navigation.NavRoute
import app.ui.UiEvent
import app.ui.components.ExpandState
import com.zentano.cma.core.data.local.AppState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger

class NavigationEventCollector(
    private val expandState: ExpandState,
    private val callback: (String) -> Unit,
) : FlowCollector<UiEvent> {
    override suspend fun emit(event: UiEvent) {
        handleEvent(event)
    }

    suspend fun handleEvent(event: UiEvent) {
        when (event) {
            is UiEvent.Cancel -> {
                // Only index 3 sets the app flags and navigates to the greeting route; after any
                // cancel, that case included, the index becomes 2.
                when (expandState.index) {
                    3 -> {
                        AppState.apply {
                            showFadeInAnimationInHome = true
                            holdNotificationSlideIn = false
                        }
                        callback.invoke(NavRoute.LoginToGreetingScreen.route)
                    }
                }
                expandState.index = 2
            }

            is UiEvent.NavigateTo -> {
                Logger.d("NavigateTo:${event.route}")
                callback.invoke(event.route)
            }

            else -> {}
        }
    }
}
