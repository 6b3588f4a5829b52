/*
 * Bundles link text segments with the style and modifier used to draw them; these default to
 * Typography.textStyle44 and an empty Modifier.
 */
package com.zentano.cma.core.util

import app.theme.Typography
import app.ui.components.LinkTextData
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

data class TermsLinkConfig(
    val linkTextData: List<LinkTextData>,
    val textStyle: TextStyle = Typography.textStyle44,
    val modifier: Modifier = Modifier,
)
