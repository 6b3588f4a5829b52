/*
 * Closed set of destinations for the household profile flow.
 */
package app.household

sealed class NavigationTarget {
    data object NormalFlow : NavigationTarget()
    data object MyHouseHoldToProfileDetailScreen : NavigationTarget()
}
