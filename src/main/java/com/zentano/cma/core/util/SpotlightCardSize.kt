package com.zentano.cma.core.util

import android.content.res.Configuration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of the home spotlight cards. Long screens (see [isDeviceLong]) get the large card, the
 * others the small one; the card expand and shrink animations start and end at these sizes.
 */
val spotlightCardWidthSmall: Dp = 312.dp
val spotlightCardHeightSmall: Dp = 200.dp
val spotlightCardWidthLarge: Dp = 309.dp
val spotlightCardHeightLarge: Dp = 350.dp

/**
 * Screen height left for the app, without the system bars, from which a screen counts as long: the home's profile row
 * (about 264 dp) above the large card, which the home lifts 190 dp off the bottom for its bottom row.
 */
private val LONG_SCREEN_MIN_HEIGHT: Dp = 264.dp + spotlightCardHeightLarge + 190.dp

/**
 * True when the screen, less the status and navigation bars, is tall enough for the large
 * spotlight card and the profile row above it.
 */
fun isDeviceLong(configuration: Configuration, statusBarPadding: Dp, navigationBarPadding: Dp): Boolean =
    configuration.screenHeightDp.dp - statusBarPadding - navigationBarPadding >= LONG_SCREEN_MIN_HEIGHT
