/*
 * Suspending step that logs the state value, waits 200 ms, then asks the view model for the
 * "profile_name_status_in" animation; cancelling during the wait skips that update.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import app.profile.ProfilesViewModel
import kotlinx.coroutines.delay
import timber.log.Timber

class ProfileNameStatusDelay(private val state: MutableState<*>, private val viewModel: ProfilesViewModel) {
    suspend operator fun invoke() {
        Timber.tag("##").d("launch effect called %s", state.value)
        delay(200L)
        viewModel.updateAnimation("profile_name_status_in")
    }
}
