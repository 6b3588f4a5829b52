package com.dradalin.chatsdk.srs

/**
 * A component view the customer fills in. Its [value] is sent under [getName] when the form's
 * action runs.
 */
interface ASAPPInputViewInterface {
    var value: Any?

    fun getName(): String?

    fun getAsappId(): String?

    fun isValueFilled(): Boolean
}
