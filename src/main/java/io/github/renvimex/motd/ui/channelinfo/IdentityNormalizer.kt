package io.github.renvimex.motd.ui.channelinfo

import io.github.renvimex.motd.irc.proto.IrcIdentityRules

/**
 * Normalizes roster nicks with the connection's [IrcIdentityRules].
 */
internal class IdentityNormalizer(
    private val rules: IrcIdentityRules,
) : (String) -> String {
    /**
     * Each call delegates to the connection's rules, so equal nicks compare equal only under those
     * rules.
     */
    override fun invoke(nick: String): String = rules.normalize(nick)
}
