/*
 * Wraps IrcIdentityRules.normalize as a plain function from nick to normalized nick.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.irc.proto.IrcIdentityRules

internal class NickNormalizer(private val rules: IrcIdentityRules) : (String) -> String {
    override fun invoke(nick: String) = rules.normalize(nick)
}
