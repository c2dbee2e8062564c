package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.irc.proto.IrcIdentityRules

/** Normalized member nicks. */
internal suspend fun knownNicks(members: List<String>, rules: IrcIdentityRules): Set<String> =
    members.mapTo(mutableSetOf()) { rules.normalize(it) }
