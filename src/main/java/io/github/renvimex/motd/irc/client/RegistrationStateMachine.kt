/*
 * Turns the connection's handshake into lists of Actions for the caller to carry out, so the
 * machine never writes to the socket itself. start() emits CAP LS 302, an optional PASS, NICK and
 * USER; onMessage then follows CAP LS to REQ to ACK/NAK, optionally runs SASL, and closes with CAP
 * END, while nick collisions before 001 pick fallback nicks. After 001, Registered is emitted on
 * end of MOTD (376/422) or on the first non-numeric, non-NOTICE command. The flags welcomed,
 * capEnded and saslDone are shared across these paths, and registered() clears welcomed so one 001
 * yields one Registered.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.proto.IrcMessage
import java.util.Base64
import java.util.Locale

/**
 * Drives registration: CAP negotiation, SASL, PASS, NICK/USER with fallback nicks, NickServ IDENTIFY
 * and nick recovery. Lines that are not part of the handshake come back as [Action.Dispatch].
 */
internal class RegistrationStateMachine(
    private val config: IrcClientConfig,
    private val wantedCaps: Set<String>,
    private val claimRecovery: () -> Boolean,
) {
    /**
     * Fail.fatal is true for SASL, password and ban failures and false only for a server ERROR
     * line.
     */
    sealed interface Action {
        data class Send(val line: String) : Action
        data class SendDeferred(val delayMs: Long, val line: String) : Action
        data class Dispatch(val message: IrcMessage) : Action
        data class Registered(val nick: String) : Action
        data class Fail(val reason: String, val fatal: Boolean) : Action
    }

    private var nick = config.nick
    private var nickAttempts = 0
    private val offered = mutableSetOf<String>()
    private val acked = mutableSetOf<String>()
    /**
     * Counts CAP REQ lines still awaiting ACK or NAK; afterAck runs only when this drops to zero.
     */
    private var pendingReqs = 0
    private var capEnded = false
    private var saslDone = false
    private var welcomed = false

    fun start(): List<Action> = buildList {
        add(send("CAP", "LS", "302"))
        config.serverPassword?.let { add(send("PASS", it)) }
        add(send("NICK", nick))
        add(send("USER", config.username, "0", "*", config.realname))
    }

    fun onMessage(msg: IrcMessage): List<Action> = when (msg.command) {
        "CAP" -> onCap(msg)
        "AUTHENTICATE" -> if (msg.params.firstOrNull() == "+") saslResponse() else emptyList()
        "903", "907" -> {
            // Both 903 (success) and 907 (already authenticated) mark SASL done, which suppresses
            // NickServ IDENTIFY on 001.
            saslDone = true
            endCap()
        }
        "902", "904", "905", "906" -> listOf(Action.Fail("SASL failed", fatal = true))
        "432", "433", "436" -> if (welcomed) listOf(Action.Dispatch(msg)) else nextNick()
        "464" -> listOf(Action.Fail(msg.params.lastOrNull() ?: "Password incorrect", fatal = true))
        "465" -> listOf(Action.Fail(msg.params.lastOrNull() ?: "Banned from this server", fatal = true))
        "ERROR" -> listOf(Action.Fail(msg.params.lastOrNull() ?: "ERROR", fatal = false))
        "001" -> {
            welcomed = true
            // The first 001 parameter is the nick the server actually assigned, which may differ
            // from the last NICK sent.
            nick = msg.params.firstOrNull() ?: nick
            // An invalid password makes nickServIdentifyLine throw, and runCatching turns that
            // into no IDENTIFY line instead of a failure.
            val identify = config.nickServPassword.takeIf { !saslDone && it != null }
                ?.let { runCatching { nickServIdentifyLine(config) }.getOrNull() }
            listOfNotNull(Action.Dispatch(msg), identify?.let(Action::Send))
        }
        "376", "422" -> if (welcomed) listOf(Action.Dispatch(msg)) + registered() else listOf(Action.Dispatch(msg))
        else -> if (welcomed && !msg.command.all(Char::isDigit) && msg.command != "NOTICE") {
            registered() + Action.Dispatch(msg)
        } else {
            listOf(Action.Dispatch(msg))
        }
    }

    private fun registered(): List<Action> = buildList {
        welcomed = false
        add(Action.Registered(nick))
        // claimRecovery() is evaluated last, so it is only called once the other conditions hold
        // and the nick is a fallback.
        if (!nick.equals(config.nick, ignoreCase = true) && config.nickServRecoveryCommands.isNotEmpty() &&
            config.nickServPassword != null && claimRecovery()
        ) {
            val lines = runCatching { nickServRecoveryLines(config) }.getOrDefault(emptyList())
            // Every line but the last goes out at once; the final NICK reclaim is deferred by
            // RECOVERY_NICK_DELAY_MS (3000 ms).
            lines.dropLast(1).forEach { add(Action.Send(it)) }
            lines.lastOrNull()?.let { add(Action.SendDeferred(RECOVERY_NICK_DELAY_MS, it)) }
        }
        config.initialAwayMessage?.takeIf(String::isNotBlank)?.let { add(send("AWAY", it)) }
    }

    private fun onCap(msg: IrcMessage): List<Action> {
        val sub = msg.params.getOrNull(1)?.uppercase()
        // In ":srv CAP me LS * :a b" the params are [me, LS, *, a b]; the "*" marks a non-final
        // chunk, so no REQ is sent yet.
        val more = msg.params.size > 3 && msg.params[2] == "*"
        val caps = msg.params.lastOrNull().orEmpty().split(' ').filter(String::isNotEmpty)
        return when (sub) {
            "LS" -> {
                // Values are dropped, so "sasl=PLAIN,EXTERNAL" is stored as "sasl".
                caps.mapTo(offered) { it.substringBefore('=') }
                if (more || capEnded) emptyList() else requestCaps()
            }
            "ACK", "NAK" -> {
                if (sub == "ACK") caps.mapTo(acked) { it.removePrefix("-") }
                // NAK still counts down pendingReqs, so a rejected batch does not stall
                // negotiation.
                if (capEnded || --pendingReqs > 0) emptyList() else afterAck()
            }
            else -> emptyList()
        }
    }

    private fun requestCaps(): List<Action> {
        val sasl = config.sasl != SaslMechanism.NONE
        val wanted = offered.filter { it in wantedCaps || (sasl && it == "sasl") }
        if (sasl && "sasl" !in offered) return listOf(Action.Fail("SASL failed", fatal = true))
        if (wanted.isEmpty()) return endCap()
        val lines = mutableListOf<MutableList<String>>()
        for (cap in wanted) {
            val last = lines.lastOrNull()
            // Greedy batching: a line's length is the sum of (cap length + 1), and a cap that
            // would push it past 400 starts a new REQ line.
            if (last == null || last.sumOf { it.length + 1 } + cap.length > 400) lines += mutableListOf(cap) else last += cap
        }
        pendingReqs = lines.size
        return lines.map { send("CAP", "REQ", it.joinToString(" ")) }
    }

    private fun afterAck(): List<Action> = when {
        config.sasl == SaslMechanism.NONE -> endCap()
        "sasl" !in acked -> listOf(Action.Fail("SASL failed", fatal = true))
        else -> listOf(send("AUTHENTICATE", config.sasl.name))
    }

    private fun saslResponse(): List<Action> {
        if (config.sasl == SaslMechanism.EXTERNAL) return listOf(send("AUTHENTICATE", "+"))
        val user = config.saslUser ?: config.nick
        // PLAIN payload is user NUL user NUL password, with the same name as authorization and
        // authentication identity.
        val payload = Base64.getEncoder().encodeToString("$user\u0000$user\u0000${config.saslPassword.orEmpty()}".toByteArray())
        val chunks = payload.chunked(400).toMutableList()
        // An 800-char payload becomes two 400-char chunks plus "+", marking that no more data
        // follows.
        if (payload.length % 400 == 0) chunks += "+"
        return chunks.map { send("AUTHENTICATE", it) }
    }

    private fun endCap(): List<Action> {
        // Guards against a second CAP END when both SASL completion and an ACK reach here.
        if (capEnded) return emptyList()
        capEnded = true
        // BOUNCER BIND, when configured, is sent before CAP END.
        return listOfNotNull(config.bouncerNetId?.let { send("BOUNCER", "BIND", it) }, send("CAP", "END"))
    }

    private fun nextNick(): List<Action> {
        nickAttempts++
        nick = if (nickAttempts <= 3) config.nick + "_".repeat(nickAttempts) else config.nick.take(12) + (1000..9999).random()
        return listOf(send("NICK", nick))
    }

    private fun send(command: String, vararg params: String) = Action.Send(IrcMessage(command, params.toList()).serialize())
}

