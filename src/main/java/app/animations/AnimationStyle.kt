/*
 * A closed set of six singleton animation style variants, carrying no data.
 */
package app.animations

sealed class AnimationStyle {
    object StyleOne : AnimationStyle()
    object StyleTwo : AnimationStyle()
    object StyleThree : AnimationStyle()
    object StyleFour : AnimationStyle()
    object StyleFive : AnimationStyle()
    object StyleSix : AnimationStyle()
}
