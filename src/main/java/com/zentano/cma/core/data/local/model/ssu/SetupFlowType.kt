/*
 * Lists the kinds of setup flow a self-setup row can belong to; SELF_SETUP is the default.
 */
package com.zentano.cma.core.data.local.model.ssu

enum class SetupFlowType {
    SELF_SETUP,
    ACTIVATION,
    SSID,
    OTHER_SCREEN
}
