/*
 * Builds a session from ConnectionManager's current client for a network, with that client's
 * broadcast events and sends delivered to the BouncerServ query buffer.
 */
package io.github.renvimex.motd.bouncer

import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionBouncerServSessionProvider @Inject constructor(
    private val connections: ConnectionManager,
) : BouncerServSessionProvider {
    override suspend fun session(rootNetworkId: Long): BouncerServSession? {
        // No client for this network means no session, so null is returned.
        val client = connections.clientFor(rootNetworkId) ?: return null
        // The client itself is the token, and the buffer lookup runs again on every send.
        return BouncerServSession(
            token = client,
            events = client.broadcastEvents,
            send = { line ->
                val queryBufferId = connections.ensureQueryBuffer(rootNetworkId, "BouncerServ")
                connections.sendMessage(queryBufferId, line)
            },
            // The session is only valid while the same client is still connected for this network.
            isCurrent = { connections.clientFor(rootNetworkId) === client },
        )
    }
}
