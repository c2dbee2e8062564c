package io.github.renvimex.motd.service

import kotlinx.coroutines.CoroutineScope

/** Revives the children of a connection if its generation is still current. */
internal class ReviveChildrenBlock(
    private val manager: ConnectionManagerImpl,
    private val id: Long,
    private val generation: Long,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
    // The generation guard skips reviving when the connection was replaced since this block was
    // made.
    manager.registry.runIfCurrent(id, generation) { manager.reviveChildrenOf(id) }
    }
}
