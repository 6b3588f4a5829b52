package com.zentano.cma.core.util.pdf

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zentano.cma.core.util.ResourceType
import java.io.File

/**
 * A PDF shown in a list of pages: its source, the file it was written to, the renderer of its
 * pages and the error that stopped it, if any.
 */
abstract class PdfReaderState(
    val resource: ResourceType,
    val isZoomEnable: Boolean = false,
    val isAccessibleEnable: Boolean = false
) {
    /** The file the resource was written to; set once the renderer is built. */
    lateinit var mFile: File

    var pdfRender: BouquetPdfRender? by mutableStateOf(null)
    var mError: Throwable? by mutableStateOf(null)

    /** The list showing the pages. */
    val lazyState = LazyListState()

    val isLoaded: Boolean
        get() = this::mFile.isInitialized

    val pdfPageCount: Int
        get() = pdfRender?.pageCount ?: 0

    /** The page at the top of the list, counted from 1. */
    val currentPage: Int
        get() = if (pdfPageCount == 0) 0 else lazyState.firstVisibleItemIndex + 1

    fun close() {
        pdfRender?.close()
        pdfRender = null
    }
}

/** Pages one under the other in a vertical list. */
class VerticalPdfReaderState(
    resource: ResourceType,
    isZoomEnable: Boolean = false,
    isAccessibleEnable: Boolean = false
) : PdfReaderState(resource, isZoomEnable, isAccessibleEnable)
