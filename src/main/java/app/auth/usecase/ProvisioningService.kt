/*
 * Wraps each provisioning repository call so that failed calls carrying a raw response are
 * reported before the result goes back to the caller. Each method calls ProvisioningRepository and
 * returns any non-error Resource untouched. It also returns an error that has no raw response
 * untouched. Otherwise it builds a client-error request with ClientErrorReportingHelper, hands it
 * to UnAuthorizedClientErrorRepository, and then returns the original result. createOptimumId also
 * turns the error message into an IdentityError wrapped in an OptimumIdResult. The class keeps no
 * state beyond the two repositories and sets no call order of its own.
 */
package app.auth.usecase

import app.auth.device.UnAuthorizedClientErrorRepository
import app.clienterror.ProvisioningRepository
import model.OptimumIdResult
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_ssu.data.remote.request.CreateOptimumIdRequest
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest
import com.zentano.cma.feature_ssu.data.remote.request.StartProvisioningRequest
import com.zentano.cma.feature_ssu.data.remote.response.CheckProvisioningResponse
import com.zentano.cma.feature_ssu.data.remote.response.ClientState
import com.zentano.cma.feature_ssu.data.remote.response.CpeStatus
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import com.zentano.cma.feature_ssu.data.remote.response.StartProvisioningResponse
import com.zentano.cma.feature_ssu.data.remote.response.ValidateOptimumId
import com.zentano.cma.feature_ssu.data.remote.response.WifiCredentials
import app.auth.errors.IdentityError
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Every public method is a suspend function, so it must be called from a coroutine; a failed
 * result reaches the caller only after logClientErrorUnAuthorized has returned.
 */
