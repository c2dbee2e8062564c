/*
 * Checks the exact bytes of a multipart form body: a text field, a file part header whose filename
 * has its quote, CR and LF each replaced by "_", the raw data, and the closing boundary.
 */
package io.github.renvimex.motd.attachment

import org.junit.Assert.assertEquals
import org.junit.Test

class MultipartEncodingTest {
    @Test
    fun partsFrameTheBodyAndEscapeHeaderNames() {
        val body = MultipartEncoding.field("b", "k", "v") +
            MultipartEncoding.fileHeader("b", "file", "a\"b\r\n.png", "image/png") +
            "DATA".toByteArray() + MultipartEncoding.ending("b")
        assertEquals(
            "--b\r\nContent-Disposition: form-data; name=\"k\"\r\n\r\nv\r\n" +
                "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a_b__.png\"\r\n" +
                "Content-Type: image/png\r\n\r\nDATA\r\n--b--\r\n",
            String(body, Charsets.UTF_8),
        )
    }
}
