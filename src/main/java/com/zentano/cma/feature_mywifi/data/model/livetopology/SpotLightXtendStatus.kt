/*
 * Defines four status values: offline or weak, each in single or multiple form.
 */
package com.zentano.cma.feature_mywifi.data.model.livetopology

enum class SpotLightXtendStatus {
    OFFLINE,
    WEAK,
    MULTIPLE_OFFLINE,
    MULTIPLE_WEAK
}
