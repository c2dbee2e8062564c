package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

/** Where an invitee connects: the network itself, or for a soju bouncer's network the server behind it. */
data class InviteEndpoint(val host: String, val port: Int, val tls: Boolean, val networkName: String, val viaBouncer: Boolean)

@Singleton
class InviteEndpointResolver @Inject constructor(
    private val connections: ConnectionManager,
    private val bouncerKinds: BouncerKindPrefs,
) {
    /** Null when the network has no endpoint to publish: a bouncer connection itself, or a bouncer that does not list its networks. */
    suspend fun resolve(network: NetworkEntity): InviteEndpoint? = when (network.role) {
        NetworkRole.DIRECT -> InviteEndpoint(network.host, network.port, network.tls, network.name, viaBouncer = false)
        NetworkRole.BOUNCER_ROOT -> null
        NetworkRole.BOUNCER_CHILD -> {
            val root = network.parentId?.takeIf { bouncerKinds.kindFor(it) == "soju" }
            val attrs = root?.let(connections::clientFor)?.let { client ->
                runCatching { client.listBouncerNetworks() }.getOrNull()?.firstOrNull { it.netId == network.bouncerNetId }?.attrs
            }
            attrs?.get("host")?.let { host ->
                val tls = attrs["tls"] != "0"
                InviteEndpoint(host, attrs["port"]?.toIntOrNull() ?: if (tls) 6697 else 6667, tls, attrs["name"] ?: network.name, viaBouncer = true)
            }
        }
    }
}
