package app.ssu.ui

/**
 * How a screen's Lottie animation plays: looped, or once and then held on its last frame.
 */
enum class AnimationBehavior {
    REPEAT,
    PLAY_ONCE
}
