/*
 * Two outcomes a speed test can report: failure or success.
 */
package speedtest

sealed class SpeedTestResult {

    data object SpeedTestFailure : SpeedTestResult()

    data object SpeedTestSuccess : SpeedTestResult()
}
