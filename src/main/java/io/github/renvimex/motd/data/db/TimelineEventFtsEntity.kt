/*
 * Declares a Room FTS4 full-text table indexing timeline events' text and sender, stemmed with the
 * Porter tokenizer.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.Fts4
import androidx.room.FtsOptions

@Fts4(contentEntity = TimelineEventEntity::class, tokenizer = FtsOptions.TOKENIZER_PORTER)
@Entity(tableName = "timeline_fts")
data class TimelineEventFtsEntity(
    val text: String,
    val sender: String,
)
