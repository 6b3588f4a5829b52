/*
 * Holds one style value for a Property in whichever of the string, int or double slots its
 * constructor fills; untouched slots keep null, 0 or 0.0, so reading the wrong slot gives a
 * default.
 */
package com.dradalin.chatsdk.components.style

import android.content.Context
import com.dradalin.chatsdk.components.style.ComponentStyleProperty.Property
import com.dradalin.chatsdk.utils.ASAPPUtil

internal class ComponentStyleItem {
    var property: Property
    var string: String? = null
    var int: Int? = 0
    var double: Double? = 0.0

    constructor(property: Property, value: String) {
        this.property = property
        string = value
    }

    constructor(property: Property, value: Int) {
        this.property = property
        int = value
    }

    constructor(property: Property, value: Double) {
        this.property = property
        double = value
    }

    // returns the px value of the int dp value with multiplier applied
    fun getDpValueFromInt(context: Context, multiplier: Float = 1.0f): Int {
        // The multiplier is applied before truncating, e.g. 5 × 1.5 = 7.5 becomes 7 dp before
        // conversion to px.
        return ASAPPUtil.getPxFromDp(
            (int!! * multiplier).toInt(),
            context
        )
    }
}
