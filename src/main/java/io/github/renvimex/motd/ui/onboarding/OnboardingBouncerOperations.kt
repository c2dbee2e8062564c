package io.github.renvimex.motd.ui.onboarding

import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject

interface OnboardingBouncerOperations {
    suspend fun listNetworks(rootNetworkId: Long): List<BouncerNetworkRow>

    suspend fun addNetwork(rootNetworkId: Long, name: String, host: String)
}

class ConnectionManagerOnboardingBouncerOperations @Inject constructor(
    private val connectionManager: ConnectionManager,
) : OnboardingBouncerOperations {
    override suspend fun listNetworks(rootNetworkId: Long): List<BouncerNetworkRow> =
        throw UnsupportedOperationException("BOUNCER LISTNETWORKS needs the IRC client (irc-service issue)")

    override suspend fun addNetwork(rootNetworkId: Long, name: String, host: String): Unit =
        throw UnsupportedOperationException("BOUNCER ADDNETWORK needs the IRC client (irc-service issue)")
}
