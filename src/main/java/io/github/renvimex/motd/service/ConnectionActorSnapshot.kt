/*
 * Bundles an optional connection with its alive flag, fingerprint and generation; equality
 * compares all four.
 */
package io.github.renvimex.motd.service

internal data class ConnectionActorSnapshot(
    val connection: ManagedConnection?,
    val isAlive: Boolean,
    val fingerprint: String,
    val generation: Long,
)
