/*
 * Ends the session on the server, then clears the local database tables, stored preferences and
 * in-memory app and home-animation state, and wraps the server's Resource in a LogoutResult.
 */
package app.auth.usecase

import app.clienterror.AuthRepository
import app.clienterror.ClientErrorRepository
import auth.LogoutResult
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource

class LogoutUseCase(
    private val repository: AuthRepository,
    private val dataStore: PreferenceStorage,
    private val db: DbDataStore,
    private val clientErrorRepository: ClientErrorRepository
) {

    private val TAG = "LogoutUseCase"

    suspend fun logout(): LogoutResult {
        val logoutResult: Resource<Unit> = repository.logout()
        CMAAnalytics.logEvent(TAG, "execute" + logoutResult.toString())
        // Local data is cleared whether the server logout succeeded or failed.
        db.clearAllTables()
        dataStore.logout()
        if (logoutResult is Resource.Success) {
            // The loading-screen failure flag is reset only when the server logout succeeds.
            AppState.isLoadingScreenFail = false
        }

        AppState.clear()
        HomeAnimateState.clear()


        return LogoutResult(result = logoutResult)
    }

}
