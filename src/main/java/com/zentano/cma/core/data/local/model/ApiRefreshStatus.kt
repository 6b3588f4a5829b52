/*
 * Flags whether the named API should refresh; defaults to a blank name and false.
 */
package com.zentano.cma.core.data.local.model

data class ApiRefreshStatus(
    var apiName: String = "",
    var apiShouldRefresh: Boolean = false
)
