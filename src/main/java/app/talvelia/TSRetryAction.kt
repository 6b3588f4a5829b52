package app.talvelia

/** How the Stream remote troubleshooting starts; its name travels as the route argument. */
enum class TSRetryAction {
    STREAM_PROGRAM_START,
    CANT_USE_VOICE,
    TRY_AGAIN,
}
