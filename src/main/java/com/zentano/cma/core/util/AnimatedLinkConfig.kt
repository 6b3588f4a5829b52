package com.zentano.cma.core.util

import androidx.annotation.StringRes
import androidx.compose.ui.Modifier

/**
 * A data class to hold all the configuration needed to build an animated link.
 *
 * @param textResId: The string resource for the readable part of the link.
 * @param configConstant: The config key of the link URL.
 * @param defaultUrl: The default URL of the link.
 * @param action: A function to execute when the link is clicked.
 * @param modifier: An optional modifier for the link composable.
 */
data class AnimatedLinkConfig(
    @param:StringRes val textResId: Int,
    @param:StringRes val tagResId: Int,
    val configConstant: String,
    val defaultUrl: String,
    val action: () -> Unit,
    val modifier: Modifier = Modifier
)