class ProvisioningService(
    private val orderLookUpRepository: ProvisioningRepository,
    private val unAuthorizedClientErrorRepository: UnAuthorizedClientErrorRepository
) {

    suspend fun checkProvisioningStatus(id: String, errorSource: String): Resource<CheckProvisioningResponse> {
        val checkProvisioningResponse = orderLookUpRepository.checkProvisioningStatus(id)
        // The safe cast with an elvis return sends any Resource that is not Resource.Error
        // straight back, so success results are never reported.
        val checkProvisioningResponseError =
            checkProvisioningResponse as? Resource.Error ?: return checkProvisioningResponse

        // An Error without a raw response gives the helper nothing to build from, so it is
        // returned without logging.
        val rawCheckProvisioningResponse =
            checkProvisioningResponseError.response ?: return checkProvisioningResponse

        // The error message goes through orEmpty, so a null message becomes an empty string in the
        // report instead of failing the call.
        val checkProvisioningClientErrorRequest =
            ClientErrorReportingHelper.generateClientErrorRequest(
                rawCheckProvisioningResponse,
                "Check Provisioning",
                "check Provisioning",
                errorSource,
                false,
                checkProvisioningResponseError.message.orEmpty()
            )

        unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(
            checkProvisioningClientErrorRequest
        )
        // The same Error object is returned, so reporting never changes what the caller receives.
        return checkProvisioningResponse

    }

    /**
     * Returns OptimumIdResult rather than Resource. On success the Resource sits in the resource
     * field with a null first argument, and on failure the first argument holds an IdentityError.
     */
    suspend fun createOptimumId(
        userRequest: CreateOptimumIdRequest,
        errorSource: String
    ): OptimumIdResult {
        val createOptimumIdResponse = orderLookUpRepository.createOptimumId(userRequest)
        val createOptimumIdResponseError =
            createOptimumIdResponse as? Resource.Error ?: return OptimumIdResult(
                null,
                resource = createOptimumIdResponse
            )

        // The error body carries a "code" that tells an unavailable ID apart from other failures
        var parsedCreateOptimumIdResponse: OptimumIdResult
        // The message is read as JSON text. For example, {"code":"id_unavailable"} yields
        // IdUnavailableError and {"code":"taken"} yields SaveOptimumIdError.
        try {
            val createOptimumIdErrorResponse =
                JSONTokener(createOptimumIdResponseError.message).nextValue() as JSONObject
            val id = createOptimumIdErrorResponse.getString("code")
            val idResponse =
                if (id == "id_unavailable") IdentityError.IdUnavailableError else IdentityError.SaveOptimumIdError
            parsedCreateOptimumIdResponse = OptimumIdResult(idResponse)
        } catch (throwable: Exception) {
            parsedCreateOptimumIdResponse = OptimumIdResult(IdentityError.SaveOptimumIdError)
        }
        // The IdentityError is decided before this check, so an error without a raw response still
        // returns the classified result, only without a report.
        val rawCreateOptimumIdResponse = createOptimumIdResponseError.response ?: run {
            return parsedCreateOptimumIdResponse
        }
        val createOptimumIdClientErrorRequest =
            ClientErrorReportingHelper.generateClientErrorRequest(
                rawCreateOptimumIdResponse,
                "Create Optimum Id",
                "Create Optimum Id",
                errorSource,
                false,
                createOptimumIdResponseError.message.orEmpty()
            )
        // The report carries the original message text, not just the parsed code.
        unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(
            createOptimumIdClientErrorRequest
        )
        // On this path the OptimumIdResult holds only the IdentityError; the Resource.Error itself
        // is not passed back.
        return parsedCreateOptimumIdResponse
    }

    /**
     * The repository call takes no argument; id is used only as the fourth argument of the error
     * request, the slot the other methods fill with errorSource.
     */
    suspend fun getClientState(id: String): Resource<ClientState> {
        val clientStateResponse = orderLookUpRepository.getClientState()
        val clientStateResponseError =
            clientStateResponse as? Resource.Error ?: return clientStateResponse

        val rawClientStateResponse =
            clientStateResponseError.response ?: return clientStateResponse

        val clientStateClientErrorRequest =
            ClientErrorReportingHelper.generateClientErrorRequest(
                rawClientStateResponse,
                "Client State",
                "Get Client State",
                id,
                false,
                clientStateResponseError.message.orEmpty()
            )
        unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(
            clientStateClientErrorRequest
        )
        return clientStateResponse

    }

    /**
     * orderID picks the status to fetch, while errorSource only labels the report if the call
     * fails with a raw response.
     */
    suspend fun getCpeStatus(orderID: String, errorSource: String): Resource<CpeStatus> {
        val getCpeResponse = orderLookUpRepository.getCpeStatus(orderID)
        val getCpeResponseError =
            getCpeResponse as? Resource.Error ?: return getCpeResponse

        val rawGetCpeResponse =
            getCpeResponseError.response ?: return getCpeResponse

        val getCpeErrorRequest =
            ClientErrorReportingHelper.generateClientErrorRequest(
                rawGetCpeResponse,
                "Check System Update",
                "Get Cpe status",
                errorSource,
                false,
                getCpeResponseError.message.orEmpty()
            )
        unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(getCpeErrorRequest)
        return getCpeResponse
    }

    /**
     * cpeId picks the credentials to fetch and oid fills the report's source slot, so the two ids
     * play different roles.
     */
    suspend fun getWifiCredentials(cpeId: String, oid: String): Resource<WifiCredentials> {
        val wifiCredentialsResponse = orderLookUpRepository.getWifiCredentials(cpeId)
        val wifiCredentialsResponseError =
            wifiCredentialsResponse as? Resource.Error ?: return wifiCredentialsResponse
        // As in the other methods, an Error without a raw response skips reporting and goes
        // straight back.
        val rawWifiCredentialsResponse =
            wifiCredentialsResponseError.response ?: return wifiCredentialsResponse

        val wifiCredentialsErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
            rawWifiCredentialsResponse,
            "Fully Provisioned",
            "Get Wifi Credentials",
            oid,
            false,
            wifiCredentialsResponseError.message.orEmpty()
        )
        unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(wifiCredentialsErrorRequest)
        return wifiCredentialsResponse
    }

    /**
     * The request object is passed to lookUpOrder unchanged, and the failure report is labelled
     * "Order Look Up" and "orderLookUp".
     */
    suspend fun orderLookUp(request: OrderLookUpRequest, errorSource: String): Resource<OrderLookUpResponse> {
        val orderLookUpResponse = orderLookUpRepository.lookUpOrder(request)
        val orderLookUpResponseError =
            orderLookUpResponse as? Resource.Error ?: return orderLookUpResponse

        val rawOrderLookUpResponse =
            orderLookUpResponseError.response ?: return orderLookUpResponse

        val orderLookUpClientErrorRequest =
            ClientErrorReportingHelper.generateClientErrorRequest(
                rawOrderLookUpResponse,
                "Order Look Up",
                "orderLookUp",
                errorSource,
                false,
                orderLookUpResponseError.message.orEmpty()
            )
        unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(
            orderLookUpClientErrorRequest
        )
        return orderLookUpResponse

    }

    /**
     * The CPE id is wrapped in a new StartProvisioningRequest before it reaches the repository.
     */
    suspend fun startProvisioning(cpeId: String, errorSource: String): Resource<StartProvisioningResponse> {
        val startProvisionResponse =
            orderLookUpRepository.startProvisioning(StartProvisioningRequest(cpeId))

        val startProvisionResponseError =
            startProvisionResponse as? Resource.Error ?: return startProvisionResponse

        // Nothing is logged when the Error carries no raw response; the caller then sees only the
        // message and whatever else the Error holds.
        val rawStartProvisionResponse =
            startProvisionResponseError.response ?: return startProvisionResponse
        val startProvisionClientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
            rawStartProvisionResponse,
            "Start Provisioning",
            "Start Provisioning",
            errorSource,
            false,
            startProvisionResponseError.message.orEmpty()
        )
        unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(
            startProvisionClientErrorRequest
        )
        return startProvisionResponse
    }

    /**
     * Follows the same pass-through-and-report steps. Its reports use the label "Create Optimum
     * Id" with a lowercase second label, so they share a first label with reports from
     * createOptimumId.
     */
    suspend fun validateOptimumId(uID: String, errorSource: String): Resource<ValidateOptimumId> {
        val createOptimumIdResponse = orderLookUpRepository.validateOptimumId(uID)

        val createOptimumIdResponseError =
            createOptimumIdResponse as? Resource.Error ?: return createOptimumIdResponse

        val rawCreateOptimumIdResponse =
            createOptimumIdResponseError.response ?: return createOptimumIdResponse

        val createOptimumIdErrorRequest =
            ClientErrorReportingHelper.generateClientErrorRequest(
                rawCreateOptimumIdResponse,
                "Create Optimum Id",
                "create optimum id",
                errorSource,
                false,
                createOptimumIdResponseError.message.orEmpty()
            )
        unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(
            createOptimumIdErrorRequest
        )
        // The Resource from validateOptimumId is returned as is, whether it is an error or not.
        return createOptimumIdResponse
    }
}
