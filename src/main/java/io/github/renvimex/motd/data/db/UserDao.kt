package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(u: UserEntity)

    @Query("SELECT * FROM users WHERE networkId = :nid AND nick = :nick")
    suspend fun byNick(nid: Long, nick: String): UserEntity?

    @Query("SELECT * FROM users WHERE networkId = :nid AND nick = :nick")
    fun observeByNick(nid: Long, nick: String): Flow<UserEntity?>

    @Query("DELETE FROM users WHERE networkId = :nid AND nick = :nick")
    suspend fun delete(nid: Long, nick: String)

    /**
     * Re-keys a user row from one nick to another.
     *
     * Strategy: read existing row, merge any already-populated identity fields
     * from the destination row, write the new row, then delete the old one.
     */
    @Transaction
    suspend fun rekey(nid: Long, from: String, to: String) {
        // Same nick would upsert the row and then delete it, losing the user.
        if (from == to) return
        // Nothing to move when the old nick has no row; the destination is left as it is.
        val old = byNick(nid, from) ?: return
        val dest = byNick(nid, to)
        // Prefer non-null fields from whichever row has them
        val merged = old.copy(
            nick = to,
            username = old.username ?: dest?.username,
            account = old.account ?: dest?.account,
            hostmask = old.hostmask ?: dest?.hostmask,
            realname = old.realname ?: dest?.realname,
            isBot = old.isBot || dest?.isBot == true,
        )
        // Writes before deleting so the user is never absent; REPLACE overwrites any existing
        // destination row.
        upsert(merged)
        // Both steps run in one transaction, so a failure between them leaves neither applied.
        delete(nid, from)
    }
}
