/*
 * Reacts to each delivery mode by adjusting ConnectionManagerImpl. Any mode other than
 * UNIFIED_PUSH drops background retention and push-suspended IDs, then reconciles the current
 * network rows. UNIFIED_PUSH either starts the foreground keeper or begins background retention,
 * and stops for push while the device is idle.
 */
package io.github.renvimex.motd.service

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class DeliveryModeCollector(
    private val manager: ConnectionManagerImpl,
) : FlowCollector<DeliveryMode> {
    override suspend fun emit(value: DeliveryMode) {
        if (value != DeliveryMode.UNIFIED_PUSH) {
            manager.backgroundRetention.cancel()
            manager.pushSuspendedIds.clear()
            // Only the first snapshot from observeAll is read, so later row changes are not
            // handled here.
            val rows = manager.networkDao.observeAll().first()
            manager.reconcile(rows)
            if (manager.appForeground && manager.shouldArmKeeperOnForeground(value, rows)) {
                manager.startForegroundKeeper()
            }
            return
        }

        val rows = manager.networkDao.observeAll().first()
        if (manager.appForeground && manager.hasWantedEmbeddedReality(rows)) {
            manager.startForegroundKeeper()
            return
        }
        if (manager.appForeground) {
            return
        }
        manager.beginEmbeddedRealityBackgroundRetention(rows)
        if (manager.deviceIdle) {
            manager.maybeStopForPush()
        }
    }
}
