/*
 * Holds one invitation message with its buffer, network, raw payload and current InviteState.
 */
package io.github.renvimex.motd.data.db

data class InvitationEventRow(
    val messageId: Long,
    val bufferId: Long,
    val networkId: Long,
    val networkName: String,
    val text: String,
    val eventPayload: String,
    val inviteState: InviteState,
    val serverTime: Long
)
