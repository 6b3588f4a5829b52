package feature.streamdetails.ui

/** Where the search for a new Stream box stands. */
enum class ScreenState {
    LOADING,
    SUCCESS,
    FAILED,
}
