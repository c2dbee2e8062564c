/*
 * Unit tests for the pure functions and form states behind network settings: ZNC login parsing,
 * the settings form's change and validity checks, merging a bouncer's network listing with stored
 * child networks, reading BouncerServ replies and ignore-mask matching. None of them start the app
 * or a server. Each test builds its inputs inline and checks return values. root is the shared
 * bouncer-root NetworkEntity that several tests copy or compare against.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.bouncer.BouncerServCapabilities
import io.github.renvimex.motd.bouncer.ChannelCommandFields
import io.github.renvimex.motd.bouncer.ZncLoginForm
import io.github.renvimex.motd.bouncer.flags
import io.github.renvimex.motd.bouncer.parseZncLogin
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.db.ObfsMode
import io.github.renvimex.motd.data.sync.ignoreMatches
import io.github.renvimex.motd.irc.client.BouncerNetwork
import io.github.renvimex.motd.irc.proto.Prefix
import io.github.renvimex.motd.ui.onboarding.AuthMode
import io.github.renvimex.motd.ui.settings.bouncer.extractUserDeletionToken
import io.github.renvimex.motd.ui.settings.bouncer.mergeBouncerRows
import io.github.renvimex.motd.ui.settings.bouncer.missingBouncerChildren
import io.github.renvimex.motd.ui.settings.bouncer.parseChannelStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkRulesTest {
    /**
     * A bouncer root with id 3 and PLAIN SASL credentials; tests copy it to make a child network
     * or load a form from it.
     */
    private val root = NetworkEntity(
        id = 3, name = "bnc", role = NetworkRole.BOUNCER_ROOT, host = "bnc.example", port = 6697, nick = "me", username = "me", realname = "Me",
        saslMechanism = "PLAIN", saslUser = "me", saslPassword = "pw",
    )

    @Test
    fun zncLoginsReadAndWriteUserNetworkAndPassword() {
        // "alice/libera" splits at the slash into user and network; serverPassword joins them back
        // as "alice/libera:pw".
        val login = parseZncLogin("alice/libera", "pw")
        assertEquals(ZncLoginForm("alice", "libera", "pw"), login)
        assertEquals("alice/libera:pw", login.serverPassword)
        // Without a slash the network is empty, and serverPassword leaves out the slash part,
        // giving "alice:pw".
        assertEquals(ZncLoginForm("alice", "", "pw"), parseZncLogin("alice", "pw"))
        assertEquals("alice:pw", parseZncLogin("alice", "pw").serverPassword)
        assertTrue(login.isValid)
        // A slash in the user name, an empty password or a space in the network each make the form
        // invalid.
        assertFalse(login.copy(username = "alice/libera").isValid)
        assertFalse(login.copy(password = "").isValid)
        assertFalse(login.copy(network = "li bera").isValid)
    }

    @Test
    fun networkSettingsFormsCompareWithTheStoredNetworkAndValidateTheirFields() {
        // Loaded straight from root, so no field differs from the stored network yet.
        val loaded = NetworkSettingsUiState(true, root, displayName = root.name, server = root.toServerForm(), auth = root.toAuthForm())
        assertEquals(AuthMode.PLAIN, loaded.auth.mode)
        assertFalse(loaded.hasUnsavedChanges)
        assertFalse(loaded.copy(displayName = " ").hasUnsavedChanges)
        assertFalse(loaded.copy(proxyHost = "10.0.0.1").hasUnsavedChanges)
        assertTrue(loaded.copy(obfsMode = ObfsMode.SOCKS5, proxyHost = "10.0.0.1").hasUnsavedChanges)
        val renamed = loaded.copy(displayName = "Home", server = loaded.server.copy(nick = "other"))
        assertTrue(renamed.canSave)
        // toEntity applies the new name and nick but keeps root's SASL password.
        assertEquals(listOf("Home", "other", root.saslPassword), renamed.toEntity(root).let { listOf(it.name, it.nick, it.saslPassword) })
        // A CR LF pair inside the away message blocks saving.
        assertFalse(renamed.copy(initialAwayMessage = "gone\r\nQUIT").canSave)
        // Embedded REALITY mode with an https link cannot be saved.
        assertFalse(renamed.copy(obfsMode = ObfsMode.EMBEDDED_REALITY, obfsLink = "https://x").canSave)
        // The checker returns null for an accepted link and a message otherwise. The accepted link
        // has an id before "@" and a port; the rejected ones lack the id or the port.
        assertNull(vlessLinkValidationError("vless://0b2c@203.0.113.5:443?security=reality"))
        assertNotNull(vlessLinkValidationError("vless://203.0.113.5:443"))
        assertNotNull(vlessLinkValidationError("vless://id@host"))
        // In ZNC mode the entity gets SASL mechanism NONE, SASL user "alice/oftc" and server
        // password "alice/oftc:pw".
        val znc = loaded.copy(isZnc = true, zncLogin = ZncLoginForm("alice", "oftc", "pw")).toEntity(root)
        assertEquals(listOf("NONE", "alice/oftc", "alice/oftc:pw"), listOf(znc.saslMechanism, znc.saslUser, znc.serverPassword))
    }

    @Test
    fun bouncerNetworkAttributesNameRowsAndChildNetworks() {
        // Three listings: one with full attributes, one with only a host, and one with none.
        val listing = listOf(
            BouncerNetwork("1", mapOf("name" to "Libera", "host" to "irc.libera.chat", "state" to "connected")),
            BouncerNetwork("2", mapOf("host" to "irc.oftc.net")),
            BouncerNetwork("3", emptyMap()),
        )
        val existing = root.copy(id = 9, role = NetworkRole.BOUNCER_CHILD, parentId = root.id, bouncerNetId = "1")
        val rows = mergeBouncerRows(listing, listOf(existing))
        // Row names fall back from the name attribute to the host, then to the network id:
        // "Libera", "irc.oftc.net", "3".
        assertEquals(listOf("Libera", "irc.oftc.net", "3"), rows.map { it.name })
        // Only listing "1" matches the stored child through bouncerNetId, so only it carries child
        // id 9.
        assertEquals(listOf(9L, null, null), rows.map { it.childNetworkId })
        val children = missingBouncerChildren(root, rows, listOf(existing))
        // New children are built for "2" and "3": unsaved (id 0), under root, with the child role
        // and root's host.
        assertEquals(listOf("2", "3"), children.map { it.bouncerNetId })
        assertTrue(children.all { it.id == 0L && it.parentId == root.id && it.role == NetworkRole.BOUNCER_CHILD && it.host == root.host })
    }

    @Test
    fun bouncerServAnswersAreRead() {
        val help = listOf("help [command]: show help", "network create -addr <addr>: add", "sasl status|set-plain|reset [-network ..]: creds")
        val capabilities = BouncerServCapabilities.fromHelp(help)
        // Commands are the words before the colon and before any argument. An "a|b|c" alternative
        // expands with the shared first word, so "sasl status|set-plain|reset" gives three
        // commands.
        assertEquals(setOf("help", "network create", "sasl status", "sasl set-plain", "sasl reset"), capabilities.commands)
        // Capabilities read from help are verified and do not report an unlisted command.
        assertTrue(capabilities.verified && !capabilities.supports("user create"))
        // With no help lines, "user create" is still reported as supported.
        assertTrue(BouncerServCapabilities.fromHelp(emptyList()).supports("user create"))
        val confirm = "to confirm the deletion of user \"bob\", send: user delete bob 3fa9c2d1"
        // The token is the word after "user delete bob" in the line that names bob; the other line
        // is skipped.
        assertEquals("3fa9c2d1", extractUserDeletionToken("bob", listOf("something else", confirm)))
        // Asking for "bobby" finds no token in a line about bob.
        assertNull(extractUserDeletionToken("bobby", listOf(confirm)))
        val channels = parseChannelStatus(listOf("#a [Libera]: detached", "#b [Libera]: joined", "no channels"))
        // A "detached" status marks the channel detached, "joined" does not, and the "no channels"
        // line yields no entry.
        assertEquals(listOf("#a" to true, "#b" to false), channels.map { it.name to it.detached })
        // Flags come out as name/value pairs in field order, with the boolean written as text.
        assertEquals(listOf("-detached", "false", "-detach-after", "2h"), ChannelCommandFields(detached = false, detachAfter = "2h").flags())
    }

    @Test
    fun ignoreMasksMatchNickUserAndHostWithWildcards() {
        // Nick "Bob", user "~b", host "host.example".
        val bob = Prefix("Bob", "~b", "host.example")
        // A lowercase nick mask matches "Bob", so the nick comparison ignores case.
        assertTrue(ignoreMatches("bob!*@*", bob))
        assertTrue(ignoreMatches("*!~b@*.example", bob))
        // "?" stands for exactly one character, while "bo" fails because the whole nick must
        // match.
        assertTrue(ignoreMatches("b?b!*@*", bob))
        assertFalse(ignoreMatches("bo!*@*", bob))
        // The host part must match too.
        assertFalse(ignoreMatches("*!*@other.example", bob))
    }
}
