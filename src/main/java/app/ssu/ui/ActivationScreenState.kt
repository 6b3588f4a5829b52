/*
 * Holds everything one activation screen shows: progress, image, text alignment, texts, a button
 * label with its click action, footer, animation with its behavior, a help-text flag and the
 * screen name, each with a default.
 */
package app.ssu.ui

import com.zentano.cma.feature_ssu.R

data class ActivationScreenState(
    val progress: Float = 0.1f,
    val imageID: Int = R.drawable.ic_image_container_intro,
    val alignTextCenter: Boolean = true,

    val primaryText: String = "",
    val secondaryText: String = "",

    val primaryBtnText: String = "",
    val primaryBtnAction: () -> Unit = {},
    val footerText: String = "",

    val animationId: Int = R.raw.ssu_animation_loader,
    val animationBehavior: AnimationBehavior = AnimationBehavior.REPEAT,

    val showHelpText: Boolean = false,

    val screenName: String = ""
)
