/*
 * Holds an avatar animation offset, avatar id, top-center point and navigation target, with
 * defaults of unspecified offsets, zero and NormalFlow.
 */
package app.household

import androidx.compose.ui.geometry.Offset

data class HouseholdProfileData(
    private var profileAnimationOffsetPosition: Offset = Offset.Unspecified,
    private var profileAnimationAvatarID: Int = 0,
    private var topCenterPoint: Offset = Offset.Unspecified,
    private var navigationTarget: NavigationTarget = NavigationTarget.NormalFlow
)
