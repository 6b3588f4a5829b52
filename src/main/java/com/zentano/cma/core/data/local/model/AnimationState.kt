/*
 * Bundles Compose state for item navigation animation: the current animation kind, a position, and
 * a flag that turns animation off.
 */
package com.zentano.cma.core.data.local.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import app.cache.networkpoint.ItemNavigationAnim

data class AnimationState(
    var itemNavigationAnim: MutableState<Any> = mutableStateOf(ItemNavigationAnim.Default),
    var itemPosition: MutableState<Any> = mutableStateOf(Offset.Zero),
    var disableAnimation: MutableState<Boolean> = mutableStateOf(false)
)
