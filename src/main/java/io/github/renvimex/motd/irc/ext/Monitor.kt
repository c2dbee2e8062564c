/*
 * Classifies the ISUPPORT MONITOR value: absent is Unsupported, blank is Unlimited, a positive
 * integer is Limited, and anything else is Malformed.
 */
package io.github.renvimex.motd.irc.ext

fun monitorSupport(isupport: Map<String, String>): MonitorSupport {
    val raw = isupport["MONITOR"] ?: return MonitorSupport.Unsupported
    if (raw.isBlank()) return MonitorSupport.Unlimited
    val limit = raw.toIntOrNull() ?: return MonitorSupport.Malformed
    return if (limit > 0) MonitorSupport.Limited(limit) else MonitorSupport.Malformed
}
