package app.ssu.ui

import androidx.annotation.DrawableRes
import app.ui.template.ImageDisplayStyle

/**
 * Every field has a default, so a screen sets only what differs; null bullet points and null
 * actions mean none are supplied.
 */
data class SelfSetupInstructionsScreenState(
    val showBackArrow: Boolean = true ,
    val showProgressBar: Boolean = true,
    val progress: Float = 0.1f,
    val showHelpText : Boolean = true ,
    val isAnimation: Boolean = false,
    @DrawableRes val imageID :Int = R.drawable.instructions_illu,
    val contentDescription: String = "",
    val imageDisplayStyle: ImageDisplayStyle = ImageDisplayStyle.CIRCLE,
    val alignTextCenter : Boolean = true,
    val primaryText: String = "",
    val secondaryText: String= "",
    val bulletPoints : List<UIString>? = null ,
    val primaryBtnText : String= "",
    val primaryBtnAction : NavigationEvent?=null,
    val bottomLinkText : String = "",
    val bottomLinkAction : NavigationEvent?=null,
    val showCloseBtn : Boolean= false ,
    )
