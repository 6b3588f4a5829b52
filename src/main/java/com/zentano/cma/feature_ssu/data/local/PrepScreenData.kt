/*
 * Serializable model of a preparation screen: a title, a video title, ordered content sections and
 * a footer.
 */
package com.zentano.cma.feature_ssu.data.local

import kotlinx.serialization.Serializable

@Serializable
data class PrepScreenData(
    val title: String,
    val ssuVideoTitle: String,
    val sections: List<ScreenSection>,
    val footer: Footer
)
