package io.github.renvimex.motd.data.visibility

import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.irc.proto.IrcIdentityRules

/**
 * The row-level part of [visibilityFilter], for rows already in memory. SMART presence needs the
 * room's history, so here it keeps presence rows (the paged query has already dropped the others).
 */
class MessageVisibilityPolicy(val spec: MessageVisibilitySpec, identityRules: IrcIdentityRules = IrcIdentityRules()) {
    private val hiddenActors = spec.hiddenActors(identityRules)

    fun timeline(event: TimelineEventEntity): Boolean = when {
        event.kind == MessageKind.REDACTED && !spec.showRedactedMessages -> false
        event.kind in PRESENCE && spec.presenceMode == PresenceMode.HIDDEN -> false
        else -> event.isSelf || event.normalizedActor !in hiddenActors
    }

    private companion object {
        val PRESENCE = PRESENCE_KINDS.split(", ").map { MessageKind.valueOf(it.trim('\'')) }.toSet()
    }
}
