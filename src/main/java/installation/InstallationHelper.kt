package installation

import android.os.Build
import java.io.File

/**
 * Device integrity check run at start: 0 on a healthy device, 1 when an su binary is present
 * (rooted), 2 when the system is signed with test keys.
 */
object InstallationHelper {
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
        "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
    )

    fun deviceEventType(): Int = when {
        suPaths.any { File(it).exists() } -> 1
        Build.TAGS?.contains("test-keys") == true -> 2
        else -> 0
    }
}
