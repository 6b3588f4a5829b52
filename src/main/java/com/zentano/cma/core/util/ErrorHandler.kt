/*
 * Turns error inputs into user-facing text or typed results. getErrorMessage maps a string code to
 * a string-resource UiText. handleError wraps an exception or ErrorType in a Resource.Error.
 * mapPaymentErrorCode and orderLookUpErrorCode sort raw codes into ErrorType constants. The object
 * keeps no state, so its functions can be called in any order.
 */
package com.zentano.cma.core.util

import app.auth.errors.IdentityError
import com.zentano.cma.R
import retrofit2.HttpException
import app.ui.UiText
import java.io.IOException

object ErrorHandler {

    /**
     * Matches the code exactly and case-sensitively, first against IdentityError codes and then
     * against literal codes, and the first matching branch wins. A null or unrecognised code, for
     * example "INVALID_CREDENTIALS" in upper case, falls through to the generic
     * something-went-wrong message.
     */
    fun getErrorMessage(errorCode: String?): UiText {
        return when (errorCode) {
            IdentityError.OptimumIdEmptyError.errorCode -> {
                UiText.StringResource(R.string.login_missing_optimum_id_error)
            }
            IdentityError.PasswordEmptyError.errorCode -> {
                UiText.StringResource(R.string.login_missing_password_error)
            }
            IdentityError.FieldBothEmptyError.errorCode -> {
                UiText.StringResource(R.string.login_missing_required_field_error)
            }
            IdentityError.CreateIdBothEmptyError.errorCode -> {
                UiText.StringResource(R.string.id_errors_missing_fields_create_id)
            }
            IdentityError.ApiFailError.errorCode -> {
                UiText.StringResource(R.string.error_api_failed)
            }
            "invalid_credentials" -> {
                // Plain login failure; the two entries below pick messages that tell the user how
                // many attempts remain.
                UiText.StringResource(R.string.login_screen_account_error_description)
            }
            "invalid_credentials_2_left" -> {
                UiText.StringResource(R.string.login_screen_error_description_2_attempts_left)
            }
            "invalid_credentials_1_left" -> {
                UiText.StringResource(R.string.login_screen_error_description_1_attempts_left)
            }
            "toomanyloginfailures" -> {
                UiText.StringResource(R.string.login_screen_account_error_description_too_many)
            }
            "vpn_connected_error" -> {
                UiText.StringResource(R.string.create_id_vpn_error_description)
            }
            "save_optimum_id_error" -> {
                UiText.StringResource(R.string.unable_to_save_optimum_id_please_try_again)
            }
            "id_unavailable" -> {
                UiText.StringResource(R.string.id_already_exists_provide_unique_id)
            }
            else -> {
                // Same resource as getDefaultErrorMessage, so every input, null included, yields a
                // displayable message.
                UiText.StringResource(R.string.error_something_went_wrong)
            }
        }
    }

    enum class PaymentType {
        OTP,
        SCHEDULE_PAYMENT,
        AUTO_PAY,
    }

    /**
     * Only description is var, so it can be filled in after construction; isMoreInfo defaults to
     * true and both strings default to empty.
     */
    data class PaymentHistoryErrorData(
        val isMoreInfo: Boolean = true,
        val title: String = "",
        var description: String = ""
    )

    /**
     * Declared inside the object, these are member extensions: outside ErrorHandler they can be
     * called only with ErrorHandler in scope, for example inside with(ErrorHandler).
     */
    fun PaymentType.isAutoPay() = this == PaymentType.AUTO_PAY

    fun PaymentType.isSchedulePayment() = this == PaymentType.SCHEDULE_PAYMENT

    /**
     * Produced by the two code-mapping functions. handleError gives its own message to only seven
     * of these constants; every other one becomes an error whose message is "UNKNOWN_ERROR" and
     * which carries no data.
     */
    enum class ErrorType {
        EMPTY_TOKEN,
        DEVICE_ID_EMPTY,
        DEVICE_REGISTRATION_FAILED,
        GET_ACCOUNT_FAILED,
        LOGIN_INVALID_CREDENTIALS,
        UNKNOWN_ERROR,
        BUSINESS_ACCOUNT_FAILED,
        DUPLICATE_PAYMENT,
        INVALID_BANK_ACCOUNT,
        CARD_IS_EXPIRED,
        ERROR_CODE_30170,
        ERROR_CODE_401,
        GENERIC_ERROR,
        ERROR_CODE_509,
        ERROR_CODE_510,
        INVALID_CC_NUMBER,
        CREDIT_LIMIT_EXCEEDED,
        ERROR_CODE_750,
        ERROR_CODE_903,
        CATCH_ALL_ERROR,
        INVALID_ACCOUNT_NUMBER,
        INVALID_ROUTING_NUMBER,
        ACCOUNT_EXISTS,
        ORDER_NOT_FOUND,
        ORDER_LOOKUP_ERROR,
        MULTIPLE_ORDERS_FOUND
    }

