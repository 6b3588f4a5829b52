package app.navigation

/**
 * Where a list item's navigation animation stands: sliding in, sliding out, or settled on screen.
 */
enum class NavigationAnimState {
    Enter,
    Exit,
    Shown,
}
