/*
 * Holds one user per network and nick, which form the composite key; nullable identity fields stay
 * null until known.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity

@Entity(tableName = "users", primaryKeys = ["networkId", "nick"])
data class UserEntity(
    val networkId: Long,
    /** Changes through [UserDao.rekey]. */
    val nick: String,
    val username: String? = null,
    val account: String? = null,
    val away: Boolean = false,
    val hostmask: String? = null,
    val realname: String? = null,
    val isBot: Boolean = false,
)
