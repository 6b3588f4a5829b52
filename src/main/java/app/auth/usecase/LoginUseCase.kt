/*
 * Checks login fields, calls the auth repository and turns its Resource outcome into a LoginResult
 * that carries a typed error and, for most failures, a message for the user. A failed login is
 * sorted first by text inside the error message, then by the "error_description" field of a JSON
 * body, which is compared against the AccountStatusError codes. The token fetch reports failures
 * to the client error repository before passing the result back unchanged. reInitiateConfig fills
 * the shared ConfigState from the database or, when the database has none, from bundled assets,
 * and then derives greetings, what's-new and SSU settings from it.
 */
package app.auth.usecase

import android.app.Application
import app.auth.errors.AccountStatusError
import app.auth.errors.IdentityError
import app.clienterror.AuthRepository
import app.clienterror.ClientErrorRepository
import auth.LoginResult
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.ConfigItem
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import kotlinx.coroutines.delay
import app.logging.Logger
import org.json.JSONObject
import org.json.JSONTokener

class LoginUseCase(
    private val repository: AuthRepository,
    private val dbDataStore: DbDataStore,
    private val clientErrorRepository: ClientErrorRepository,
    private val application: Application

) {

    private val TAG = "LoginUseCase"

    suspend fun fetchMauiToken(
        optimumId: String,
        password: String,
        source: String,
        showLoading: () -> Unit
    ): Resource<*> {
        // The callback runs before the suspending repository call, so the caller can show progress
        // while the request is pending.
        showLoading()
        val result = repository.mauiToken(optimumId, password)
        // Only errors that carry a response are reported, with the source passed as the UI message
        // and the body left out; the original result is returned in every case.
        if (result is Resource.Error) result.response?.let {
            ClientErrorReportingHelper.generateClientErrorRequest(
                it,
                "APP LOADING",
                "get Maui token",
                uimessage = source,
                sendBody = false
            ).let { clientErrorRequest -> clientErrorRepository.logClientError(clientErrorRequest) }
        }

        return result
    }

    suspend fun login(optimumId: String, password: String): LoginResult {
        // The order of these checks matters: both fields blank gives one combined error instead of
        // the ID error. Blank also covers strings made only of whitespace.
        if (optimumId.isBlank() && password.isBlank()) {
            val error = IdentityError.FieldBothEmptyError
            return LoginResult(loginError = error, loginErrorMessage = error.errorMessage)
        }
        if (optimumId.isBlank()) {
            val error = IdentityError.OptimumIdEmptyError
            return LoginResult(loginError = error, loginErrorMessage = error.errorMessage)
        }
        if (password.isBlank()) {
            val error = IdentityError.PasswordEmptyError
            return LoginResult(loginError = error, loginErrorMessage = error.errorMessage)
        }

        val loginResponse = repository.login(optimumId, password)
        val deviceRequest = DeviceUtil.getDeviceRequest()

        if (loginResponse is Resource.Success) {
            return LoginResult(result = loginResponse)
        }

        // A Success, or any state other than Error, is passed through unchanged; only errors go on
        // to classification.
        if (loginResponse !is Resource.Error) return LoginResult(result = loginResponse)
        // Waits one second before classifying the failure.
        delay(1000)


        CMAAnalytics.logEvent(TAG, "loginResult.message ${loginResponse.message}")
        Logger.tree.d("loginResult.message  sz${loginResponse.message}")
        // The substring checks run in order and the first match wins. For example, a message
        // containing both "server" and "Api Fails" takes the "server" branch and gets the default
        // message.
        if (loginResponse.message!!.contains("UnknownHostException")) {
            val error = IdentityError.VpnConnectedError
            return LoginResult(
                loginError = error,
                loginErrorMessage = ErrorHandler.getErrorMessage(error.errorCode)
            )
        } else if (loginResponse.message!!.contains("server")) {
            return LoginResult(
                loginError = IdentityError.ApiFailError,
                loginErrorMessage = ErrorHandler.getDefaultErrorMessage()
            )
        } else if (loginResponse.message!!.contains("Api Fails")) {
            val error = IdentityError.ApiFailError
            return LoginResult(
                loginError = error,
                loginErrorMessage = ErrorHandler.getErrorMessage(error.errorCode)
            )
        } else
            try {
                // Any other message is parsed as a JSON object. Account-status matches return
                // without a message, and an unmatched description becomes a CredentialsError whose
                // message is looked up by that description.
                val json = JSONTokener(loginResponse.message).nextValue() as JSONObject
                val apiErrorCode = json.getString("error_description")
                CMAAnalytics.logError(TAG, "error_description :  - $apiErrorCode")
                Logger.tree.d("error_description   $apiErrorCode")
                if (apiErrorCode == AccountStatusError.ActiveTempPasswordError.errorCode) {
                    return LoginResult(loginError = AccountStatusError.ActiveTempPasswordError)
                } else if (apiErrorCode == AccountStatusError.ExpiredTempPasswordError.errorCode) {
                    return LoginResult(loginError = AccountStatusError.ExpiredTempPasswordError)
                } else if (apiErrorCode == AccountStatusError.BusinessAccountError.errorCode) {
                    return LoginResult(loginError = AccountStatusError.BusinessAccountError)
                } else if (apiErrorCode == AccountStatusError.HardPavedError.errorCode) {
                    return LoginResult(loginError = AccountStatusError.HardPavedError)
                } else {
                    return LoginResult(
                        loginError = IdentityError.CredentialsError,
                        loginErrorMessage = ErrorHandler.getErrorMessage(apiErrorCode)
                    )
                }
            } catch (e: Exception) {
                // This is reached when the message is not JSON, is not an object, or lacks
                // "error_description"; the result is ApiFailError with a message looked up without
                // an error code.
                return LoginResult(
                    loginError = IdentityError.ApiFailError,
                    loginErrorMessage = ErrorHandler.getErrorMessage("")
                )
            }
    }


    /**
     * Stored config takes priority. Asset config is written back to the database so later calls
     * find it there. The derived settings below read ConfigState.configItem, so they must run
     * after it is set.
     */
    suspend fun reInitiateConfig() {
        CMAAnalytics.logEvent(TAG, "reInitiateConfig")
        val tempList: List<ConfigItem> = dbDataStore.getAllConfig()
        if (tempList.isNotEmpty()) {
            ConfigState.configItem = tempList
        } else {
            ConfigState.loadConfigFromAsset(application)
            dbDataStore.setConfigItems(ConfigState.configItem)
        }

        /**
         * initializing variables for application
         */
        ConfigState.getSalutationGreetings()
        ConfigState.getWhatsNew()
        ConfigState.getSSUConfig()

    }

}
