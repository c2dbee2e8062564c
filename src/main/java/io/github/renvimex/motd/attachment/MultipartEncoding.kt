/*
 * Builds the byte pieces of a multipart/form-data body: a text field part, a file part header and
 * the closing delimiter, each encoded as UTF-8. Callers write the fields, then one file header,
 * then the raw content, then the ending, all with the same boundary.
 */
package io.github.renvimex.motd.attachment

/**
 * Encodes multipart/form-data parts as UTF-8 bytes.
 */
internal object MultipartEncoding {
    fun field(boundary: String, name: String, value: String): ByteArray {
        val part = buildString {
            append("--").append(boundary).append("\r\n")
            append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
            // The trailing CRLF ends the value, so the next part's delimiter starts on its own
            // line.
            append(value).append("\r\n")
        }
        return part.toByteArray(Charsets.UTF_8)
    }

    fun fileHeader(boundary: String, fieldName: String, fileName: String, mime: String): ByteArray {
        val part = buildString {
            append("--").append(boundary).append("\r\n")
            append("Content-Disposition: form-data; name=\"").append(escape(fieldName))
                .append("\"; filename=\"").append(escape(fileName)).append("\"\r\n")
            // The blank line after Content-Type ends the part headers, and the bytes written next
            // become the file content. The mime value is inserted as given.
            append("Content-Type: ").append(mime).append("\r\n\r\n")
        }
        return part.toByteArray(Charsets.UTF_8)
    }

    fun ending(boundary: String): ByteArray {
        // For a boundary of abc this gives CRLF, "--abc--", CRLF. The leading CRLF is what
        // terminates the file content, since fileHeader adds nothing after it.
        return "\r\n--$boundary--\r\n".toByteArray(Charsets.UTF_8)
    }

    /** Replaces backslashes, quotes and line breaks with underscores so they cannot break the header framing. */
    private fun escape(value: String): String {
        // For example, a"b followed by a newline and c becomes a_b_c.
        return value
            .replace("\\", "_")
            .replace("\"", "_")
            .replace("\r", "_")
            .replace("\n", "_")
    }
}
