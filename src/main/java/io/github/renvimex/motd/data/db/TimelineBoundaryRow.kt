/*
 * Pairs an event id with a timestamp marking a timeline boundary.
 */
package io.github.renvimex.motd.data.db

data class TimelineBoundaryRow(val eventId: Long, val timestamp: Long)
