/*
 * Pairs a nick with the Long time it last spoke.
 */
package io.github.renvimex.motd.data.db

data class LastSpokeRow(
    val nick: String,
    val lastSpokeAt: Long,
)
