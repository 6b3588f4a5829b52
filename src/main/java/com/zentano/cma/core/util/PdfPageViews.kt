package com.zentano.cma.core.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity

/** One rendered PDF page, as wide as the list. */
@Composable
fun PdfImage(modifier: Modifier, bitmap: () -> ImageBitmap, contentDescription: String) {
    Image(
        bitmap = bitmap(),
        contentDescription = contentDescription,
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}

/** The place of a page not rendered yet, of the page's size in pixels. */
@Composable
fun BlackPage(width: Int, height: Int) {
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .size(with(density) { width.toDp() }, with(density) { height.toDp() })
            .background(Color.White)
    )
}
