/*
 * Pairs the id of a stored outgoing row with the label it was sent under.
 */
package io.github.renvimex.motd.data.sync

data class DurableOutgoingEvent(val eventId: Long, val label: String)
