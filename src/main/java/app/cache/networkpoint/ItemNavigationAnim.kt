package app.cache.networkpoint

/**
 * Stage of the animated hand-over from a list item to its detail screen (AnimationState.itemNavigationAnim):
 * Idle when nothing runs, Sliding and Playing while the tapped item moves off, Expand and Collapse while the
 * detail screen's icon flies in or back.
 */
enum class ItemNavigationAnim {
    Idle,
    Sliding,
    Playing,
    Expand,
    Collapse;

    companion object {
        /** The stage a new AnimationState starts in: no animation running. */
        val Default = Idle
    }
}
