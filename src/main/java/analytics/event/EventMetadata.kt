package analytics.event

/**
 * @property additionalCustomKeys Additional custom keys attached to this particular event.
 * */
data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = emptyMap()
)
