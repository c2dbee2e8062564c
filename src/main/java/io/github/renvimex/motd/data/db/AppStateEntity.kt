/*
 * Each row is one distinct key string, which is also its primary key.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_state")
data class AppStateEntity(@PrimaryKey val key: String)
