/*
 * Enumerates two status values: TECH_STATUS_UNSPECIFIED and TECH_STATUS_ENROUTE.
 */
package com.zentano.cma.feature_appoinment.domain.model

enum class TechStatus{
    TECH_STATUS_UNSPECIFIED, TECH_STATUS_ENROUTE
}
