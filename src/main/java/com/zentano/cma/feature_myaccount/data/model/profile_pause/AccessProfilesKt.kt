@file:JvmName("AccessProfilesKt")

package com.zentano.cma.feature_myaccount.data.model.profile_pause

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

// URL-encodes the name, using %20 for spaces instead of '+'
fun String.encodeProfileName(): String = URLEncoder.encode(this, StandardCharsets.UTF_8.toString())
    .replace("+", "%20")

/** The same encoding, for callers that pass the name as an argument. */
@JvmName("encodeProfileNameOf")
fun encodeProfileName(name: String): String = name.encodeProfileName()
