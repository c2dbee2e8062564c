/*
 * Runs the two bouncer requests onboarding needs, listing and adding networks, over the live
 * client that ConnectionManager holds for the root network. Both go through one helper that looks
 * up that client and turns a server command failure into BouncerRequestRejected, so callers can
 * tell a refusal from other errors.
 */
package io.github.renvimex.motd.ui.onboarding

import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcCommandException
import io.github.renvimex.motd.irc.client.IrcDisconnectedException
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

interface OnboardingBouncerOperations {
    suspend fun listNetworks(rootNetworkId: Long): List<BouncerNetworkRow>

    suspend fun addNetwork(rootNetworkId: Long, name: String, host: String)
}

class ConnectionManagerOnboardingBouncerOperations @Inject constructor(
    private val connectionManager: ConnectionManager,
) : OnboardingBouncerOperations {
    /**
     * A row is named by its name attribute, else its host, else its netId, and every listed row
     * starts selected.
     */
    override suspend fun listNetworks(rootNetworkId: Long): List<BouncerNetworkRow> = request(rootNetworkId) { client ->
        client.listBouncerNetworks().map { BouncerNetworkRow(it.netId, it.attrs["name"] ?: it.attrs["host"] ?: it.netId, selected = true) }
    }

    override suspend fun addNetwork(rootNetworkId: Long, name: String, host: String) = request(rootNetworkId) { client ->
        client.addBouncerNetwork(mapOf("name" to name, "host" to host))
        // Unit makes the lambda's result match the Unit return type the interface declares.
        Unit
    }

    /** A FAIL BOUNCER from the server is a refusal; a missing connection is not. */
    private suspend fun <T> request(rootNetworkId: Long, block: suspend (IrcClient) -> T): T {
        // A root network with no client raises IrcDisconnectedException, which the catch below
        // does not convert.
        val client = connectionManager.clientFor(rootNetworkId) ?: throw IrcDisconnectedException("BOUNCER", null)
        return try {
            block(client)
        } catch (e: IrcCommandException) {
            throw BouncerRequestRejected(e.message)
        }
    }
}