private const val RECOVERY_NICK_DELAY_MS = 3_000L

private val NICKSERV_COMMAND = Regex("[A-Za-z][A-Za-z0-9-]*")

/**
 * Throws IllegalArgumentException when the password is null, empty or contains whitespace.
 */
internal fun nickServIdentifyLine(config: IrcClientConfig): String {
    val password = config.validNickServPassword()
    val token = when (config.nickServIdentifySyntax) {
        NickServIdentifySyntax.NICK_PASSWORD -> "IDENTIFY ${config.nick} $password"
        NickServIdentifySyntax.PASSWORD_NICK -> "IDENTIFY $password ${config.nick}"
        NickServIdentifySyntax.PASSWORD_ONLY -> "IDENTIFY $password"
    }
    return nickServMessage(token)
}

/**
 * Commands must start with a letter and contain only letters, digits and hyphens; "ghost" becomes
 * "GHOST <nick> <password>", and a NICK for the configured nick is appended last.
 */
internal fun nickServRecoveryLines(config: IrcClientConfig): List<String> {
    if (config.nickServRecoveryCommands.isEmpty()) return emptyList()
    val password = config.validNickServPassword()
    val lines = config.nickServRecoveryCommands.map { command ->
        require(command.matches(NICKSERV_COMMAND)) { "invalid NickServ recovery command" }
        nickServMessage("${command.uppercase(Locale.ROOT)} ${config.nick} $password")
    }
    return lines + IrcMessage(command = "NICK", params = listOf(config.nick)).serialize()
}

/**
 * Whitespace is rejected because the password is joined into a space-separated message body.
 */
private fun IrcClientConfig.validNickServPassword(): String {
    val password = requireNotNull(nickServPassword) { "missing NickServ password" }
    require(password.isNotEmpty() && password.none(Char::isWhitespace)) { "invalid NickServ password" }
    return password
}

private fun nickServMessage(body: String): String =
    IrcMessage(command = "PRIVMSG", params = listOf("NickServ", body)).serialize()
