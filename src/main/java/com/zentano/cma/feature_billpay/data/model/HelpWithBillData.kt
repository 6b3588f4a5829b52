/*
 * Immutable help-content entry: bold-led text, optional link, and image or bullet flags.
 */
package com.zentano.cma.feature_billpay.data.model

data class HelpWithBillData(
    val startContentWithBold: String,
    val content: String,
    val hyperLinkText: String = "",
    val hyperLinkURL: String = "",
    val isImage: Boolean = false,
    val isBullet: Boolean = false
)
