/*
 * Defines the style vocabulary as enums backed by their key strings: layout alignment, gravity,
 * text alignment, button type, and the Property keys with the kind of value each expects. Every
 * toString returns that string. Align, Gravity and TextAlign parse by exact, case-sensitive match
 * and return null on no match, while ButtonType falls back to PRIMARY.
 */
package com.dradalin.chatsdk.components.style

object ComponentStyleProperty {
    enum class Align(val stringName: String) {
        LEFT("left"),
        RIGHT("right"),
        CENTER("center"),
        FILL("fill");

        override fun toString(): String {
            return stringName
        }

        companion object {

            /**
             * Linear scan over values(); null or unmatched input such as "Left" or "centre"
             * returns null.
             */
            fun fromString(alignString: String?): Align? {
                for (align in values()) {
                    if (alignString == align.stringName) {
                        return align
                    }
                }
                return null
            }
        }
    }

    /**
     * Separate from Align even though both have a FILL entry with the same string, so each enum is
     * parsed independently.
     */
    enum class Gravity(val stringName: String) {
        TOP("top"),
        MIDDLE("middle"),
        BOTTOM("bottom"),
        FILL("fill");

        override fun toString(): String {
            return stringName
        }

        companion object {
            fun fromString(gravityString: String?): Gravity? {
                for (gravity in values()) {
                    if (gravityString == gravity.stringName) {
                        return gravity
                    }
                }
                return null
            }
        }
    }

    enum class TextAlign(val stringName: String) {
        LEFT("left"),
        RIGHT("right"),
        CENTER("center"),
        JUSTIFY("justify");

        override fun toString(): String {
            return stringName
        }

        companion object {
            fun fromString(textAlignString: String?): TextAlign? {
                for (textAlign in values()) {
                    if (textAlignString == textAlign.stringName) {
                        return textAlign
                    }
                }
                return null
            }
        }
    }

    enum class ButtonType(val stringName: String) {
        PRIMARY("primary"),
        SECONDARY("secondary"),
        TEXT_PRIMARY("textPrimary");

        override fun toString(): String {
            return stringName
        }

        companion object {
            fun fromString(buttonTypeString: String?): ButtonType {
                // e.g. "textPrimary" gives TEXT_PRIMARY, while null or "TextPrimary" give PRIMARY.
                val buttonType = values().firstOrNull { buttonTypeString == it.stringName }
                return buttonType ?: PRIMARY
            }
        }
    }

    /**
     * Matches the three value slots of ComponentStyleItem.
     */
    enum class ValueType {
        STRING,
        INT,
        DOUBLE
    }

    enum class Property(private val property: String) {
        INVALID("invalid"),
        ALIGN("align"),
        BACKGROUND_COLOR("backgroundColor"),
        BORDER_COLOR("borderColor"),
        BORDER_WIDTH("borderWidth"),
        BUTTON_TYPE("buttonType"),
        COLOR("color"),
        CORNER_RADIUS("cornerRadius"),
        GRAVITY("gravity"),
        HEIGHT("height"),
        MARGIN_TOP("marginTop"),
        MARGIN_RIGHT("marginRight"),
        MARGIN_BOTTOM("marginBottom"),
        MARGIN_LEFT("marginLeft"),
        PADDING_TOP("paddingTop"),
        PADDING_RIGHT("paddingRight"),
        PADDING_BOTTOM("paddingBottom"),
        PADDING_LEFT("paddingLeft"),
        TEXT_ALIGN("textAlign"),
        TEXT_TYPE("textType"),
        WEIGHT("weight"),
        WIDTH("width");

        /**
         * Computed on each access: WEIGHT is the only DOUBLE, the twelve size, margin, padding,
         * border-width and corner keys are INT, and INVALID and BUTTON_TYPE fall through to STRING
         * along with the colour and alignment keys.
         */
        val valueType: ValueType
            get() = when (this) {
                BACKGROUND_COLOR, BORDER_COLOR, COLOR, TEXT_TYPE, ALIGN, GRAVITY, TEXT_ALIGN -> ValueType.STRING
                MARGIN_RIGHT, MARGIN_LEFT, MARGIN_BOTTOM, MARGIN_TOP, BORDER_WIDTH, CORNER_RADIUS, HEIGHT, PADDING_TOP, PADDING_RIGHT, PADDING_BOTTOM, PADDING_LEFT, WIDTH -> ValueType.INT
                WEIGHT -> ValueType.DOUBLE
                else -> ValueType.STRING
            }

        /**
         * Gives the camel-case key, e.g. MARGIN_TOP prints as "marginTop".
         */
        override fun toString(): String {
            return property
        }
    }
}
