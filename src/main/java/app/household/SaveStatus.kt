/*
 * Outcomes of a profile save: success, failure, or a pause change carrying pid, pause type, flag
 * and node.
 */
package app.household

import com.zentano.cma.core.data.local.model.ProfileNode

sealed class SaveStatus {
    data object OnSaveSuccess : SaveStatus()
    data object OnSaveFailure : SaveStatus()
    data class UpdatePauseStatus(
        val pid: Int,
        val pauseType: String,
        val isPause: Boolean,
        val profileNode: ProfileNode
    ) : SaveStatus()
}
