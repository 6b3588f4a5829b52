/*
 * Describes what the xtend screen shows: string and drawable resource IDs, animation and
 * custom-content flags, and network name and password as plain strings.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

import com.zentano.cma.R

/**
 * Every field has a default, so XtendScreenState() gives the initial screen and copy() can change
 * single fields.
 */
data class XtendScreenState(
    val header : Int = R.string.xtender,
    val contentText: Int = R.string.xtend_content,
    val actionText1 : Int = R.string.xtend_action1,
    val actionText2 : Int = R.string.xtend_action2,
    val dynamicImage : Int = R.drawable.img_added,
    val dynamicImage1 : Int = R.drawable.signal_status_good,
    val isAnimation : Boolean = true,
    val isAnimation1 : Boolean = false,
    val isCustomContent : Boolean = false,
    val networkName : String = "",
    val networkPassword : String = "",
    val noteText : Int = R.string.xtend_note
)
