/*
 * Holds process-wide UI flags for the home-screen animations and navigation in one object, so any
 * composable can read or flip them without passing state down. Most fields are Compose snapshot
 * state, so a composable that reads one recomposes when another writes it. isWifiHomeScreenVisible
 * and isEditDeviceSaved are plain fields and trigger nothing. clear() returns most fields to their
 * starting values but leaves isAddAnotherButtonClicked, navigateToDetails, isAnimateLetsHelp,
 * moveToptoCenterExtender, streamOffsetPosition and animateStreamIcon as they were.
 */
package com.zentano.cma.core.data.local

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

object HomeAnimateState {

    /**
     * Plain field, not snapshot state: writing it does not recompose anything, so readers only see
     * a change the next time they run for another reason.
     */
    var isWifiHomeScreenVisible = false
    /**
     * The mutableStateOf delegate makes reads inside composition subscribe to this value, and a
     * write schedules those readers to recompose.
     */
    var isAddAnotherButtonClicked by mutableStateOf(false)
    var isAnimateAvatar by mutableStateOf(false)
    var isEditDeviceSaved = false
    var isBgColorChange by mutableStateOf(false)
    var onProfileClicked by mutableStateOf(false)
    var isFromMoreOption by mutableStateOf(false)
    var isAnimateRadiusCircle by mutableStateOf(false)
    var isAnimateCloseVisible by mutableStateOf(false)
    var isNavigateToProfile by mutableStateOf(false)
    var isBottomSheetVisible by mutableStateOf(false)
    var showGatewayName by mutableStateOf(false)
    var navigateToDetails by mutableStateOf(false)
    var isAnimateLetsHelp by mutableStateOf(false)
    var moveToptoCenterExtender by mutableStateOf(false)
    var clickedonGateway by mutableStateOf(false)
    var displayExtender by mutableStateOf(false)
    var updateOffset by mutableStateOf(false)
    var assignDeviceAnimate by mutableStateOf(false)
    var isAnimateDeviceDetail by mutableStateOf(false)
    var isSlideFromBottom by mutableStateOf(false)
    var isSlideFromBottomEditDevice by mutableStateOf(false)
    var moveTopCenter by mutableStateOf(false)
    var selectedDeviceItem by mutableStateOf("")
    var isAnimateEditDeviceDetail by mutableStateOf(false)
    /**
     * Starts at Offset.Zero, which is (0f, 0f), until a writer supplies a measured position.
     */
    var streamOffsetPosition by mutableStateOf(Offset.Zero)
    var animateStreamIcon by mutableStateOf(false)

    /**
     * Every value written here matches the field's declared initial value. Each snapshot-state
     * write schedules recomposition for that field's readers.
     */
    fun clear() {
        isWifiHomeScreenVisible = false
        isAnimateAvatar = false
        isEditDeviceSaved = false
        isBgColorChange = false
        onProfileClicked = false
        isFromMoreOption = false
        isAnimateRadiusCircle = false
        isAnimateCloseVisible = false
        isNavigateToProfile = false
        isBottomSheetVisible = false
        showGatewayName = false
        clickedonGateway = false
        displayExtender = false
        updateOffset = false
        assignDeviceAnimate = false
        isAnimateDeviceDetail = false
        isSlideFromBottom = false
        isSlideFromBottomEditDevice = false
        moveTopCenter = false
        selectedDeviceItem = ""
        isAnimateEditDeviceDetail = false
    }
}
