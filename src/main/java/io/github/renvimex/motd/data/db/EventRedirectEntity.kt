/*
 * Maps each losing event id to at most one canonical event.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "event_redirects")
data class EventRedirectEntity(
    @PrimaryKey val losingEventId: Long,
    val canonicalEventId: Long,
)
