/*
 * Hands a network's stored push endpoint and keys to its bouncer through the live client, and
 * records the outcome in the health store. reRegisterIfNeeded returns without a record when the
 * network row, the endpoint or the client is missing. unregister sends UNREGISTER when it can and
 * ignores any failure.
 */
package io.github.renvimex.motd.push

import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.irc.client.WebPushResponse
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

/** Hands a network's push endpoint to its bouncer (soju.im/webpush: WEBPUSH REGISTER), on each session and on each new endpoint. */
@Singleton
class WebPushRegistrar @Inject constructor(
    private val pushPrefs: PushPrefs,
    private val connectionManager: ConnectionManager,
    private val healthStore: PushHealthStore,
    private val networkDao: NetworkDao,
) {
    suspend fun reRegisterIfNeeded(networkId: Long) {
        networkDao.byId(networkId) ?: return
        val endpoint = pushPrefs.endpointFor(networkId) ?: return
        val client = connectionManager.clientFor(networkId) ?: return
        // A session without the cap records capability false and sends nothing.
        if (!client.hasCap("soju.im/webpush")) return healthStore.capability(networkId, false)
        healthStore.capability(networkId, true)
        // A thrown exception is mapped to Disconnected, so it ends as a DISCONNECTED warning
        // rather than a failure with a code.
        when (val reply = runCatching { client.webPush("REGISTER", endpoint, pushPrefs.keysFor(networkId)) }.getOrElse { WebPushResponse.Disconnected(it.message) }) {
            WebPushResponse.Success -> healthStore.registered(networkId)
            is WebPushResponse.Failure -> healthStore.failed(networkId, reply.code)
            is WebPushResponse.Disconnected -> healthStore.warning(networkId, "DISCONNECTED")
        }
    }

    suspend fun unregister(networkId: Long) {
        val endpoint = pushPrefs.endpointFor(networkId) ?: return
        // Nothing happens without a client or the cap, and errors are swallowed; the health store
        // is not touched here.
        runCatching { connectionManager.clientFor(networkId)?.takeIf { it.hasCap("soju.im/webpush") }?.webPush("UNREGISTER", endpoint) }
    }
}
