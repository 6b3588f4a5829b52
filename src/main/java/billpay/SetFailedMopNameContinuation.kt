/*
 * Stores a non-empty nickname as the failed MOP display name; null or empty input is ignored.
 */
package billpay

internal suspend fun AutoPayViewModel.setFailedMopName(nickname: String?) {
    if (nickname == null || nickname.isEmpty()) {
        return
    }
    preferenceStorage.setFailedMOPDisplayName(nickname)
}
