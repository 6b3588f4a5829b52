/*
 * Lists the component kinds a JSON description can name, each carrying its wire string. fromString
 * compares case-insensitively against toString, which returns that wire string, so "TextInput"
 * maps to TEXT_INPUT. Null or unknown strings give null. The @SerializedName values let Gson map
 * the same strings when the enum is read through Gson.
 */
package com.dradalin.chatsdk.components

import com.google.gson.annotations.SerializedName

enum class ComponentType(private val type: String) {
    @SerializedName("button")
    BUTTON("button"),

    @SerializedName("checkbox")
    CHECK_BOX("checkbox"),

    @SerializedName("checkboxView")
    CHECK_BOX_ITEM("checkboxView"),

    @SerializedName("icon")
    ICON("icon"),

    @SerializedName("label")
    LABEL("label"),

    @SerializedName("list")
    LIST("list"),

    @SerializedName("progressBar")
    PROGRESS_BAR("progressBar"),

    @SerializedName("radioButton")
    RADIO_BUTTON("radioButton"),

    @SerializedName("radioButtonView")
    RADIO_BUTTON_ITEM("radioButtonView"),

    @SerializedName("radioButtonsContainer")
    RADIO_BUTTONS_CONTAINER("radioButtonsContainer"),

    @SerializedName("scrollView")
    SCROLL_VIEW("scrollView"),

    @SerializedName("separator")
    SEPARATOR("separator"),

    @SerializedName("slider")
    SLIDER("slider"),

    @SerializedName("stackView")
    STACK_VIEW("stackView"),

    @SerializedName("tabView")
    TAB_VIEW("tabView"),

    @SerializedName("tableView")
    TABLE_VIEW("tableView"),

    @SerializedName("tableViewSection")
    TABLE_VIEW_SECTION("tableViewSection"),

    @SerializedName("textArea")
    TEXT_AREA("textArea"),

    @SerializedName("textInput")
    TEXT_INPUT("textInput"),

    @SerializedName("scale")
    SCALE("scale"),

    @SerializedName("drawer")
    DRAWER("drawer"),

    @SerializedName("dropdown")
    DROPDOWN("dropdown"),

    @SerializedName("image")
    IMAGE("image");

    /**
     * fromString relies on this returning the wire string rather than the constant name; otherwise
     * "checkbox" would no longer match CHECK_BOX.
     */
    override fun toString(): String = type

    companion object {
        fun fromString(stringValue: String?): ComponentType? =
            stringValue?.run {
                // Scans the constants in declaration order and takes the first case-insensitive
                // match. The wire strings are all distinct ignoring case, so at most one constant
                // matches.
                values().firstOrNull { componentType ->
                    componentType.toString().equals(
                        stringValue, ignoreCase = true
                    )
                }
            }
    }
}
