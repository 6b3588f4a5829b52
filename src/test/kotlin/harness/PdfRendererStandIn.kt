// Test-only stand-in for android.graphics.pdf.PdfRenderer (Robolectric has no native PDF side): counts pages, draws nothing.
package harness

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.graphics.pdf.content.PdfPageTextContent
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream
import java.nio.ByteBuffer

/** The document: its pages' sizes (MediaBox, else US letter), read from the descriptor's PDF. */
@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    @RealObject
    private lateinit var real: PdfRenderer
    internal var pages: List<Pair<Int, Int>> = emptyList()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // read by position: the descriptor keeps its offset and stays open (the app closes it)
        val channel = FileInputStream(input.fileDescriptor).channel
        val buffer = ByteBuffer.allocate(channel.size().toInt())
        while (buffer.hasRemaining() && channel.read(buffer, buffer.position().toLong()) > 0) Unit
        val pdf = String(buffer.array(), 0, buffer.position(), Charsets.ISO_8859_1)
        pages = pdf.split("endobj").filter { Regex("/Type\\s*/Page(?!s)").containsMatchIn(it) }.map { obj ->
            Regex("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*]").find(obj)?.groupValues
                ?.let { b -> (b[3].toFloat() - b[1].toFloat()).toInt() to (b[4].toFloat() - b[2].toFloat()).toInt() }
                ?: (612 to 792)
        }
    }

    @Implementation
    protected fun getPageCount(): Int = pages.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index)
    )

    @Implementation
    protected fun close() = Unit
}

/** A page: the size of its MediaBox; renders nothing (the bitmap stays as the app erased it), has no text. */
@Implements(PdfRenderer.Page::class)
class PdfPageStandIn {
    private var index = 0
    private var size = 612 to 792

    @Implementation
    protected fun __constructor__(outer: PdfRenderer, index: Int) {
        this.index = index
        size = Shadow.extract<PdfRendererStandIn>(outer).pages[index]
    }

    @Implementation
    protected fun getIndex(): Int = index

    @Implementation
    protected fun getWidth(): Int = size.first

    @Implementation
    protected fun getHeight(): Int = size.second

    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) = Unit

    @Implementation
    protected fun getTextContents(): List<PdfPageTextContent> = emptyList()

    @Implementation
    protected fun close() = Unit
}
