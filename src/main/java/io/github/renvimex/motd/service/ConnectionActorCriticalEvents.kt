/*
 * Forwards each critical event from the connection to the actor's onEvent, tagged with the actor's
 * networkId.
 */
package io.github.renvimex.motd.service

internal suspend fun collectCriticalEvents(connection: ManagedConnection, actor: ConnectionActor) {
    for (event in connection.criticalEvents) {
        actor.onEvent(actor.networkId, event)
    }
}
