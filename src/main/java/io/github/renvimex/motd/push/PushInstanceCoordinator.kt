/*
 * Keeps UnifiedPush registrations in step with the networks that should receive pushes. start
 * combines the delivery mode with the network rows into a wanted id set, which is empty outside
 * push mode. Each emission runs sync, which unregisters ids that are no longer wanted and
 * registers new ones. Every outcome is reported to the health store. The registered set lives only
 * in memory, so it starts empty for each process.
 */
package io.github.renvimex.motd.push

import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.service.DeliveryMode
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Keeps one UnifiedPush instance (the network's id) per network that can take pushes while delivery is push:
 * every network but a bouncer's control connection, which carries no messages.
 */
@Singleton
class PushInstanceCoordinator @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val networkDao: NetworkDao,
    private val pushPrefs: PushPrefs,
    private val up: UnifiedPushApi,
    private val healthStore: PushHealthStore,
    private val scope: CoroutineScope,
) {
    /**
     * Holds ids whose register call returned without throwing; a failed id stays out, so the next
     * emission tries it again.
     */
    private val registered = HashSet<Long>()

    fun start() {
        scope.launch {
            combine(settingsRepository.settings.map { it.deliveryMode }, networkDao.observeAll()) { mode, rows ->
                if (mode == DeliveryMode.UNIFIED_PUSH) rows.filter { it.role != NetworkRole.BOUNCER_ROOT }.map { it.id }.toSet() else emptySet()
            }.collect { wanted -> sync(wanted) }
        }
    }

    private suspend fun sync(wanted: Set<Long>) {
        // The first installed distributor is saved only when pushes are wanted and none was saved;
        // with none installed, the saved value stays null.
        if (wanted.isNotEmpty() && up.getSavedDistributor() == null) up.getDistributors().firstOrNull()?.let(up::saveDistributor)
        val distributor = up.getSavedDistributor()
        // Removal always clears the stored endpoint and forgets the id, even when unregister
        // throws.
        for (id in registered - wanted) {
            runCatching { up.unregister(id.toString()) }
            pushPrefs.setEndpoint(id, null)
            registered -= id
        }
        for (id in wanted - registered) {
            // Without a distributor every wanted id is marked NO_DISTRIBUTOR and stays
            // unregistered, so it is retried on the next emission.
            if (distributor == null) {
                healthStore.failed(id, "NO_DISTRIBUTOR")
                continue
            }
            healthStore.requestingEndpoint(id)
            runCatching { up.register(id.toString()) }.onSuccess { registered += id }.onFailure { healthStore.failed(id, "REGISTER_FAILED") }
        }
        // Runs on every emission, so an empty wanted set, for example after leaving push mode,
        // also reaches the health store.
        healthStore.retain(wanted)
    }
}
