/*
 * Turns the rules' normalize method into a plain String-to-String function value.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.proto.IrcIdentityRules

internal fun IrcIdentityRules.normalizer(): (String) -> String = this::normalize
