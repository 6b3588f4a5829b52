/*
 * Shared contract for parsed chat attachments: each reports its kind and whether it should
 * animate.
 */
package com.dradalin.chatsdk.srs

interface SRSAttachmentInterface {
    enum class Type {
        UNKNOWN,
        COMPONENT_VIEW,
        CAROUSEL;

        companion object {
            /**
             * The match is case-sensitive, and null or any other string maps to UNKNOWN.
             */
            fun fromString(typeString: String?): Type {
                return when (typeString) {
                    "componentView" -> COMPONENT_VIEW
                    "carousel" -> CAROUSEL
                    else -> UNKNOWN
                }
            }
        }
    }

    val type: Type
    val shouldAnimate: Boolean
}
