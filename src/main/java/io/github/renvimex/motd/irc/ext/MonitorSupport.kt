/*
 * Results of reading the MONITOR ISUPPORT token. Limited carries a positive target count.
 */
package io.github.renvimex.motd.irc.ext

sealed interface MonitorSupport {
    data object Unsupported : MonitorSupport
    data object Unlimited : MonitorSupport
    data class Limited(val limit: Int) : MonitorSupport
    data object Malformed : MonitorSupport
}
