/*
 * Outcome type for a channel join; its nested Rejected case carries reason, code and kind.
 */
package io.github.renvimex.motd.service

interface ChannelJoinOutcome {
    data class Rejected(
        val networkId: Long,
        val channel: String,
        val reason: String,
        val code: String,
        val kind: ChannelJoinRejectionKind,
    ) : ChannelJoinOutcome
}
