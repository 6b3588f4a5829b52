package app.permissions

import kotlinx.serialization.Serializable

/**
 * What the usage-access screen receives in its route: whether What's New comes next and whether
 * the user signed in automatically, as for the permission screen (PermissionAvailable).
 */
@Serializable
data class UsageAccessState(
    val isWhatsNew: Boolean = false,
    val isAutoLogin: Boolean = false,
)

/**
 * Where the usage-access screen goes on to: the same next screen as after the permission screen.
 */
object UsageStateMapper {
    fun map(state: UsageAccessState): String =
        PermissionHelper.getPermissionUrl(
            PermissionAvailable(isWhatsNew = state.isWhatsNew, isAutoLogin = state.isAutoLogin)
        )
}
