/*
 * Holds the nick, user and host parts of an ignore mask.
 */
package io.github.renvimex.motd.data.repo

data class IgnoreMask(
    val nick: String,
    val user: String,
    val host: String,
)
