package app.animation

import app.animations.AnimationStyle

/**
 * Where the icon of a detail screen flies in from, as the style of its TopCenterBackXYAnimation: a row of the
 * devices list (the fixed-size box of StyleOne) or a device tile of a profile (the growing box of StyleFour).
 */
object ExpandOrigin {
    val Devices: AnimationStyle = AnimationStyle.StyleOne
    val Profiles: AnimationStyle = AnimationStyle.StyleFour
}
