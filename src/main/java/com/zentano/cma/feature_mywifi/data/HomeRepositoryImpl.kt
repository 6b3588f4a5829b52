/*
 * Serves home-screen data from local sources: the gateway comes from the in-memory AppState, while
 * account data and profiles are read from or written to DbDataStore.
 */
package com.zentano.cma.feature_mywifi.data

import app.repository.HomeRepository

import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem

class HomeRepositoryImpl(
    private val db : DbDataStore
) : HomeRepository
{
    // Returns the shared AppState.deviceModel without touching the database.
    override suspend fun getGateway(): DeviceModel {
        return AppState.deviceModel
    }

    // Always wraps the cached value in Success; no path here yields an Error.
    override suspend fun getUserAccountFromCache(): Resource<MyAccountModel> {
        return Resource.Success(db.getAccount())
    }

    override suspend fun getUserAccountInfoFromCache(): Resource<UserAccountInfo> {
        return Resource.Success(db.getUserAccountInfo())
    }


    suspend fun getProfileByPid(pid : Int) : Resource<ProfileItem> {
        val profile = db.getProfilesById(pid)
        // A null lookup becomes Resource.Error with a fixed message instead of a Success.
        return if(profile != null)
            Resource.Success(profile)
        else Resource.Error("Profile not found")
    }


    // Passes db.updateProfile's Int result through unchanged.
    suspend fun updateProfile(profileItem: ProfileItem) : Int {
        return db.updateProfile(profileItem)
    }
}
