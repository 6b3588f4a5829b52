/*
 * Bundles the manual restart screen's text, image resources with their flags, bullet list, button
 * labels and links, analytics text and a spacing offset; every property has a default, so callers
 * set only what differs.
 */
package app.restart2

import com.zentano.cma.R

data class ManualRestartScreenState(
    val header: String = "",
    val contentText: String = "",
    val dynamicImage: Int = R.drawable.restart_img_static_ubee_1322,
    val isImageContentActive: Boolean = false,
    val isAnimatedImage: Boolean = false,
    val animatedImageId: Int = R.raw.manual_restart_animation,
    val bulletTextList: List<String> = arrayListOf(),
    val primaryBtnText: String = "",
    val secondaryBtnText: String = "",
    val primaryBtnLink: String = "",
    val secondaryBtnLink: String = "",
    val cancelButtonLink: String = "",
    val googleAnalyticsTxt: String = "",
    val isExtenderWeakFlow: Boolean = false,
    val spaceOffset: Int = 0
)
