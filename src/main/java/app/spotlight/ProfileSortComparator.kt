package app.spotlight

import com.zentano.cma.core.data.local.model.ProfileNode

/**
 * Comparator for sorting ProfileNode objects by PID.
 */
class ProfileSortComparator : Comparator<ProfileNode> {
    /**
     * Ascending by pid; compareValues ranks null before any value.
     */
    override fun compare(o1: ProfileNode, o2: ProfileNode): Int =
        compareValues(o1.profileItem.pid, o2.profileItem.pid)
}
