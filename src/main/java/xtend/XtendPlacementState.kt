/*
 * Holds the placement screen's display values, defaulting to empty titles, zero failures and an
 * endlessly looping loading animation.
 */
package xtend

import com.zentano.cma.R
import com.airbnb.lottie.compose.LottieConstants

data class XtendPlacementState(
    val placementTitle: Int = R.string.empty,
    val placementSubTitle: Int = R.string.empty,
    val resourceId: Int = R.raw.placement_loading,
    val placementType: String = "placement_loading",
    val failureAttempts: Int = 0,
    val animationIteration: Int = LottieConstants.IterateForever
)
