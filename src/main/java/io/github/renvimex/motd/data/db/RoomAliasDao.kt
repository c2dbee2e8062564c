/*
 * Declares SQL for room aliases and for folding one room into another. Aliases are looked up and
 * deleted by network, namespace and casefolded value. The loserId/winnerId helpers repoint
 * aliases, members, messages, reactions and buffer redirects. The literal namespaces 'QUERY' and
 * 'ACCOUNT' match only if the namespace column stores those names as text.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RoomAliasDao {
    /**
     * IGNORE leaves an existing conflicting row untouched, and the call then returns -1 instead of
     * a new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(alias: RoomAliasEntity): Long

    /**
     * value is compared to casefoldedValue unchanged, so callers must pass it already casefolded.
     */
    @Query("SELECT * FROM room_aliases WHERE networkId = :networkId AND namespace = :namespace AND casefoldedValue = :value LIMIT 1")
    suspend fun byValue(networkId: Long, namespace: RoomAliasNamespace, value: String): RoomAliasEntity?

    @Query("DELETE FROM room_aliases WHERE networkId = :networkId AND namespace = :namespace AND casefoldedValue = :value")
    suspend fun deleteAlias(networkId: Long, namespace: RoomAliasNamespace, value: String): Int

    @Query("DELETE FROM room_aliases WHERE roomId = :roomId AND namespace = 'QUERY'")
    suspend fun deleteQueryAliases(roomId: Long)

    @Query("SELECT * FROM room_aliases WHERE roomId = :roomId ORDER BY namespace, casefoldedValue")
    suspend fun forRoom(roomId: Long): List<RoomAliasEntity>

    @Query("UPDATE room_aliases SET roomId = :winnerId WHERE roomId = :loserId")
    suspend fun repoint(loserId: Long, winnerId: Long)

    @Query(
        "UPDATE room_aliases SET roomId = :roomId " +
            "WHERE networkId = :networkId AND namespace = 'ACCOUNT' " +
            "AND casefoldedValue = :value",
    )
    suspend fun moveVerifiedNick(networkId: Long, value: String, roomId: Long): Int

    @Query("DELETE FROM room_members WHERE bufferId = :loserId")
    suspend fun deleteMembers(loserId: Long)

    /**
     * Reassigns rows with UPDATE, so none are duplicated; copyReactions does the same for
     * reactions.
     */
    @Query("UPDATE room_members SET bufferId = :winnerId WHERE bufferId = :loserId")
    suspend fun copyMembers(loserId: Long, winnerId: Long)

    @Query("UPDATE messages SET bufferId = :winnerId WHERE bufferId = :loserId")
    suspend fun moveEvents(loserId: Long, winnerId: Long)

    @Query("UPDATE buffers SET redirectTargetBufferId = :winnerId WHERE redirectTargetBufferId = :loserId")
    suspend fun repointRedirects(loserId: Long, winnerId: Long)

    @Query("DELETE FROM reactions WHERE bufferId = :loserId")
    suspend fun deleteReactions(loserId: Long)

    @Query("UPDATE reactions SET bufferId = :winnerId WHERE bufferId = :loserId")
    suspend fun copyReactions(loserId: Long, winnerId: Long)

    /**
     * Points the loser buffer's own redirect at the winner, while repointRedirects rewrites other
     * buffers that pointed at the loser.
     */
    @Query("UPDATE buffers SET redirectTargetBufferId = :winnerId WHERE id = :loserId")
    suspend fun markRedirect(loserId: Long, winnerId: Long)

    @Query("SELECT * FROM room_aliases")
    suspend fun allNow(): List<RoomAliasEntity>
}
