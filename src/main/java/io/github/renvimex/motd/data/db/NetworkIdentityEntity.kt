/*
 * One row per network, keyed by networkId. The three nullable text columns default to NULL in both
 * the schema and Kotlin, so a row may hold just a nick.
 */
package io.github.renvimex.motd.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "network_identity")
data class NetworkIdentityEntity(
    @PrimaryKey
    val networkId: Long,
    @ColumnInfo(defaultValue = "NULL")
    val caseMapping: String? = null,
    @ColumnInfo(defaultValue = "NULL")
    val chanTypes: String? = null,
    @ColumnInfo(defaultValue = "NULL")
    val selfNick: String? = null,
)
