/*
 * Closed set of API call outcomes, so a `when` over it can be exhaustive. Only DataReceived
 * carries a payload, typed Any?, so consumers must cast it.
 */
package app.ui

sealed class ApiResult {
    object Idle : ApiResult()
    object Failed : ApiResult()
    object Empty : ApiResult()
    object Cancelled : ApiResult()
    object TimedOut : ApiResult()
    data class DataReceived(val data: Any?) : ApiResult()
    object Loading : ApiResult()
    object Success : ApiResult()
    object Error : ApiResult()
    object Failure : ApiResult()
    object SaveSuccess : ApiResult()
    object OnSaveSuccess : ApiResult()
    object OnSaveFailure : ApiResult()
    object SuccessComplete : ApiResult()
    object Dismiss : ApiResult()
    object Reset : ApiResult()
}
