package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.proto.IrcMessage
import java.util.Locale

/**
 * Recovery commands are spliced into a NickServ message, so they must be a single word of letters,
 * digits and hyphens starting with a letter.
 */
private val NICKSERV_COMMAND = Regex("[A-Za-z][A-Za-z0-9-]*")

internal fun nickServIdentifyLine(config: IrcClientConfig): String {
    val password = config.validNickServPassword()
    val token = when (config.nickServIdentifySyntax) {
        NickServIdentifySyntax.NICK_PASSWORD -> "IDENTIFY ${config.nick} $password"
        NickServIdentifySyntax.PASSWORD_NICK -> "IDENTIFY $password ${config.nick}"
        NickServIdentifySyntax.PASSWORD_ONLY -> "IDENTIFY $password"
    }
    return nickServMessage(token)
}

internal fun nickServRecoveryLines(config: IrcClientConfig): List<String> {
    if (config.nickServRecoveryCommands.isEmpty()) return emptyList()
    val password = config.validNickServPassword()
    // An invalid command or password throws before any line is returned, so nothing is sent
    // partially.
    val lines = config.nickServRecoveryCommands.map { command ->
        require(command.matches(NICKSERV_COMMAND)) { "invalid NickServ recovery command" }
        nickServMessage("${command.uppercase(Locale.ROOT)} ${config.nick} $password")
    }
    // Re-sends NICK after the recovery commands so the nick is claimed once NickServ frees it.
    return lines + IrcMessage(command = "NICK", params = listOf(config.nick)).serialize()
}

private fun IrcClientConfig.validNickServPassword(): String {
    val password = requireNotNull(nickServPassword) { "missing NickServ password" }
    // Whitespace in the password would split the IDENTIFY arguments.
    require(password.isNotEmpty() && password.none(Char::isWhitespace)) { "invalid NickServ password" }
    return password
}

private fun nickServMessage(body: String): String =
    IrcMessage(command = "PRIVMSG", params = listOf("NickServ", body)).serialize()
