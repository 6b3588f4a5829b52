/*
 * Exposes the SystemBarsUtils bar heights as top-level composable properties under the JVM class
 * SystemBarsUtilsKt.
 */
@file:JvmName("SystemBarsUtilsKt")

package com.zentano.cma.core.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

val navigationBarPadding: Dp
    @Composable get() = SystemBarsUtils.navigationBarHeight

val statusBarPadding: Dp
    @Composable get() = SystemBarsUtils.statusBarHeight
