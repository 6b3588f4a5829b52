package com.zentano.cma.core.util.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.zentano.cma.core.util.PageContentInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Renders the pages of a PDF file with android.graphics.pdf.PdfRenderer, each as wide as the view.
 * A page is rendered when it is loaded (it comes into the list) and its bitmap freed when it is
 * recycled; until then it shows as a blank page of the page's size. PdfRenderer opens one page at a
 * time, so rendering is serialised.
 */
class BouquetPdfRender(
    private val fileDescriptor: ParcelFileDescriptor,
    private val textForEachPage: List<String>,
    private val width: Int,
    private val height: Int,
    private val portrait: Boolean
) {
    private val renderer = PdfRenderer(fileDescriptor)
    private val mutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val pageCount: Int = renderer.pageCount

    val pageLists: List<Page> = List(pageCount) { Page(it) }

    inner class Page(private val index: Int) {
        private val pageSize: Pair<Int, Int> = runCatching {
            renderer.openPage(index).use { page ->
                val pageWidth = if (portrait) width else height
                pageWidth to (pageWidth.toFloat() * page.height / page.width).toInt()
            }
        }.getOrDefault(width to height)

        private val mutableState = MutableStateFlow<PageContentInt>(PageContentInt.BlankPage(pageSize.first, pageSize.second))
        val stateFlow: StateFlow<PageContentInt> = mutableState

        private var job: Job? = null

        fun load() {
            job?.cancel()
            job = scope.launch {
                val bitmap = mutex.withLock {
                    renderer.openPage(index).use { page ->
                        Bitmap.createBitmap(pageSize.first, pageSize.second, Bitmap.Config.ARGB_8888).also {
                            it.eraseColor(Color.WHITE)
                            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
                mutableState.value = PageContentInt.PageContent(
                    bitmap,
                    textForEachPage.getOrNull(index)?.takeIf { it.isNotBlank() } ?: "Page ${index + 1}"
                )
            }
        }

        fun recycle() {
            job?.cancel()
            val shown = mutableState.value
            mutableState.value = PageContentInt.BlankPage(pageSize.first, pageSize.second)
            if (shown is PageContentInt.PageContent) shown.bitmap.recycle()
        }
    }

    fun close() {
        scope.cancel()
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                runCatching { renderer.close() }
                runCatching { fileDescriptor.close() }
            }
        }
    }
}

/**
 * The text of each page, for accessibility. PdfRenderer reads a page's text from Android 15 on;
 * pages it cannot read give "".
 */
fun Context.getTextByPage(fileDescriptor: ParcelFileDescriptor): List<String> {
    val renderer = PdfRenderer(fileDescriptor.dup())
    return try {
        List(renderer.pageCount) { index ->
            runCatching {
                renderer.openPage(index).use { page -> page.textContents.joinToString(" ") { it.text } }
            }.getOrDefault("")
        }
    } finally {
        renderer.close()
    }
}
