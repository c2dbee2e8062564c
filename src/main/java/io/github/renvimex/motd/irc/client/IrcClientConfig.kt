package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.transport.TransportEndpoint

/** How NickServ expects IDENTIFY: `nick password`, `password nick` or the password alone. */
enum class NickServIdentifySyntax { NICK_PASSWORD, PASSWORD_NICK, PASSWORD_ONLY }

/**
 * Everything one IRC session needs to register. [bouncerNetId] binds a soju bouncer network;
 * [bouncerRoot] makes this the bouncer's control connection, which lists its networks.
 */
data class IrcClientConfig(
    val endpoint: TransportEndpoint,
    val nick: String,
    val username: String = nick,
    val realname: String = nick,
    val sasl: SaslMechanism = SaslMechanism.NONE,
    val saslUser: String? = null,
    val saslPassword: String? = null,
    val serverPassword: String? = null,
    val nickServPassword: String? = null,
    val nickServIdentifySyntax: NickServIdentifySyntax = NickServIdentifySyntax.NICK_PASSWORD,
    val nickServRecoveryCommands: List<String> = emptyList(),
    val initialAwayMessage: String? = null,
    val bouncerNetId: String? = null,
    val bouncerRoot: Boolean = false,
    val pingIdleMs: Long = 60_000,
    val pingTimeoutMs: Long = 30_000,
) {
    override fun toString(): String = "IrcClientConfig(nick=$nick, host=${endpoint.host}:${endpoint.port}, sasl=$sasl)"
}
