/*
 * Orders avatar models by ascending avatarId for sorting the merged avatar list.
 */
package cylatra

import com.zentano.cma.feature_myaccount.data.model.household.AvatarModel

internal class AvatarListComparator : Comparator<AvatarModel> {
    override fun compare(item1: AvatarModel, item2: AvatarModel): Int = compareValues(item1.avatarId, item2.avatarId)
}
