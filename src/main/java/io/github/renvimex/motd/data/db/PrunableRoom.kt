package io.github.renvimex.motd.data.db

/** A chat of the given type together with its current row count. */
data class PrunableRoom(val type: BufferType, val rowCount: Int)
