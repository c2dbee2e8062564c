/*
 * Collects the connection's lag flow and passes each value to onLag with the actor's networkId.
 */
package io.github.renvimex.motd.service

internal suspend fun collectLag(connection: ManagedConnection, actor: ConnectionActor) {
    connection.lag.collect { lag ->
        actor.onLag(actor.networkId, lag)
    }
}
