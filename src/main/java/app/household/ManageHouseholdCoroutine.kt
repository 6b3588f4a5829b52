package app.household

import kotlinx.coroutines.CoroutineScope

/**
 * Effect for [HouseholdProfilesScreen] that asks the view model to load the household profiles.
 */
internal class ManageHouseholdCoroutine(
    private val viewModel: HouseholdProfilesViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * This fixed screen tag is the same one TimerCollector passes with its review request.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadProfiles("myaccount_manage_my_household_profiles")
    }
}
