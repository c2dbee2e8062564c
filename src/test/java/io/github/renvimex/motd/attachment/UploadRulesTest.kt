/*
 * Checks three sets of rules. It covers how a custom upload's result link is taken from the
 * response, how multipart file headers and the ending are framed, and how a message's URLs are
 * sorted into image, link and audio.
 */
package io.github.renvimex.motd.attachment

import io.github.renvimex.motd.ui.chat.messageUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class UploadRulesTest {
    @Test
    fun theResultLinkComesFromTheBodyElseFromASameHostLocation() {
        val endpoint = "https://files.example/up"
        // The body's first line that is a URL wins over the Location value, after its surrounding
        // whitespace is trimmed.
        assertEquals("https://cdn.example/a.png", customResultUrl(endpoint, "/ignored", "\n https://cdn.example/a.png \nmore"))
        // A body with no URL falls back to the relative Location, resolved against the endpoint's
        // host.
        assertEquals("https://files.example/f/a.png", customResultUrl(endpoint, "/f/a.png", "<html>stored</html>"))
        assertThrows(UploadException::class.java) { customResultUrl(endpoint, null, "ok") }
        assertTrue(isCustomUploadRedirect(endpoint, "/f/a.png"))
        // A redirect counts only when it stays on the endpoint's host.
        assertFalse(isCustomUploadRedirect(endpoint, "https://elsewhere.example/f/a.png"))
        assertFalse(isCustomUploadRedirect(endpoint, null))
    }

    @Test
    fun aFileNameCannotBreakThePartHeaderAndTheEndingFollowsTheBytes() {
        val header = String(MultipartEncoding.fileHeader("b", "file", "a\"b\r\nc.txt", "text/plain"))
        assertEquals("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a_b__c.txt\"\r\nContent-Type: text/plain\r\n\r\n", header)
        assertEquals("\r\n--b--\r\n", String(MultipartEncoding.ending("b")))
    }

    @Test
    fun aMessagesImageLinkAndAudioAreToldApart() {
        // Trailing "," and "." are cut from each URL, and the image is recognised despite its
        // upper-case extension.
        val urls = messageUrls("see https://x.example/p.PNG?s=1, https://x.example/page. and https://x.example/v.ogg")
        assertEquals("https://x.example/p.PNG?s=1", urls.imageUrl)
        assertEquals("https://x.example/page", urls.linkUrl)
        assertEquals(listOf("https://x.example/v.ogg"), urls.audio.map { it.url })
    }
}
