/*
 * Adapts ConnectionManagerImpl.createActor into a plain two-argument function value, passing the
 * network and generation through unchanged.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity

internal class CreateActorReference(
    private val manager: ConnectionManagerImpl,
) : (NetworkEntity, Long) -> ConnectionLifecycleActor {
    override fun invoke(network: NetworkEntity, generation: Long): ConnectionLifecycleActor {
        return manager.createActor(network, generation)
    }
}
