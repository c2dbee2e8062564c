/*
 * Feeds RegistrationStateMachine one parsed server line at a time and checks the Actions it
 * returns. It covers CAP negotiation, SASL PLAIN, binding a bouncer network before CAP END, which
 * failures are fatal, and nick fallback followed by NickServ identify and recovery. The machine
 * keeps state between calls, so each test's lines must be fed in the order shown, after start. The
 * trailing lambda in the third test returns true only on its first call.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.client.RegistrationStateMachine.Action
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Base64

class RegistrationStateMachineTest {
    private val endpoint = TransportEndpoint("irc.example.net", 6697)

    /**
     * Parses the raw line so tests can write server lines as text.
     */
    private fun RegistrationStateMachine.on(line: String) = onMessage(IrcMessage.parse(line))

    private fun List<Action>.lines() = filterIsInstance<Action.Send>().map { it.line }

    @Test
    fun saslPlainNegotiatesCapsAuthenticatesAndBindsTheBouncerNetwork() {
        val config = IrcClientConfig(endpoint, "me", sasl = SaslMechanism.PLAIN, saslUser = "acct", saslPassword = "pw", bouncerNetId = "7")
        val machine = RegistrationStateMachine(config, setOf("batch", "echo-message")) { true }
        // start sends CAP LS 302 together with NICK and USER, without waiting for a reply.
        assertEquals(listOf("CAP LS 302", "NICK me", "USER me 0 * me"), machine.start().lines())
        // The "*" marks a continued LS list, so the machine waits for the last line and sends
        // nothing yet.
        assertEquals(emptyList<String>(), machine.on(":s CAP * LS * :batch sasl=PLAIN,EXTERNAL").lines())
        // The request names only caps that are both offered and wanted: batch, echo-message and
        // sasl (wanted because SASL is configured), and never the unknown one.
        assertEquals(listOf("CAP REQ :batch sasl echo-message"), machine.on(":s CAP * LS :echo-message unknown").lines())
        assertEquals(listOf("AUTHENTICATE PLAIN"), machine.on(":s CAP me ACK :batch sasl echo-message").lines())
        val payload = machine.on("AUTHENTICATE +").lines().single().removePrefix("AUTHENTICATE ")
        // The reply to the empty "+" challenge is base64 of user, NUL, user, NUL, password, with
        // saslUser used as both names.
        assertEquals("acct\u0000acct\u0000pw", String(Base64.getDecoder().decode(payload)))
        // On 903 the bouncer network is bound before CAP END, because bouncerNetId is set.
        assertEquals(listOf("BOUNCER BIND 7", "CAP END"), machine.on(":s 903 me :SASL successful").lines())
        assertTrue(machine.on(":s 001 me :Welcome").single() is Action.Dispatch)
        // 422 (no MOTD) ends registration just as end of MOTD does.
        assertEquals(Action.Registered("me"), machine.on(":s 422 me :No MOTD").last())
    }

    @Test
    fun saslFailureAndBadPasswordsAreFatal() {
        val config = IrcClientConfig(endpoint, "me", sasl = SaslMechanism.EXTERNAL)
        val machine = RegistrationStateMachine(config, emptySet()) { true }
        machine.start()
        // EXTERNAL is configured but the final LS lacks sasl, so registration fails fatally at
        // once.
        assertEquals(listOf(Action.Fail("SASL failed", fatal = true)), machine.on(":s CAP * LS :batch"))
        assertEquals(Action.Fail("SASL failed", fatal = true), machine.on(":s 904 me :SASL authentication failed").single())
        assertEquals(Action.Fail("Bad password", fatal = true), machine.on(":s 464 me :Bad password").single())
        // Unlike the SASL and password failures, a server ERROR is not fatal.
        assertEquals(Action.Fail("Closing link", fatal = false), machine.on("ERROR :Closing link").single())
    }

    @Test
    fun aTakenNickFallsBackThenIdentifiesAndRecoversItOnce() {
        val config = IrcClientConfig(
            endpoint, "me", nickServPassword = "secret", nickServIdentifySyntax = NickServIdentifySyntax.PASSWORD_NICK,
            nickServRecoveryCommands = listOf("ghost"),
        )
        var claims = 0
        val machine = RegistrationStateMachine(config, emptySet()) { claims++ == 0 }
        machine.start()
        // Each 433 appends one underscore to the nick just tried: me, then me_, then me__.
        assertEquals(listOf("NICK me_"), machine.on(":s 433 * me :Nickname is already in use").lines())
        assertEquals(listOf("NICK me__"), machine.on(":s 433 * me_ :Nickname is already in use").lines())
        // After 001 the PASSWORD_NICK syntax sends IDENTIFY with the password, then the configured
        // nick me rather than the current one.
        assertEquals(listOf("PRIVMSG NickServ :IDENTIFY secret me"), machine.on(":s 001 me__ :Welcome").lines())
        val registered = machine.on(":s 376 me__ :End of MOTD")
        assertEquals(Action.Registered("me__"), registered[1])
        assertEquals(listOf("PRIVMSG NickServ :GHOST me secret"), registered.lines())
        // At end of MOTD, Registered reports the current nick me__ as the second action, the
        // single GHOST line targets me, and the last action retries NICK me after 3,000 ms.
        assertEquals(Action.SendDeferred(3_000L, "NICK me"), registered.last())
    }
}
