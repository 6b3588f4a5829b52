package app.talvelia

/** The steps of the Stream remote pairing flow; a step's name travels as the route argument. */
enum class RemoteFlowConstants {
    PAIR_REMOTE_1,
    PAIR_REMOTE_2,
    ADD_STREAM_REMOTE_1,
    ADD_STREAM_REMOTE_2,
    SEE_THE_REMOTE,
    STREAM_END_SCREEN,
    VOICE_PAIR_REMOTE_1,
    VOICE_ADD_STREAM_REMOTE_1,
    VOICE_STREAM_END_SCREEN,
}
