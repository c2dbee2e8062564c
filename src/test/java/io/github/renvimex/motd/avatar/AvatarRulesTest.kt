/*
 * Checks the plain avatar link helpers. validateAvatarUrl trims its input and accepts only https
 * links that have a host and no user info. expandAvatarUrl fills {size}, and
 * conversationAvatarModel takes a file override as is or expands a template, while refusing an
 * http override.
 */
package io.github.renvimex.motd.avatar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AvatarRulesTest {
    @Test
    fun onlyHttpsLinksWithAHostAndNoUserInfoAreApproved() {
        assertEquals("https://a.test/x.png", validateAvatarUrl("  https://a.test/x.png "))
        for (bad in listOf("http://a.test/x.png", "https:///x.png", "https://me:pw@a.test/x.png", "javascript:alert(1)", "not a link", ""))
            // The bad input is used as the assertion message, so a failure names the input that
            // slipped through.
            assertNull(bad, validateAvatarUrl(bad))
    }

    @Test
    fun theSizePlaceholderIsFilledAndALocalFileLoadsAsIs() {
        assertEquals("https://a.test/64/x.png", expandAvatarUrl("https://a.test/{size}/x.png", 64))
        assertNull(expandAvatarUrl("ftp://a.test/{size}", 64))
        assertEquals("file:///data/a.png", conversationAvatarModel("file:///data/a.png", null, 40))
        assertEquals("https://a.test/40", conversationAvatarModel(null, "https://a.test/{size}", 40))
        assertNull(conversationAvatarModel("http://a.test/x", null, 40))
    }
}
