package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.repo.normalizeHost
import io.github.renvimex.motd.invite.JoinInvite

/**
 * Upper bound in milliseconds on waiting for a channel join outcome, 20 seconds.
 */
private const val JOIN_TIMEOUT_MS = 20_000L

/**
 * Upper bound in milliseconds on waiting for the connection to settle, 30 seconds.
 */
private const val READY_TIMEOUT_MS = 30_000L

// A direct network on the same host, port and TLS setting, whose credentials contain no '/'.
fun compatibleInviteNetwork(network: NetworkEntity, invite: JoinInvite): Boolean =
    network.role == NetworkRole.DIRECT &&
        normalizeHost(network.host) == normalizeHost(invite.host) &&
        network.port == invite.port &&
        network.tls == invite.tls &&
        network.saslUser?.contains('/') != true &&
        network.serverPassword?.contains('/') != true
