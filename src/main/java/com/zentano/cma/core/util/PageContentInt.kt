/*
 * Describes one page either as a rendered bitmap with its accessibility text or as a blank
 * placeholder of a given width and height.
 */
package com.zentano.cma.core.util

import android.graphics.Bitmap

sealed interface PageContentInt {
    data class PageContent(val bitmap: Bitmap, val contentDescription: String) : PageContentInt
    data class BlankPage(val width: Int, val height: Int) : PageContentInt
}
