/*
 * Shared Json instance that skips unknown keys instead of failing on them.
 */
package com.zentano.cma.feature_ssu.data.local

import kotlinx.serialization.json.Json

internal val jsonParser: Json = Json {
    ignoreUnknownKeys = true
}
