/*
 * Auto-away settings: on or off, idle minutes, and away text.
 */
package io.github.renvimex.motd.service

data class AutoAwayConfig(
    val enabled: Boolean,
    val minutes: Int,
    val message: String,
)
