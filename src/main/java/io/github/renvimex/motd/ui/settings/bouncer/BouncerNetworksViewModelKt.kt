/*
 * Decides whether a bouncer command's replies look like a missing-command or permission refusal,
 * by matching lowercase substrings.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import io.github.renvimex.motd.bouncer.BouncerServResult

import java.util.Locale

internal fun BouncerServResult.indicatesCapabilityDrift(): Boolean {
    // Results other than Success or Timeout supply no lines, so they always yield false.
    val replies = when (this) {
        is BouncerServResult.Success -> replies
        is BouncerServResult.Timeout -> replies
        else -> emptyList()
    }
    return replies.any { line ->
        val lower = line.lowercase(Locale.ROOT)
        lower.contains("command not found") ||
            lower.contains("permission") ||
            lower.contains("must be an admin")
    }
}
