/*
 * The four kinds that a Rejected outcome can carry in kind.
 */
package io.github.renvimex.motd.service

enum class ChannelJoinRejectionKind {
    INVITE_ONLY,
    BAD_KEY,
    ACCOUNT_REQUIRED,
    OTHER,
}
