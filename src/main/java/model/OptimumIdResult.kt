package model

import app.auth.errors.IdentityError
import com.zentano.cma.core.util.Resource

/**
 * Outcome of creating a sign-in ID: on success the repository resource, whose data is the created
 * ID; on failure only the mapped IdentityError.
 */
data class OptimumIdResult(
    val error: IdentityError? = null,
    val resource: Resource<*>? = null
) {
    val data: Any? get() = resource?.data
}
