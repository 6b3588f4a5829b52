package com.zentano.cma.core.data.local.model

/** The point's display name cut to 12 characters (see [getTruncatedDisplayName]). */
val NetworkPoint.truncatedDisplayName: String?
    get() = getTruncatedDisplayName()

/** A Stream device's name cut to 12 characters, null without a router detail (see [getTruncatedStreamName]). */
val NetworkPoint.truncatedStreamName: String?
    get() = getTruncatedStreamName()
