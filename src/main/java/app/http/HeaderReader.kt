package app.http

import java.io.EOFException
import okhttp3.Headers
import okhttp3.internal.addHeaderLenient
import okio.BufferedSource

/**
 * Reads HTTP header lines from an [h_2] into a [p_2].
 *
 * Usage of this class lowers a remaining size limit and consumes
 * the underlying [source].
 *
 * This class is not thread-safe!
 *
 * @param source the [h_2]
 */
internal class HeaderReader(private val source: BufferedSource) {

    /**
     * One budget covers every line read by this instance. It is never reset, so a second
     * readHeaders call continues from what remains.
     */
    private var headerLimit: Long = MAX_HEADER_LIMIT

    /**
     * Reads header lines until the first empty line. Lines are parsed in the following way:
     * - A colon after the first character splits the line into name and value.
     * - A line starting with a colon is added with an empty name and the rest as value.
     * - Any other line is added whole with an empty name.
     *
     * @return a [p_2] object containing all headers / values from [source]
     */
    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val responseHeaders = Headers.Builder()

        while (true) {
            // Read the next header, stop if it's zero length
            val nextHeader = source.readUtf8LineStrict(headerLimit)
            // With a 100-character line, 262,044 of the 262,144 characters remain for later lines.
            headerLimit -= nextHeader.length
            if (nextHeader.isEmpty()) {
                return responseHeaders.build()
            }

            // Parse the header into name and value
            val idx = nextHeader.indexOf(':', startIndex = 1)
            if (idx != -1) {
                val name = nextHeader.substring(0, idx)
                val value = nextHeader.substring(idx + 1)
                addHeaderLenient(responseHeaders, name, value)
                continue
            }

            // Header starting with a colon: empty name, rest as value
            if (nextHeader[0] == ':') {
                val value = nextHeader.substring(1)
                addHeaderLenient(responseHeaders, "", value)
                continue
            }

            // Last ditch effort, just add it with an empty name
            addHeaderLenient(responseHeaders, "", nextHeader)
        }
    }

    private companion object {
        private const val MAX_HEADER_LIMIT = 256L * 1024L // 256 KiB for all header lines together
    }
}
