/*
 * Maps view visibility to a boolean; INVISIBLE still counts as present.
 */
package com.dradalin.chatsdk.churros

import android.view.View

var View.isPresent: Boolean
    get() = this.visibility != View.GONE
    set(value) {
        this.visibility = if (value) View.VISIBLE else View.GONE
    }
