/*
 * Sorts each emitted profile list by pid and publishes it to the view model's profiles state.
 */
package app.spotlight

import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector

class ProfilesCollector(private val viewModel: ProfilesViewModel) : FlowCollector<List<ProfileNode>?> {
    override suspend fun emit(value: List<ProfileNode>?) {
        collectProfiles(value)
    }

    private suspend fun collectProfiles(value: List<ProfileNode>?) {
        try {
            // A null emission publishes an empty list, which clears any earlier profiles.
            val sortedProfiles = value?.sortedWith(ProfileSortComparator()) ?: listOf()
            viewModel._profilesState.emit(sortedProfiles)
        } catch (exception: Exception) {
            CMAAnalytics.logException(exception)
        }
    }
}
