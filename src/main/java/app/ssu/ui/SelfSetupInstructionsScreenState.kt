/*
 * Holds the display settings for one self-setup instruction screen as an immutable value. By
 * default it shows the top bar, both progress indicators, the help text and a circular header
 * illustration with centered text, and hides the bullets, the start button and the close button.
 */
package app.ssu.ui

import com.zentano.cma.feature_ssu.R
import androidx.annotation.DrawableRes
import app.ui.template.ImageDisplayStyle

/**
 * Being a data class, it lets a variant be built with copy(), overriding only the fields that
 * differ from these defaults.
 */
data class SelfSetupInstructionsScreenState(
    val showTopBar: Boolean = true,
    val showInternetProgress: Boolean = true,
    val showGatewayProgress: Boolean = true,
    val selfSetupProgress: Float = 0.1f,
    val showHelpText: Boolean = true,
    val isAnimation: Boolean = false,
    @DrawableRes val headerImage: Int = R.drawable.instructions_illu,
    val headerImageUrl: String = "",
    val headerImageStyle: ImageDisplayStyle = ImageDisplayStyle.CIRCLE,
    val alignTextCenter: Boolean = true,
    val primaryText: String = "",
    val secondaryText: String = "",
    val showBulletPoints: Boolean = false,
    val bulletPoints: List<String>? = null,
    val showStartButton: Boolean = false,
    val primaryButtonText: String = "",
    val primaryButtonAction: NavigationEvent? = null,
    val bottomLinkText: String = "",
    val bottomLinkAction: NavigationEvent? = null,
    val showCloseBtn: Boolean = false,
    val shouldRequestPermissionsOnMount: Boolean = false,
)
