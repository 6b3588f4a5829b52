package ssu.presentation

/** The order-lookup calls whose failures OrderLookUpViewModel reports. */
enum class ApiType {
    ORDER_LOOKUP,
    GET_CLIENT_STATE
}
