package com.dradalin.chatsdk.components

import json.JsonField

enum class ComponentType(private val type: String) {
    @JsonField("button")
    BUTTON("button"),

    @JsonField("checkbox")
    CHECK_BOX("checkbox"),

    @JsonField("checkboxView")
    CHECK_BOX_ITEM("checkboxView"),

    @JsonField("icon")
    ICON("icon"),

    @JsonField("label")
    LABEL("label"),

    @JsonField("list")
    LIST("list"),

    @JsonField("progressBar")
    PROGRESS_BAR("progressBar"),

    @JsonField("radioButton")
    RADIO_BUTTON("radioButton"),

    @JsonField("radioButtonView")
    RADIO_BUTTON_ITEM("radioButtonView"),

    @JsonField("radioButtonsContainer")
    RADIO_BUTTONS_CONTAINER("radioButtonsContainer"),

    @JsonField("scrollView")
    SCROLL_VIEW("scrollView"),

    @JsonField("separator")
    SEPARATOR("separator"),

    @JsonField("slider")
    SLIDER("slider"),

    @JsonField("stackView")
    STACK_VIEW("stackView"),

    @JsonField("tabView")
    TAB_VIEW("tabView"),

    @JsonField("tableView")
    TABLE_VIEW("tableView"),

    @JsonField("tableViewSection")
    TABLE_VIEW_SECTION("tableViewSection"),

    @JsonField("textArea")
    TEXT_AREA("textArea"),

    @JsonField("textInput")
    TEXT_INPUT("textInput"),

    @JsonField("scale")
    SCALE("scale"),

    @JsonField("drawer")
    DRAWER("drawer"),

    @JsonField("dropdown")
    DROPDOWN("dropdown"),

    @JsonField("image")
    IMAGE("image");

    /**
     * fromString matches against this value, so changing it changes which JSON strings parse.
     */
    override fun toString(): String = type

    companion object {
        /**
         * Case-insensitive match on the wire name, so "TEXTINPUT" gives TEXT_INPUT. Null or
         * unknown strings give null, and Component.fromJSON then returns null for that component.
         */
        fun fromString(stringValue: String?): ComponentType? =
            stringValue?.run {
                values().firstOrNull { componentType ->
                    componentType.toString().equals(
                        stringValue, ignoreCase = true
                    )
                }
            }
    }
}
