package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient

/** True once the client has the read-marker cap or none of the given caps is a read-marker cap. */
internal class ReadMarkerDecision(
    private val client: IrcClient,
    private val manager: ConnectionManagerImpl,
) {
    suspend operator fun invoke(pending: Set<String>): Boolean {
        // The client's own cap check wins first; an empty pending set also yields true.
        return if (client.hasReadMarkerCap()) true else pending.none { manager.isReadMarkerCap(it) }
    }
}
