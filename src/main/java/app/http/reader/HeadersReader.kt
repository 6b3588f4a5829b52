/*
 * Reads header lines from a buffered source until an empty line and builds them into OkHttp
 * `Headers`. A byte budget starting at 256 KiB is shared across all lines.
 */
package app.http.reader

import okio.BufferedSource as g_2
import okhttp3.Headers

class HeadersReader(private val source: g_2) {
    private var limit = 256 * 1024L

    /** Read and return header lines, up to the next empty line. */
    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break

            result.c(line)
        }
        return result.build()
    }

    fun readLine(): String {
        val line = source.e0(limit)
        // Each line's length is subtracted, so later lines get a smaller budget.
        limit -= line.length
        return line
    }

    companion object
}
