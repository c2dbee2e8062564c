/*
 * Decides whether a network should re-register for web push under UnifiedPush delivery, recording
 * push health states along the way and re-evaluating the overall push mode while the connection
 * remains current.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.irc.client.IrcClient
import kotlinx.coroutines.flow.first

internal class PushModeEvaluation(
    private val manager: ConnectionManagerImpl,
    private val row: NetworkEntity,
    private val client: IrcClient,
    private val isCurrent: () -> Boolean,
) {
    suspend operator fun invoke() {
        val settings = manager.settings.settings.first()
        if (settings.deliveryMode != DeliveryMode.UNIFIED_PUSH) return
        // With no stored endpoint for this network there is nothing to register, so evaluation
        // stops here.
        manager.pushPrefs.endpointFor(row.id) ?: return
        manager.pushHealthStore.waitingForServer(row.id)
        if (!client.hasCap("soju.im/webpush")) {
            // Only bouncer child networks wait for the capability to appear later; any other role
            // records it as missing and stops.
            if (row.role != NetworkRole.BOUNCER_CHILD) {
                manager.pushHealthStore.capability(row.id, false)
                if (isCurrent()) manager.evaluatePushMode()
                return
            }
            awaitCapabilityAvailable(client, "soju.im/webpush")
        }
        if (!isCurrent()) return
        // Settings are read again because the delivery mode may have changed during the capability
        // wait.
        val current = manager.settings.settings.first()
        if (current.deliveryMode != DeliveryMode.UNIFIED_PUSH) return
        manager.webPushRegistrar.get().reRegisterIfNeeded(row.id)
        if (isCurrent()) manager.evaluatePushMode()
    }

}
