/*
 * Wraps an event with its traversal depth, cycle flag and visibility flag.
 */
package io.github.renvimex.motd.data.db

data class ThreadTraversalRow(
    val event: TimelineEventEntity,
    val traversalDepth: Int,
    val traversalCycle: Boolean,
    val traversalVisible: Boolean,
)
