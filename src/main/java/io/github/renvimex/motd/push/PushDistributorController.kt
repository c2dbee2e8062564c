/*
 * Shows push state for the delivery settings and starts push. `availability` recomputes whenever
 * health, the network rows or connection states change. It counts which non-root networks are
 * registered or delivering and chooses one setup status. `activate` saves a distributor if none is
 * saved yet, then asks the registrar to re-register every network that already has an endpoint.
 */
package io.github.renvimex.motd.push

import android.content.Context
import android.content.pm.PackageManager
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.ui.settings.PushAvailability
import io.github.renvimex.motd.ui.settings.PushDistributor
import io.github.renvimex.motd.ui.settings.PushSetupStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The distributor app that carries pushes (chosen once, the first installed one by default) and push's state as the delivery settings show it. */
@Singleton
class PushDistributorController @Inject constructor(
    @ApplicationContext private val context: Context,
    private val unifiedPush: UnifiedPushApi,
    private val networkDao: NetworkDao,
    private val pushPrefs: PushPrefs,
    private val healthStore: PushHealthStore,
    private val connectionManager: ConnectionManager,
    private val webPushRegistrar: Lazy<WebPushRegistrar>,
    private val scope: CoroutineScope,
) {
    /**
     * The connection-state value is unused; it is combined in so bouncer capability and the
     * installed distributors are read again whenever a connection changes.
     */
    fun availability(): Flow<PushAvailability> =
        combine(healthStore.health, networkDao.observeAll(), connectionManager.connectionStates) { health, rows, _ ->
            val distributors = unifiedPush.getDistributors().map { PushDistributor(it, label(it)) }
            // Bouncer root rows are left out of the counts but still take part in the bouncer
            // webpush check below.
            val eligible = rows.filter { it.role != NetworkRole.BOUNCER_ROOT }
            // A network with no health entry adds nothing to states but still counts in
            // eligible.size.
            val states = eligible.mapNotNull { health[it.id] }
            val active = states.count { it.stage == PushStage.REGISTERED || it.stage == PushStage.DELIVERING }
            PushAvailability(
                bouncerWebpush = rows.any { connectionManager.clientFor(it.id)?.hasCap("soju.im/webpush") == true },
                distributorInstalled = distributors.isNotEmpty(),
                distributors = distributors,
                selectedDistributor = unifiedPush.getSavedDistributor(),
                setupStatus = when {
                    // The first matching case wins. For example, with 3 eligible networks, 2
                    // registered and none failed, the status is PARTIAL_FALLBACK; with 2 of 2
                    // registered it is ACTIVE. A failure shows as NEEDS_ATTENTION only when no
                    // network is active.
                    unifiedPush.getSavedDistributor() == null -> PushSetupStatus.CHOOSE_DISTRIBUTOR
                    states.any { it.stage == PushStage.FAILED } -> if (active > 0) PushSetupStatus.PARTIAL_FALLBACK else PushSetupStatus.NEEDS_ATTENTION
                    active > 0 && active == eligible.size -> PushSetupStatus.ACTIVE
                    active > 0 -> PushSetupStatus.PARTIAL_FALLBACK
                    states.any { it.stage == PushStage.VERIFYING } -> PushSetupStatus.VERIFYING
                    states.any { it.stage == PushStage.ENDPOINT_RECEIVED || it.stage == PushStage.WAITING_FOR_SERVER } -> PushSetupStatus.WAITING_FOR_SERVER
                    else -> PushSetupStatus.REQUESTING_ENDPOINT
                },
                protectedNetworks = active,
                eligibleNetworks = eligible.size,
                lastSuccessAt = states.mapNotNull { it.lastDeliveryAt }.maxOrNull(),
                errorCode = states.firstNotNullOfOrNull { it.failure },
            )
        }

    /** Push chosen (or retried): the first installed distributor unless one is saved, and each registered network handed its endpoint again. */
    fun activate() {
        // An already saved distributor is never replaced. When none is installed, nothing is
        // saved.
        if (unifiedPush.getSavedDistributor() == null) unifiedPush.getDistributors().firstOrNull()?.let(unifiedPush::saveDistributor)
        // Re-registration runs in the background. The registrar is taken from Lazy only at this
        // point, when the loop first needs it.
        scope.launch {
            for (row in networkDao.allNow()) if (pushPrefs.endpointFor(row.id) != null) webPushRegistrar.get().reRegisterIfNeeded(row.id)
        }
    }

    /**
     * Falls back to the package name when the package manager cannot resolve a label.
     */
    private fun label(pkg: String): String = runCatching {
        context.packageManager.run { getApplicationLabel(getApplicationInfo(pkg, PackageManager.GET_META_DATA)).toString() }
    }.getOrDefault(pkg)
}
