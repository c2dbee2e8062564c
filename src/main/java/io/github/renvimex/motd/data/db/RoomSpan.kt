/*
 * Holds a room id, its row count and optional oldest and newest bounds.
 */
package io.github.renvimex.motd.data.db

data class RoomSpan(val roomId: Long, val rowCount: Int, val oldest: Long?, val newest: Long?)
