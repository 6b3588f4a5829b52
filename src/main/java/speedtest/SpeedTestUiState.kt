package speedtest

/** Which speed-test animation the screen plays for the test's current stage. */
sealed class SpeedTestAnimation {
    object Starting : SpeedTestAnimation()
    object Idle : SpeedTestAnimation()
    object Downloading : SpeedTestAnimation()
    object Uploading : SpeedTestAnimation()
}

/** What the speed-test screen shows: the graded result figures and messages, and the stage animation. */
data class SpeedTestUiState(
    val downloadPercentage: Double? = null,
    val uploadPercentage: Double? = null,
    val speedyAvg: Double? = null,
    val uploadSpeedyAvg: Double? = null,
    val displayMessage: String = "",
    val textMessage: String = "",
    val letsDoIt: Boolean = false,
    val animation: SpeedTestAnimation = SpeedTestAnimation.Idle,
)
