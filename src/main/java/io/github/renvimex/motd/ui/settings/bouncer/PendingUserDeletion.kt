/*
 * A username awaiting deletion confirmation, with its module-internal token.
 */
package io.github.renvimex.motd.ui.settings.bouncer

data class PendingUserDeletion(
    val username: String,
    internal val token: String,
)