    fun <T> handleError(error: Any, data: T? = null): Resource<T> {
        // Branch order matters: IOException and HttpException are both Exception subclasses, so
        // they must be tested before the general Exception check. Input that is neither an
        // Exception nor an ErrorType, such as an Error or a String, ends in the last else.
        return when (error) {
            is IOException -> Resource.Error("network error")
            is HttpException -> Resource.Error("server error")
            is Exception -> Resource.Error("Exception")
            is ErrorType -> {
                when (error) {
                    ErrorType.EMPTY_TOKEN -> Resource.Error("Empty Token")
                    ErrorType.DEVICE_ID_EMPTY -> Resource.Error("empty device id")
                    // The caller's data is forwarded only here and for device registration,
                    // invalid credentials and unknown error; the other branches drop it.
                    ErrorType.GET_ACCOUNT_FAILED -> Resource.Error("Get Account Failed", data)
                    ErrorType.BUSINESS_ACCOUNT_FAILED -> Resource.Error("Business account failed")
                    ErrorType.DEVICE_REGISTRATION_FAILED -> Resource.Error(
                        "Device Registration Failed",
                        data
                    )
                    // The message is the enum name itself, "LOGIN_INVALID_CREDENTIALS", because
                    // ErrorType does not override toString.
                    ErrorType.LOGIN_INVALID_CREDENTIALS -> Resource.Error(
                        ErrorType.LOGIN_INVALID_CREDENTIALS.toString(),
                        data
                    )
                    ErrorType.UNKNOWN_ERROR -> Resource.Error(
                        ErrorType.UNKNOWN_ERROR.toString(),
                        data
                    )

                    else -> Resource.Error(ErrorType.UNKNOWN_ERROR.toString())
                }
            }
            else -> Resource.Error(ErrorType.UNKNOWN_ERROR.toString())
        }
    }

    /**
     * Returns the same generic resource that getErrorMessage gives for null or unknown codes.
     */
    fun getDefaultErrorMessage(): UiText = UiText.StringResource(R.string.error_something_went_wrong)


    /**
     * Lowercases the code first so text reasons match in any casing; for example, "Card Is
     * Expired" becomes "card is expired" and maps to CARD_IS_EXPIRED. Digits are unchanged and
     * must match exactly, so "110" does not match "00110". A null code skips every branch and
     * yields UNKNOWN_ERROR. "401" maps to GENERIC_ERROR, not ERROR_CODE_401.
     */
    fun mapPaymentErrorCode(code: String?): ErrorType {
        return when (code?.lowercase()) {
            "201",
            "549",
            "591",
            "603",
            "602",
            "invalid cc number",
            "30145",
            "invalid institution code",
            "30183",
            "30166",
            "30153" -> {
                ErrorType.INVALID_CC_NUMBER
            }
            "30168",
            "30167",
            "90001",
            "551" -> {
                ErrorType.DUPLICATE_PAYMENT
            }
            "307",
            "751",
            "30013",
            "750",
            "xml tag eftt_bacct should be numeric",
            "numeric value out of range for xml tag eftt_bacct" -> {
                ErrorType.INVALID_BANK_ACCOUNT
            }
            "30190" -> ErrorType.INVALID_ACCOUNT_NUMBER
            "30193" -> ErrorType.INVALID_ACCOUNT_NUMBER
            "30192" -> ErrorType.INVALID_ROUTING_NUMBER
            "credit floor",
            "insufficient fund",
            "lost/stolen",
            "restraint",
            "pickup",
            "do not honor",
            "processor decline",
            "suspected fraud",
            "596",
            "30092",
            "806",
            "502",
            "501",
            "571",
            "572",
            "534",
            "521",
            "302",
            "303",
            "revocation of authorization" -> ErrorType.CREDIT_LIMIT_EXCEEDED
            "invalid bank or finbr" -> ErrorType.INVALID_BANK_ACCOUNT
            "401" -> ErrorType.GENERIC_ERROR
            "510" -> ErrorType.ERROR_CODE_510
            "509" -> ErrorType.ERROR_CODE_509
            "generic error",
            "99999" -> ErrorType.GENERIC_ERROR
            "card is expired",
            "522" -> ErrorType.CARD_IS_EXPIRED
            "30014", "30016", "605", "903" -> ErrorType.ERROR_CODE_903
            "30170", "30079", "30146", "30011", "763", "753" -> ErrorType.ERROR_CODE_30170
            "20018", "00110" -> ErrorType.ACCOUNT_EXISTS
            // The code is lowercased above, so the key must be lowercase too
            "invalidargument" -> ErrorType.INVALID_ACCOUNT_NUMBER
            else -> {
                // Reached for null and for every code not listed above.
                ErrorType.UNKNOWN_ERROR
            }
        }
    }

    /**
     * Lowercases before matching, so "Order Not Found" maps to ORDER_NOT_FOUND. The whole phrase
     * must match, and anything else, null included, gives UNKNOWN_ERROR.
     */
    fun orderLookUpErrorCode(code: String?): ErrorType {
        return when (code?.lowercase()) {
            "order not found" -> ErrorType.ORDER_NOT_FOUND
            "order lookup error" -> ErrorType.ORDER_LOOKUP_ERROR
            "multiple orders found" -> ErrorType.MULTIPLE_ORDERS_FOUND
            else -> ErrorType.UNKNOWN_ERROR
        }
    }


}
