package model

/** The status text a router row (RouterDetail.status) holds; a status is compared by its name. */
enum class RouterStatus {
    Online,
    Offline,
    Outage,
    Unavailable,
}
