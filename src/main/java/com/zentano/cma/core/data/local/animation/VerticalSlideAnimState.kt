/*
 * Holds four separate Compose boolean states, all off by default, that switch slide animations for
 * different sections.
 */
package com.zentano.cma.core.data.local.animation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Fields are var MutableState, so callers can flip a value or replace the whole state object.
 */
data class VerticalSlideAnimState(
    var enableWiFiAnim: MutableState<Boolean> = mutableStateOf(false),
    var enableTVAnim: MutableState<Boolean> = mutableStateOf(false),
    var enableBillPayAnim: MutableState<Boolean> = mutableStateOf(false),
    var enableAccountAnim: MutableState<Boolean> = mutableStateOf(false),
)
