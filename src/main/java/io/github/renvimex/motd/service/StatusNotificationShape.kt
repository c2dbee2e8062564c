/*
 * Groups a connected count with reconnecting and starting flags; equality compares all three.
 */
package io.github.renvimex.motd.service

data class StatusNotificationShape(
    val connectedCount: Int,
    val reconnecting: Boolean,
    val starting: Boolean,
)
