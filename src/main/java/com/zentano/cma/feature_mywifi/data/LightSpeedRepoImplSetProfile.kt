/*
 * Saves a nullable profile list to the database, doing nothing when it is null.
 */
package com.zentano.cma.feature_mywifi.data

import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem

suspend fun LightSpeedRepoImpl.setProfile(profileItems: List<ProfileItem>?) {
    val items = profileItems ?: return
    db.insertAllProfileWithoutClear(items)
}
