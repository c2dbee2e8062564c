package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import kotlin.jvm.internal.Ref

/** Takes the recorded certificate failure for the network out of the manager into [failure]. */
private class CertFailureRemoval(
    private val failure: Ref.ObjectRef<CertUntrustedException?>,
    private val manager: ConnectionManagerImpl,
    private val row: NetworkEntity,
) {
    suspend operator fun invoke() {
        // Removing rather than reading means a recorded failure is handed over at most once; null
        // when none was recorded.
        failure.element = manager.certFailures.remove(row.id)
    }
}
