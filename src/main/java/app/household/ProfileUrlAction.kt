package app.household

import app.navigation.HomeTargets
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName

/**
 * Lambda referenced by [HouseholdProfilesContent.composeContent].
 * Builds the route for a household profile and passes it on for navigation.
 */
internal class ProfileUrlAction(
    private val node: ProfileNode,
    private val onUrl: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val pid = node.profileItem.pid
        // An empty name sends a literal "null" segment. A null name also becomes "null" through
        // string concatenation. Both give e.g. route/5/null.
        if (node.profileItem.profile == "") {
            onUrl.invoke(HomeTargets.ProfileDetails.route + "/" + pid + "/null")
            return
        }
        val navUrl = HomeTargets.ProfileDetails.route
        val profile = node.profileItem.profile
        val name = if (profile != null) encodeProfileName(profile) else null
        onUrl.invoke(navUrl + "/" + pid + "/" + name)
    }
}
