package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface MemberDao {
    /**
     * REPLACE on the (bufferId, nick) key overwrites prefixes and isBot for an existing member
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(m: MemberEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(members: List<MemberEntity>)

    @Query("DELETE FROM members WHERE bufferId = :bufferId AND nick = :nick COLLATE ${NetCompare.COLLATE_NC_NICK}")
    suspend fun remove(bufferId: Long, nick: String)

    /**
     * Removes every member of one buffer; other buffers keep their rows.
     */
    @Query("DELETE FROM members WHERE bufferId = :bufferId")
    suspend fun clear(bufferId: Long)

    /**
     * Passing an empty list leaves the buffer with no members.
     */
    @Transaction
    suspend fun replaceAll(bufferId: Long, members: List<MemberEntity>) {
        // Clear runs before insert inside one transaction, so observers never see a half-replaced
        // list and nicks absent from members are dropped.
        clear(bufferId)
        insertAll(members)
    }

    @Query("SELECT * FROM members WHERE bufferId = :bufferId ORDER BY nick")
    fun observe(bufferId: Long): Flow<List<MemberEntity>>

    @Query("SELECT * FROM members WHERE bufferId = :bufferId")
    suspend fun allNow(bufferId: Long): List<MemberEntity>

    /**
     * Distinct member nicks across a network's buffers matching [pattern] ('%'/'_' wildcards).
     * Excludes the user's own [selfKey] and bots, caps to [limit], ordered with an exact match
     * first, then by nick ascending.
     */
    @Query(
        "SELECT DISTINCT m.nick FROM members AS m " +
            "JOIN buffers AS b ON b.id = m.bufferId " +
            "WHERE b.networkId = :networkId AND IFNULL(m.isBot, 0) = 0 " +
            "AND NOT (lower(m.nick) = lower(:selfKey)) " +
            "AND lower(m.nick) LIKE :pattern ESCAPE '\\' " +
            "ORDER BY CASE WHEN lower(m.nick) = lower(:pattern) THEN 0 ELSE 1 END, " +
            "lower(m.nick) COLLATE ${NetCompare.COLLATE_NC_NICK} ASC LIMIT :limit",
    )
    /**
     * The exact-match ordering compares against the raw pattern, so it only ranks first when the
     * pattern has no wildcards. caseMapping is not referenced by the query text.
     */
    fun observeNickSuggestions(
        networkId: Long,
        pattern: String,
        selfKey: String,
        caseMapping: String?,
        limit: Int,
    ): Flow<List<String>>

    @Query("SELECT nick FROM members WHERE bufferId = :bufferId")
    fun observeNicks(bufferId: Long): Flow<List<String>>

    /** Buffers (on [networkId]) in which [nick] currently has a members row. */
    @Query("SELECT DISTINCT bufferId FROM members WHERE nick = :nick COLLATE ${NetCompare.COLLATE_NC_NICK} AND bufferId IN (SELECT id FROM buffers WHERE networkId = :networkId)")
    suspend fun bufferIdsForNick(networkId: Long, nick: String): List<Long>

    /** Set the cached bot flag for one user across channels. No-op for absent rows. */
    @Query("UPDATE members SET isBot = :isBot WHERE nick = :nick COLLATE ${NetCompare.COLLATE_NC_NICK} AND bufferId IN (SELECT id FROM buffers WHERE networkId = :networkId)")
    suspend fun setBot(networkId: Long, nick: String, isBot: Boolean)
}
