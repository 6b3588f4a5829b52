/*
 * Immutable UI state for a contact screen: header and body text, an optional first item, an
 * optional bottom view with two labelled link buttons, a telephone, a cancel link, content-type
 * flags and an image resource.
 */
package com.zentano.cma.feature_mywifi.data.model.routersettings

import com.zentano.cma.feature_mywifi.R

/**
 * Every flag defaults to false, so a no-argument instance hides the first item and the bottom
 * view, and imageId falls back to R.drawable.question_mark.
 */
data class ContactScreenState (
    val header : String = "",
    val contentText : String = "",
    val firstItemText : String = "",
    val showFirstItem : Boolean = false,
    val showBottomView : Boolean = false,
    val bottomViewFirstButtonText : String = "",
    val bottomViewSecondButtonText : String = "",
    val bottomViewFirstButtonLink : String = "",
    val bottomViewSecondButtonLink : String = "",
    val telephone : String = "",
    val cancelButtonLink : String = "",
    val isWebViewContent  : Boolean = false,
    val isAnimatedImage : Boolean = false,
    val isImageContentActive :Boolean = false,
    val imageId :Int = R.drawable.question_mark,
    val googleAnalyticsTxt: String = "",
    val isVideoStreamChat: Boolean = false
)
