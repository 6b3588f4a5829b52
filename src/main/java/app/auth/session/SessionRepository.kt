package app.auth.session

import kotlinx.coroutines.flow.StateFlow

/**
 * Session state shared before sign-in: the message shown when a call is refused with 401.
 * Implemented by UnAuthorizedUseCase.
 */
interface SessionRepository {
    val unAuthorizedMessage: StateFlow<String?>
}
