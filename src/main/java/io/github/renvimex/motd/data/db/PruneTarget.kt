package io.github.renvimex.motd.data.db

/** A room that can be pruned, identified by id and type. */
data class PruneTarget(val roomId: Long, val type: BufferType)
