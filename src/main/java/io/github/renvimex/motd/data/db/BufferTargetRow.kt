/*
 * Query result holding a buffer's id and name; pinned defaults to false.
 */
package io.github.renvimex.motd.data.db

data class BufferTargetRow(
    val id: Long,
    val name: String,
    val pinned: Boolean = false,
)
