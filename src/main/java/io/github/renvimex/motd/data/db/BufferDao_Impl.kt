/*
 * Reads and writes the buffers table of a message store, along with history_cursors and
 * discarded_message_ids, and removes a buffer's messages, members, reactions, drafts and history
 * gaps on request. Every write prepares one SQLite statement inside performSuspending as a write
 * transaction. One-shot reads run read-only without a transaction, and observe-style reads are
 * wrapped by createFlow, which re-runs the query after any write to a listed table. Many
 * statements first resolve a requested id through redirectToRoomId to its canonical row, and
 * several UPDATEs only ever move a timestamp forward. Booleans are stored as 1/0, and BufferType,
 * LayoutDensity and PresenceMode are stored as text through one shared Converters instance, while
 * setMuted, deleteBuffer and dismissQuery wrap BufferDao's own default bodies in a single
 * transaction.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.PresenceMode
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements BufferDao against one RoomDatabase. Each method prepares, uses and closes its own
 * statement inside the block it hands to the database, so nothing is kept between calls except the
 * four entity adapters and the converter built in init.
 */
@Suppress("UNCHECKED_CAST")
public class BufferDao_Impl(
  __db: RoomDatabase,
) : BufferDao {
  /**
   * The database every call runs on; performSuspending and createFlow take a connection from it
   * for the length of one block.
   */
  private val __db: RoomDatabase

  /**
   * Adapter behind insert. With OR ABORT, a row that clashes with an existing key or constraint
   * fails the statement with an exception and leaves the table unchanged.
   */
  private val __insertAdapterOfRoomEntity: EntityInsertAdapter<RoomEntity>

  /**
   * Adapter behind insertIgnore, with the same 31 columns and the same binding but OR IGNORE, so a
   * clashing row is skipped without an error and the stored row keeps its old values.
   */
  private val __insertAdapterOfRoomEntity_1: EntityInsertAdapter<RoomEntity>

  /**
   * Adapter behind upsertHistoryCursor. OR REPLACE deletes whichever existing row conflicts with
   * the new one and then inserts it, so the stored result is always the full new cursor.
   */
  private val __insertAdapterOfHistoryCursorEntity: EntityInsertAdapter<HistoryCursorEntity>

  /**
   * Adapter behind update; writes every column of the entity to the row whose id matches.
   */
  private val __updateAdapterOfRoomEntity: EntityDeleteOrUpdateAdapter<RoomEntity>

  /**
   * Shared by every bind and every row reader below to turn BufferType, LayoutDensity and
   * PresenceMode into stored text and back. It is built here with its no-argument constructor,
   * which is why getRequiredConverters at the end returns an empty list.
   */
  private val __converters: Converters = Converters()

  /**
   * Builds the four adapters once. Each holds only its SQL text and a bind routine, so the same
   * object is reused for every call without shared mutable state.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfRoomEntity = object : EntityInsertAdapter<RoomEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `buffers` (`id`,`networkId`,`name`,`displayName`,`type`,`topic`,`topicSetBy`,`joined`,`membershipCycle`,`pinned`,`muted`,`archived`,`ordering`,`readMarkerTime`,`localReadAnchorTime`,`localReadAnchorEventId`,`localUnreadFloorTime`,`oldestFetchedTime`,`historyComplete`,`dismissed`,`historyDiscardedThroughMsgid`,`historyDiscardedThroughTime`,`pendingCloseAt`,`redirectToRoomId`,`layoutDensityOverride`,`presenceModeOverride`,`avatarOverrideModel`,`folderId`,`monitorActivityTime`,`advertisedLatestTime`,`dickordChannelJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 31 in the column order above. Nullable values go through an
      // explicit null check because bindText and bindLong only take non-null values, and each null
      // becomes SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: RoomEntity) {
        // Bound as it is; the nullif in the SQL maps 0 to NULL, so a RoomEntity built with id 0
        // stands for a new row.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.networkId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.displayName)
        // type is non-null, so the converter's text is bound without a null branch; the readers
        // map it back with stringToBufferType.
        statement.bindText(5, __converters.bufferTypeToString(entity.type))
        val _tmpTopic: String? = entity.topic
        if (_tmpTopic == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTopic)
        }
        val _tmpTopicSetBy: String? = entity.topicSetBy
        if (_tmpTopicSetBy == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTopicSetBy)
        }
        // SQLite has no boolean type, so flags are written as 1 or 0; every reader below treats
        // any non-zero value as true.
        val _tmp: Int = if (entity.joined) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        // membershipCycle is already a Long and is bound directly; advanceMembershipCycle later
        // increments it in SQL.
        statement.bindLong(9, entity.membershipCycle)
        val _tmp_1: Int = if (entity.pinned) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.muted) 1 else 0
        statement.bindLong(11, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.archived) 1 else 0
        statement.bindLong(12, _tmp_3.toLong())
        // ordering is an Int widened to Long for binding; readers narrow it back with toInt, which
        // only round-trips values inside the Int range.
        statement.bindLong(13, entity.ordering.toLong())
        val _tmpReadMarkerTime: Long? = entity.readMarkerTime
        if (_tmpReadMarkerTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpReadMarkerTime)
        }
        val _tmpLocalReadAnchorTime: Long? = entity.localReadAnchorTime
        if (_tmpLocalReadAnchorTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpLocalReadAnchorTime)
        }
        val _tmpLocalReadAnchorEventId: Long? = entity.localReadAnchorEventId
        if (_tmpLocalReadAnchorEventId == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpLocalReadAnchorEventId)
        }
        val _tmpLocalUnreadFloorTime: Long? = entity.localUnreadFloorTime
        if (_tmpLocalUnreadFloorTime == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpLocalUnreadFloorTime)
        }
        val _tmpOldestFetchedTime: Long? = entity.oldestFetchedTime
        if (_tmpOldestFetchedTime == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpOldestFetchedTime)
        }
        val _tmp_4: Int = if (entity.historyComplete) 1 else 0
        statement.bindLong(19, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.dismissed) 1 else 0
        statement.bindLong(20, _tmp_5.toLong())
        val _tmpHistoryDiscardedThroughMsgid: String? =
            entity.historyDiscardedThroughMsgid
        if (_tmpHistoryDiscardedThroughMsgid == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpHistoryDiscardedThroughMsgid)
        }
        val _tmpHistoryDiscardedThroughTime: Long? =
            entity.historyDiscardedThroughTime
        if (_tmpHistoryDiscardedThroughTime == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpHistoryDiscardedThroughTime)
        }
        val _tmpPendingCloseAt: Long? = entity.pendingCloseAt
        if (_tmpPendingCloseAt == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpPendingCloseAt)
        }
        val _tmpRedirectToRoomId: Long? = entity.redirectToRoomId
        if (_tmpRedirectToRoomId == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpRedirectToRoomId)
        }
        val _tmp_6: LayoutDensity? = entity.layoutDensityOverride
        // The override is converted first, and the null check is on the converter's result. A null
        // override, or any value the converter maps to null, is stored as NULL.
        val _tmp_7: String? = __converters.layoutDensityToString(_tmp_6)
        if (_tmp_7 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_7)
        }
        val _tmp_8: PresenceMode? = entity.presenceModeOverride
        // Same pattern as the layout density: the NULL decision follows the converter's output,
        // not the field itself.
        val _tmp_9: String? = __converters.presenceModeToString(_tmp_8)
        if (_tmp_9 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_9)
        }
        val _tmpAvatarOverrideModel: String? = entity.avatarOverrideModel
        if (_tmpAvatarOverrideModel == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpAvatarOverrideModel)
        }
        val _tmpFolderId: Long? = entity.folderId
        if (_tmpFolderId == null) {
          statement.bindNull(28)
        } else {
          statement.bindLong(28, _tmpFolderId)
        }
        val _tmpMonitorActivityTime: Long? = entity.monitorActivityTime
        if (_tmpMonitorActivityTime == null) {
          statement.bindNull(29)
        } else {
          statement.bindLong(29, _tmpMonitorActivityTime)
        }
        val _tmpAdvertisedLatestTime: Long? = entity.advertisedLatestTime
        if (_tmpAdvertisedLatestTime == null) {
          statement.bindNull(30)
        } else {
          statement.bindLong(30, _tmpAdvertisedLatestTime)
        }
        val _tmpDickordChannelJson: String? = entity.dickordChannelJson
        if (_tmpDickordChannelJson == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpDickordChannelJson)
        }
      }
    }
    // Second RoomEntity insert adapter, differing from the first only in its conflict clause. The
    // three RoomEntity adapters share one column list and one bind sequence, so adding or moving a
    // column means changing all three, and every row reader below, at the same time.
    this.__insertAdapterOfRoomEntity_1 = object : EntityInsertAdapter<RoomEntity>() {
      // With OR IGNORE, a clashing row writes nothing and the statement still succeeds, so the
      // caller gets no new row for that entity.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `buffers` (`id`,`networkId`,`name`,`displayName`,`type`,`topic`,`topicSetBy`,`joined`,`membershipCycle`,`pinned`,`muted`,`archived`,`ordering`,`readMarkerTime`,`localReadAnchorTime`,`localReadAnchorEventId`,`localUnreadFloorTime`,`oldestFetchedTime`,`historyComplete`,`dismissed`,`historyDiscardedThroughMsgid`,`historyDiscardedThroughTime`,`pendingCloseAt`,`redirectToRoomId`,`layoutDensityOverride`,`presenceModeOverride`,`avatarOverrideModel`,`folderId`,`monitorActivityTime`,`advertisedLatestTime`,`dickordChannelJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding is identical to the ABORT adapter, position for position.
      protected override fun bind(statement: SQLiteStatement, entity: RoomEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.networkId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.displayName)
        statement.bindText(5, __converters.bufferTypeToString(entity.type))
        val _tmpTopic: String? = entity.topic
        if (_tmpTopic == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTopic)
        }
        val _tmpTopicSetBy: String? = entity.topicSetBy
        if (_tmpTopicSetBy == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTopicSetBy)
        }
        val _tmp: Int = if (entity.joined) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindLong(9, entity.membershipCycle)
        val _tmp_1: Int = if (entity.pinned) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.muted) 1 else 0
        statement.bindLong(11, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.archived) 1 else 0
        statement.bindLong(12, _tmp_3.toLong())
        statement.bindLong(13, entity.ordering.toLong())
        val _tmpReadMarkerTime: Long? = entity.readMarkerTime
        if (_tmpReadMarkerTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpReadMarkerTime)
        }
        val _tmpLocalReadAnchorTime: Long? = entity.localReadAnchorTime
        if (_tmpLocalReadAnchorTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpLocalReadAnchorTime)
        }
        val _tmpLocalReadAnchorEventId: Long? = entity.localReadAnchorEventId
        if (_tmpLocalReadAnchorEventId == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpLocalReadAnchorEventId)
        }
        val _tmpLocalUnreadFloorTime: Long? = entity.localUnreadFloorTime
        if (_tmpLocalUnreadFloorTime == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpLocalUnreadFloorTime)
        }
        val _tmpOldestFetchedTime: Long? = entity.oldestFetchedTime
        if (_tmpOldestFetchedTime == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpOldestFetchedTime)
        }
        val _tmp_4: Int = if (entity.historyComplete) 1 else 0
        statement.bindLong(19, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.dismissed) 1 else 0
        statement.bindLong(20, _tmp_5.toLong())
        val _tmpHistoryDiscardedThroughMsgid: String? =
            entity.historyDiscardedThroughMsgid
        if (_tmpHistoryDiscardedThroughMsgid == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpHistoryDiscardedThroughMsgid)
        }
        val _tmpHistoryDiscardedThroughTime: Long? =
            entity.historyDiscardedThroughTime
        if (_tmpHistoryDiscardedThroughTime == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpHistoryDiscardedThroughTime)
        }
        val _tmpPendingCloseAt: Long? = entity.pendingCloseAt
        if (_tmpPendingCloseAt == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpPendingCloseAt)
        }
        val _tmpRedirectToRoomId: Long? = entity.redirectToRoomId
        if (_tmpRedirectToRoomId == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpRedirectToRoomId)
        }
        val _tmp_6: LayoutDensity? = entity.layoutDensityOverride
        val _tmp_7: String? = __converters.layoutDensityToString(_tmp_6)
        if (_tmp_7 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_7)
        }
        val _tmp_8: PresenceMode? = entity.presenceModeOverride
        val _tmp_9: String? = __converters.presenceModeToString(_tmp_8)
        if (_tmp_9 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_9)
        }
        val _tmpAvatarOverrideModel: String? = entity.avatarOverrideModel
        if (_tmpAvatarOverrideModel == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpAvatarOverrideModel)
        }
        val _tmpFolderId: Long? = entity.folderId
        if (_tmpFolderId == null) {
          statement.bindNull(28)
        } else {
          statement.bindLong(28, _tmpFolderId)
        }
        val _tmpMonitorActivityTime: Long? = entity.monitorActivityTime
        if (_tmpMonitorActivityTime == null) {
          statement.bindNull(29)
        } else {
          statement.bindLong(29, _tmpMonitorActivityTime)
        }
        val _tmpAdvertisedLatestTime: Long? = entity.advertisedLatestTime
        if (_tmpAdvertisedLatestTime == null) {
          statement.bindNull(30)
        } else {
          statement.bindLong(30, _tmpAdvertisedLatestTime)
        }
        val _tmpDickordChannelJson: String? = entity.dickordChannelJson
        if (_tmpDickordChannelJson == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpDickordChannelJson)
        }
      }
    }
    // Writes one history_cursors row; the six placeholders follow roomId, newestMsgid,
    // newestServerTime, oldestMsgid, oldestServerTime and historyComplete.
    this.__insertAdapterOfHistoryCursorEntity = object : EntityInsertAdapter<HistoryCursorEntity>() {
      // Because REPLACE rewrites the whole row, a caller that wants to change only one edge of the
      // cursor must carry the other fields over from historyCursorForBuffer. Otherwise they come
      // back as NULL or false.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `history_cursors` (`roomId`,`newestMsgid`,`newestServerTime`,`oldestMsgid`,`oldestServerTime`,`historyComplete`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryCursorEntity) {
        // roomId is the value historyCursorForBuffer filters on.
        statement.bindLong(1, entity.roomId)
        val _tmpNewestMsgid: String? = entity.newestMsgid
        if (_tmpNewestMsgid == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpNewestMsgid)
        }
        val _tmpNewestServerTime: Long? = entity.newestServerTime
        if (_tmpNewestServerTime == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpNewestServerTime)
        }
        val _tmpOldestMsgid: String? = entity.oldestMsgid
        if (_tmpOldestMsgid == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpOldestMsgid)
        }
        val _tmpOldestServerTime: Long? = entity.oldestServerTime
        if (_tmpOldestServerTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpOldestServerTime)
        }
        // historyComplete is stored as 1/0, like the buffer flags.
        val _tmp: Int = if (entity.historyComplete) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
    // Whole-row update adapter. Placeholders 1 to 31 are the SET values in the insert column
    // order, and 32 is the WHERE id.
    this.__updateAdapterOfRoomEntity = object : EntityDeleteOrUpdateAdapter<RoomEntity>() {
      // SET id = ? and WHERE id = ? both receive entity.id, so the key never changes. Every other
      // column is overwritten from the entity. A column changed since the entity was read, for
      // example by setPinned or advanceReadMarker, reverts to the entity's old value. OR ABORT
      // turns a constraint clash into an exception.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `buffers` SET `id` = ?,`networkId` = ?,`name` = ?,`displayName` = ?,`type` = ?,`topic` = ?,`topicSetBy` = ?,`joined` = ?,`membershipCycle` = ?,`pinned` = ?,`muted` = ?,`archived` = ?,`ordering` = ?,`readMarkerTime` = ?,`localReadAnchorTime` = ?,`localReadAnchorEventId` = ?,`localUnreadFloorTime` = ?,`oldestFetchedTime` = ?,`historyComplete` = ?,`dismissed` = ?,`historyDiscardedThroughMsgid` = ?,`historyDiscardedThroughTime` = ?,`pendingCloseAt` = ?,`redirectToRoomId` = ?,`layoutDensityOverride` = ?,`presenceModeOverride` = ?,`avatarOverrideModel` = ?,`folderId` = ?,`monitorActivityTime` = ?,`advertisedLatestTime` = ?,`dickordChannelJson` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RoomEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.networkId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.displayName)
        statement.bindText(5, __converters.bufferTypeToString(entity.type))
        val _tmpTopic: String? = entity.topic
        if (_tmpTopic == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTopic)
        }
        val _tmpTopicSetBy: String? = entity.topicSetBy
        if (_tmpTopicSetBy == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTopicSetBy)
        }
        val _tmp: Int = if (entity.joined) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindLong(9, entity.membershipCycle)
        val _tmp_1: Int = if (entity.pinned) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.muted) 1 else 0
        statement.bindLong(11, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.archived) 1 else 0
        statement.bindLong(12, _tmp_3.toLong())
        statement.bindLong(13, entity.ordering.toLong())
        val _tmpReadMarkerTime: Long? = entity.readMarkerTime
        if (_tmpReadMarkerTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpReadMarkerTime)
        }
        val _tmpLocalReadAnchorTime: Long? = entity.localReadAnchorTime
        if (_tmpLocalReadAnchorTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpLocalReadAnchorTime)
        }
        val _tmpLocalReadAnchorEventId: Long? = entity.localReadAnchorEventId
        if (_tmpLocalReadAnchorEventId == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpLocalReadAnchorEventId)
        }
        val _tmpLocalUnreadFloorTime: Long? = entity.localUnreadFloorTime
        if (_tmpLocalUnreadFloorTime == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpLocalUnreadFloorTime)
        }
        val _tmpOldestFetchedTime: Long? = entity.oldestFetchedTime
        if (_tmpOldestFetchedTime == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpOldestFetchedTime)
        }
        val _tmp_4: Int = if (entity.historyComplete) 1 else 0
        statement.bindLong(19, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.dismissed) 1 else 0
        statement.bindLong(20, _tmp_5.toLong())
        val _tmpHistoryDiscardedThroughMsgid: String? =
            entity.historyDiscardedThroughMsgid
        if (_tmpHistoryDiscardedThroughMsgid == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpHistoryDiscardedThroughMsgid)
        }
        val _tmpHistoryDiscardedThroughTime: Long? =
            entity.historyDiscardedThroughTime
        if (_tmpHistoryDiscardedThroughTime == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpHistoryDiscardedThroughTime)
        }
        val _tmpPendingCloseAt: Long? = entity.pendingCloseAt
        if (_tmpPendingCloseAt == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpPendingCloseAt)
        }
        val _tmpRedirectToRoomId: Long? = entity.redirectToRoomId
        if (_tmpRedirectToRoomId == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpRedirectToRoomId)
        }
        val _tmp_6: LayoutDensity? = entity.layoutDensityOverride
        val _tmp_7: String? = __converters.layoutDensityToString(_tmp_6)
        if (_tmp_7 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_7)
        }
        val _tmp_8: PresenceMode? = entity.presenceModeOverride
        val _tmp_9: String? = __converters.presenceModeToString(_tmp_8)
        if (_tmp_9 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_9)
        }
        val _tmpAvatarOverrideModel: String? = entity.avatarOverrideModel
        if (_tmpAvatarOverrideModel == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpAvatarOverrideModel)
        }
        val _tmpFolderId: Long? = entity.folderId
        if (_tmpFolderId == null) {
          statement.bindNull(28)
        } else {
          statement.bindLong(28, _tmpFolderId)
        }
        val _tmpMonitorActivityTime: Long? = entity.monitorActivityTime
        if (_tmpMonitorActivityTime == null) {
          statement.bindNull(29)
        } else {
          statement.bindLong(29, _tmpMonitorActivityTime)
        }
        val _tmpAdvertisedLatestTime: Long? = entity.advertisedLatestTime
        if (_tmpAdvertisedLatestTime == null) {
          statement.bindNull(30)
        } else {
          statement.bindLong(30, _tmpAdvertisedLatestTime)
        }
        val _tmpDickordChannelJson: String? = entity.dickordChannelJson
        if (_tmpDickordChannelJson == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpDickordChannelJson)
        }
        // The WHERE id; an entity whose id matches no row updates nothing and raises no error.
        statement.bindLong(32, entity.id)
      }
    }
  }

  /**
   * Runs as a write inside a transaction (read-only false, in-transaction true) and returns the
   * row id produced by the insert. Pass id 0 to have SQLite assign a new id.
   */
  public override suspend fun insert(buffer: RoomEntity): Long = performSuspending(__db, false, true)
      { _connection ->
    val _result: Long = __insertAdapterOfRoomEntity.insertAndReturnId(_connection, buffer)
    _result
  }

  /**
   * Same write path as insert, but through the OR IGNORE adapter, so an existing clashing row
   * stays untouched and no exception is thrown.
   */
  public override suspend fun insertIgnore(buffer: RoomEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRoomEntity_1.insertAndReturnId(_connection, buffer)
    _result
  }

  /**
   * Writes the cursor through the REPLACE adapter; the outcome of the write is not reported back.
   */
  public override suspend fun upsertHistoryCursor(cursor: HistoryCursorEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryCursorEntity.insert(_connection, cursor)
  }

  /**
   * The adapter's count of changed rows is dropped, so callers cannot tell from this call whether
   * any row had the entity's id.
   */
  public override suspend fun update(buffer: RoomEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfRoomEntity.handle(_connection, buffer)
  }

  /**
   * Runs BufferDao's own default setMuted inside performInTransactionSuspending, so every
   * statement it issues commits or rolls back together. Its MuteBacklogSuppression result is
   * passed through unchanged.
   */
  public override suspend fun setMuted(id: Long, muted: Boolean): MuteBacklogSuppression =
      performInTransactionSuspending(__db) {
    super@BufferDao_Impl.setMuted(id, muted)
  }

  /**
   * Runs BufferDao's own default deleteBuffer in one transaction. If it fails part-way, the
   * rollback restores whatever it had already removed.
   */
  public override suspend fun deleteBuffer(id: Long): Unit =
      performInTransactionSuspending(__db) {
    super@BufferDao_Impl.deleteBuffer(id)
  }

  /**
   * Runs BufferDao's own default dismissQuery for the given room entity inside one transaction.
   */
  public override suspend fun dismissQuery(room: RoomEntity): Unit =
      performInTransactionSuspending(__db) {
    super@BufferDao_Impl.dismissQuery(room)
  }

  /**
   * Emits the chat list as one ChatListRow per visible buffer, with its network, last message,
   * capped unread and mention counts, and flags that say whether those counts may be short. A
   * buffer is visible when it is not a SERVER buffer, not dismissed, not pending close and not
   * redirected. Buffers whose networkId has no networks row drop out through the inner join.
   */
  public override fun observeChatList(): Flow<List<ChatListRow>> {
    // visible_buffers adds localReadAnchorOrder: the timelineOrder of the anchor message, or the
    // anchor event id itself if that message is missing, or 0 when no anchor is set. Throughout
    // the query, the read position is MAX(COALESCE(localReadAnchorTime, 0),
    // COALESCE(localUnreadFloorTime, 0)). With anchor 900 and floor 1200 it is 1200, and with
    // neither set it is 0.
    val _sql: String = """
        |
        |        WITH visible_buffers AS (
        |            SELECT base.*,
        |                   COALESCE(anchor.timelineOrder, COALESCE(base.localReadAnchorEventId, 0))
        |                       AS localReadAnchorOrder
        |            FROM buffers base
        |            LEFT JOIN messages anchor ON anchor.id = base.localReadAnchorEventId
        |            WHERE base.type != 'SERVER' AND base.dismissed = 0
        |              AND base.pendingCloseAt IS NULL AND base.redirectToRoomId IS NULL
        |        )
        |        SELECT
        |            b.id AS bufferId,
        |            b.networkId AS networkId,
        |            n.name AS networkName,
        |            ni.caseMapping AS caseMapping,
        |            ni.chanTypes AS chanTypes,
        |            b.displayName AS displayName,
        |            b.type AS type,
        |            b.pinned AS pinned,
        |            b.muted AS muted,
        |            b.archived AS archived,
        |            b.avatarOverrideModel AS avatarOverrideModel,
        |            b.folderId AS folderId,
        |            b.dickordChannelJson AS dickordChannelJson,
        |            lm.text AS lastMessageText,
        |            lm.sender AS lastMessageSender,
        |            lm.serverTime AS lastMessageTime,
        |            (SELECT COUNT(*) FROM (SELECT 1 FROM messages m WHERE m.bufferId = b.id
        |                AND (
        |                    m.serverTime > MAX(COALESCE(b.localReadAnchorTime, 0), COALESCE(b.localUnreadFloorTime, 0))
        |                    OR (
        |                        m.serverTime = b.localReadAnchorTime
        |                        AND COALESCE(b.localUnreadFloorTime, -9223372036854775808) < b.localReadAnchorTime
        |                        AND (
        |                            m.timelineOrder > b.localReadAnchorOrder
        |                            OR (m.timelineOrder = b.localReadAnchorOrder
        |                                AND m.id > COALESCE(b.localReadAnchorEventId, 0))
        |                        )
        |                    )
        |                )
        |                AND m.isSelf = 0
        |                AND (
        |                    m.kind IN ('PRIVMSG', 'NOTICE', 'ACTION')
        |                    OR (m.kind = 'DCC_TRANSFER' AND m.eventPayload IS NOT NULL)
        |                ) LIMIT 1000)) AS unreadCount,
        |            (SELECT COUNT(*) FROM (SELECT 1 FROM messages m WHERE m.bufferId = b.id
        |                AND (
        |                    m.serverTime > MAX(COALESCE(b.localReadAnchorTime, 0), COALESCE(b.localUnreadFloorTime, 0))
        |                    OR (
        |                        m.serverTime = b.localReadAnchorTime
        |                        AND COALESCE(b.localUnreadFloorTime, -9223372036854775808) < b.localReadAnchorTime
        |                        AND (
        |                            m.timelineOrder > b.localReadAnchorOrder
        |                            OR (m.timelineOrder = b.localReadAnchorOrder
        |                                AND m.id > COALESCE(b.localReadAnchorEventId, 0))
        |                        )
        |                    )
        |                )
        |                AND m.isSelf = 0
        |                AND m.hasMention = 1
        |                AND m.kind IN ('PRIVMSG', 'NOTICE', 'ACTION') LIMIT 1000)) AS mentionCount,
        |            EXISTS(SELECT 1 FROM history_gaps g WHERE g.roomId = b.id
        |                AND (g.newerServerTime > MAX(COALESCE(b.localReadAnchorTime, 0),
        |                    COALESCE(b.localUnreadFloorTime, 0)) OR
        |                    (g.newerServerTime = MAX(COALESCE(b.localReadAnchorTime, 0),
        |                        COALESCE(b.localUnreadFloorTime, 0)) AND
        |                     COALESCE(b.localUnreadFloorTime, -9223372036854775808) <
        |                         COALESCE(b.localReadAnchorTime, 0) AND
        |                     (g.recoverable = 0 AND g.olderServerTime = g.newerServerTime OR
        |                      g.newerEventId IS NULL OR g.newerTimelineOrder IS NULL OR
        |                      g.newerTimelineOrder > b.localReadAnchorOrder OR
        |                      (g.newerTimelineOrder = b.localReadAnchorOrder AND
        |                       g.newerEventId > COALESCE(b.localReadAnchorEventId, 0)))))) OR
        |            (b.historyComplete = 0 AND b.oldestFetchedTime >
        |                MAX(COALESCE(b.localReadAnchorTime, 0),
        |                    COALESCE(b.localUnreadFloorTime, 0))) AS unreadCountIncomplete,
        |            EXISTS(SELECT 1 FROM history_gaps g WHERE g.roomId = b.id
        |                AND (g.newerServerTime > MAX(COALESCE(b.localReadAnchorTime, 0),
        |                    COALESCE(b.localUnreadFloorTime, 0)) OR
        |                    (g.newerServerTime = MAX(COALESCE(b.localReadAnchorTime, 0),
        |                        COALESCE(b.localUnreadFloorTime, 0)) AND
        |                     COALESCE(b.localUnreadFloorTime, -9223372036854775808) <
        |                         COALESCE(b.localReadAnchorTime, 0) AND
        |                     (g.recoverable = 0 AND g.olderServerTime = g.newerServerTime OR
        |                      g.newerEventId IS NULL OR g.newerTimelineOrder IS NULL OR
        |                      g.newerTimelineOrder > b.localReadAnchorOrder OR
        |                      (g.newerTimelineOrder = b.localReadAnchorOrder AND
        |                       g.newerEventId > COALESCE(b.localReadAnchorEventId, 0)))))) OR
        |            (b.historyComplete = 0 AND b.oldestFetchedTime >
        |                MAX(COALESCE(b.localReadAnchorTime, 0),
        |                    COALESCE(b.localUnreadFloorTime, 0))) AS mentionCountIncomplete,
        |            (b.advertisedLatestTime IS NOT NULL
        |                AND b.advertisedLatestTime / 1000 > MAX(COALESCE(b.localReadAnchorTime, 0),
        |                    COALESCE(b.localUnreadFloorTime, 0)) / 1000
        |                AND b.advertisedLatestTime / 1000 > COALESCE(lm.serverTime, 0) / 1000)
        |                AS advertisedUnread
        |        FROM visible_buffers b
        |        JOIN networks n ON n.id = b.networkId
        |        LEFT JOIN network_identity ni ON ni.networkId = b.networkId
        |        LEFT JOIN messages lm ON lm.id = (
        |            SELECT m.id FROM messages m
        |            WHERE m.bufferId = b.id
        |              AND m.kind NOT IN ('JOIN', 'PART', 'QUIT', 'AWAY', 'BACK', 'NETSPLIT', 'NETJOIN')
        |            ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC
        |            LIMIT 1
        |        )
        |        ORDER BY b.pinned DESC,
        |                 (COALESCE(lm.serverTime, 0) = 0) ASC,
        |                 COALESCE(lm.serverTime, 0) DESC,
        |                 b.id DESC
        |        
        """.trimMargin()
    // The second argument makes the query run inside a transaction, so its joins and subqueries
    // over five tables see one consistent state. The Flow re-runs it after any write to buffers,
    // messages, history_gaps, networks or network_identity.
    return createFlow(__db, true, arrayOf("buffers", "messages", "history_gaps", "networks",
        "network_identity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by alias. Renaming an alias in the SQL without changing the name
        // here throws when the query first runs.
        val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(_stmt, "bufferId")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNetworkName: Int = getColumnIndexOrThrow(_stmt, "networkName")
        val _columnIndexOfCaseMapping: Int = getColumnIndexOrThrow(_stmt, "caseMapping")
        val _columnIndexOfChanTypes: Int = getColumnIndexOrThrow(_stmt, "chanTypes")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPinned: Int = getColumnIndexOrThrow(_stmt, "pinned")
        val _columnIndexOfMuted: Int = getColumnIndexOrThrow(_stmt, "muted")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfAvatarOverrideModel: Int = getColumnIndexOrThrow(_stmt,
            "avatarOverrideModel")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
        val _columnIndexOfDickordChannelJson: Int = getColumnIndexOrThrow(_stmt,
            "dickordChannelJson")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageSender: Int = getColumnIndexOrThrow(_stmt, "lastMessageSender")
        val _columnIndexOfLastMessageTime: Int = getColumnIndexOrThrow(_stmt, "lastMessageTime")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfMentionCount: Int = getColumnIndexOrThrow(_stmt, "mentionCount")
        val _columnIndexOfUnreadCountIncomplete: Int = getColumnIndexOrThrow(_stmt,
            "unreadCountIncomplete")
        val _columnIndexOfMentionCountIncomplete: Int = getColumnIndexOrThrow(_stmt,
            "mentionCountIncomplete")
        val _columnIndexOfAdvertisedUnread: Int = getColumnIndexOrThrow(_stmt,
            "advertisedUnread")
        // Rows are added in the SQL's ORDER BY order: pinned buffers first, then buffers with a
        // last message before those without (a missing or zero time sorts last), then the newest
        // last message first, then the higher buffer id first.
        val _result: MutableList<ChatListRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatListRow
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNetworkName: String
          // networkName is read as non-null because the inner join with networks guarantees a
          // matching row.
          _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName)
          // caseMapping and chanTypes come from a LEFT JOIN on network_identity, so both are null
          // for a network without an identity row.
          val _tmpCaseMapping: String?
          if (_stmt.isNull(_columnIndexOfCaseMapping)) {
            _tmpCaseMapping = null
          } else {
            _tmpCaseMapping = _stmt.getText(_columnIndexOfCaseMapping)
          }
          val _tmpChanTypes: String?
          if (_stmt.isNull(_columnIndexOfChanTypes)) {
            _tmpChanTypes = null
          } else {
            _tmpChanTypes = _stmt.getText(_columnIndexOfChanTypes)
          }
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          // The stored text is turned back into a BufferType by the shared converter.
          _tmpType = __converters.stringToBufferType(_tmp)
          val _tmpPinned: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfPinned).toInt()
          _tmpPinned = _tmp_1 != 0
          val _tmpMuted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfMuted).toInt()
          _tmpMuted = _tmp_2 != 0
          val _tmpArchived: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_3 != 0
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          val _tmpFolderId: Long?
          if (_stmt.isNull(_columnIndexOfFolderId)) {
            _tmpFolderId = null
          } else {
            _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          }
          val _tmpDickordChannelJson: String?
          if (_stmt.isNull(_columnIndexOfDickordChannelJson)) {
            _tmpDickordChannelJson = null
          } else {
            _tmpDickordChannelJson = _stmt.getText(_columnIndexOfDickordChannelJson)
          }
          // lastMessageText, lastMessageSender and lastMessageTime come from the newest message by
          // (serverTime, timelineOrder, id) whose kind is not JOIN, PART, QUIT, AWAY, BACK,
          // NETSPLIT or NETJOIN. All three are null when the buffer has no such message.
          val _tmpLastMessageText: String?
          if (_stmt.isNull(_columnIndexOfLastMessageText)) {
            _tmpLastMessageText = null
          } else {
            _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          }
          val _tmpLastMessageSender: String?
          if (_stmt.isNull(_columnIndexOfLastMessageSender)) {
            _tmpLastMessageSender = null
          } else {
            _tmpLastMessageSender = _stmt.getText(_columnIndexOfLastMessageSender)
          }
          val _tmpLastMessageTime: Long?
          if (_stmt.isNull(_columnIndexOfLastMessageTime)) {
            _tmpLastMessageTime = null
          } else {
            _tmpLastMessageTime = _stmt.getLong(_columnIndexOfLastMessageTime)
          }
          val _tmpUnreadCount: Int
          // unreadCount counts messages after the read position that are not the user's own and
          // are PRIVMSG, NOTICE, ACTION, or a DCC_TRANSFER with a payload. A message counts when
          // its serverTime is later than the read position, or when it equals localReadAnchorTime
          // while the floor is below the anchor and the message sorts after the anchor by
          // (timelineOrder, id). With the anchor at (1000, order 5, id 42) and no floor, (1000, 5,
          // 43) counts and (1000, 5, 41) does not. The inner LIMIT 1000 caps the count, so 2500
          // unread messages read as 1000.
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpMentionCount: Int
          // mentionCount uses the same read-position test but keeps only messages with hasMention
          // = 1 and only PRIVMSG, NOTICE and ACTION, so DCC transfers never count as mentions; it
          // is also capped at 1000. A missing floor is replaced by the smallest 64-bit integer, so
          // it never blocks the equal-time branch.
          _tmpMentionCount = _stmt.getLong(_columnIndexOfMentionCount).toInt()
          val _tmpUnreadCountIncomplete: Boolean
          val _tmp_4: Int
          // unreadCountIncomplete is true when a history_gaps row for the buffer ends after the
          // read position. That means newerServerTime is later than the read position, or equal to
          // it while the anchor is ahead of the floor and the gap either is unrecoverable with
          // equal older and newer times, lacks a newer event id or order, or has a newer edge that
          // sorts after the anchor; AND binds tighter than OR in that list. It is also true when
          // historyComplete is 0 and oldestFetchedTime is after the read position, for example
          // read position 1000 and oldestFetchedTime 1200.
          _tmp_4 = _stmt.getLong(_columnIndexOfUnreadCountIncomplete).toInt()
          // When no gap matches and oldestFetchedTime is NULL, the SQL value is NULL rather than
          // 0. getLong reads NULL as 0, so the flag comes out false.
          _tmpUnreadCountIncomplete = _tmp_4 != 0
          val _tmpMentionCountIncomplete: Boolean
          val _tmp_5: Int
          // mentionCountIncomplete is computed by exactly the same SQL expression as
          // unreadCountIncomplete, so within one row the two flags always hold the same value.
          _tmp_5 = _stmt.getLong(_columnIndexOfMentionCountIncomplete).toInt()
          _tmpMentionCountIncomplete = _tmp_5 != 0
          val _tmpAdvertisedUnread: Boolean
          val _tmp_6: Int
          // advertisedUnread is true when advertisedLatestTime is set and, after integer division
          // by 1000, is later than both the read position and the last message time. With a read
          // position of 0, advertised 13_000 against a last message at 12_999 gives 13 > 12, which
          // is true, while advertised 12_999 against 12_001 gives 12 > 12, which is false. Once
          // clampAdvertisedLatestToVisible lowers the value to the last message time, this flag is
          // false.
          _tmp_6 = _stmt.getLong(_columnIndexOfAdvertisedUnread).toInt()
          _tmpAdvertisedUnread = _tmp_6 != 0
          // ChatListRow takes its arguments by position, in an order that differs from the SELECT:
          // caseMapping and chanTypes follow mentionCount, and archived follows them. Adding a
          // column means changing the SQL, an index lookup, a read block and this call together.
          _item =
              ChatListRow(_tmpBufferId,_tmpNetworkId,_tmpNetworkName,_tmpDisplayName,_tmpType,_tmpPinned,_tmpMuted,_tmpLastMessageText,_tmpLastMessageSender,_tmpLastMessageTime,_tmpUnreadCount,_tmpMentionCount,_tmpCaseMapping,_tmpChanTypes,_tmpArchived,_tmpAvatarOverrideModel,_tmpFolderId,_tmpDickordChannelJson,_tmpUnreadCountIncomplete,_tmpMentionCountIncomplete,_tmpAdvertisedUnread)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement whether reading succeeded or threw.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the QUERY buffers that are not dismissed, pending close or redirected, with
   * monitorActivityTime exposed as lastMessageTime. The rows come back in no guaranteed order
   * because the SQL has no ORDER BY.
   */
  public override fun observeMonitorQueryRows(): Flow<List<MonitorQueryRow>> {
    val _sql: String = """
        |SELECT b.networkId AS networkId,
        |                  b.displayName AS displayName,
        |                  b.pinned AS pinned,
        |                  b.monitorActivityTime AS lastMessageTime
        |           FROM buffers b
        |           WHERE b.type = 'QUERY' AND b.dismissed = 0
        |             AND b.pendingCloseAt IS NULL AND b.redirectToRoomId IS NULL
        """.trimMargin()
    // Watches only buffers. monitorActivityTime is a stored column, so a new message reaches this
    // Flow only after refreshMonitorActivity writes it.
    return createFlow(__db, false, arrayOf("buffers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<MonitorQueryRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: MonitorQueryRow
          val _tmpNetworkId: Long
          // Columns are read by position 0 to 3, which must match the SELECT order.
          _tmpNetworkId = _stmt.getLong(0)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpPinned: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(2).toInt()
          _tmpPinned = _tmp != 0
          val _tmpLastMessageTime: Long?
          if (_stmt.isNull(3)) {
            // lastMessageTime is null while monitorActivityTime is unset, or after it was
            // refreshed with no qualifying message.
            _tmpLastMessageTime = null
          } else {
            _tmpLastMessageTime = _stmt.getLong(3)
          }
          _item =
              MonitorQueryRow(_tmpNetworkId,_tmpDisplayName,_tmpPinned,_tmpLastMessageTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the canonical row for id: the row that id redirects to through redirectToRoomId, or the
   * row itself when it has no redirect. Only one hop is followed. Because the self-join is an
   * inner join, the Flow emits null when id has no row or when its redirect target is missing.
   */
  public override fun observe(id: Long): Flow<RoomEntity?> {
    val _sql: String = """
        |SELECT canonical.* FROM buffers requested
        |           JOIN buffers canonical ON canonical.id = COALESCE(requested.redirectToRoomId, requested.id)
        |           WHERE requested.id = ?
        """.trimMargin()
    // Not run in a transaction (second argument false); re-runs after any write to buffers,
    // including writes to unrelated rows.
    return createFlow(__db, false, arrayOf("buffers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // canonical.* yields the full buffers column set, so indexes are looked up by name rather
        // than assumed by position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfTopicSetBy: Int = getColumnIndexOrThrow(_stmt, "topicSetBy")
        val _columnIndexOfJoined: Int = getColumnIndexOrThrow(_stmt, "joined")
        val _columnIndexOfMembershipCycle: Int = getColumnIndexOrThrow(_stmt, "membershipCycle")
        val _columnIndexOfPinned: Int = getColumnIndexOrThrow(_stmt, "pinned")
        val _columnIndexOfMuted: Int = getColumnIndexOrThrow(_stmt, "muted")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfReadMarkerTime: Int = getColumnIndexOrThrow(_stmt, "readMarkerTime")
        val _columnIndexOfLocalReadAnchorTime: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorTime")
        val _columnIndexOfLocalReadAnchorEventId: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorEventId")
        val _columnIndexOfLocalUnreadFloorTime: Int = getColumnIndexOrThrow(_stmt,
            "localUnreadFloorTime")
        val _columnIndexOfOldestFetchedTime: Int = getColumnIndexOrThrow(_stmt, "oldestFetchedTime")
        val _columnIndexOfHistoryComplete: Int = getColumnIndexOrThrow(_stmt, "historyComplete")
        val _columnIndexOfDismissed: Int = getColumnIndexOrThrow(_stmt, "dismissed")
        val _columnIndexOfHistoryDiscardedThroughMsgid: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughMsgid")
        val _columnIndexOfHistoryDiscardedThroughTime: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughTime")
        val _columnIndexOfPendingCloseAt: Int = getColumnIndexOrThrow(_stmt, "pendingCloseAt")
        val _columnIndexOfRedirectToRoomId: Int = getColumnIndexOrThrow(_stmt, "redirectToRoomId")
        val _columnIndexOfLayoutDensityOverride: Int = getColumnIndexOrThrow(_stmt,
            "layoutDensityOverride")
        val _columnIndexOfPresenceModeOverride: Int = getColumnIndexOrThrow(_stmt,
            "presenceModeOverride")
        val _columnIndexOfAvatarOverrideModel: Int = getColumnIndexOrThrow(_stmt,
            "avatarOverrideModel")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
        val _columnIndexOfMonitorActivityTime: Int = getColumnIndexOrThrow(_stmt,
            "monitorActivityTime")
        val _columnIndexOfAdvertisedLatestTime: Int = getColumnIndexOrThrow(_stmt,
            "advertisedLatestTime")
        val _columnIndexOfDickordChannelJson: Int = getColumnIndexOrThrow(_stmt,
            "dickordChannelJson")
        // At most one row is read; with no matching row the Flow emits null.
        val _result: RoomEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.stringToBufferType(_tmp)
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpTopicSetBy: String?
          if (_stmt.isNull(_columnIndexOfTopicSetBy)) {
            _tmpTopicSetBy = null
          } else {
            _tmpTopicSetBy = _stmt.getText(_columnIndexOfTopicSetBy)
          }
          val _tmpJoined: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfJoined).toInt()
          _tmpJoined = _tmp_1 != 0
          val _tmpMembershipCycle: Long
          _tmpMembershipCycle = _stmt.getLong(_columnIndexOfMembershipCycle)
          val _tmpPinned: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfPinned).toInt()
          _tmpPinned = _tmp_2 != 0
          val _tmpMuted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMuted).toInt()
          _tmpMuted = _tmp_3 != 0
          val _tmpArchived: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_4 != 0
          val _tmpOrdering: Int
          // ordering is read back as a Long and narrowed to an Int.
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpReadMarkerTime: Long?
          if (_stmt.isNull(_columnIndexOfReadMarkerTime)) {
            _tmpReadMarkerTime = null
          } else {
            _tmpReadMarkerTime = _stmt.getLong(_columnIndexOfReadMarkerTime)
          }
          val _tmpLocalReadAnchorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorTime)) {
            _tmpLocalReadAnchorTime = null
          } else {
            _tmpLocalReadAnchorTime = _stmt.getLong(_columnIndexOfLocalReadAnchorTime)
          }
          val _tmpLocalReadAnchorEventId: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorEventId)) {
            _tmpLocalReadAnchorEventId = null
          } else {
            _tmpLocalReadAnchorEventId = _stmt.getLong(_columnIndexOfLocalReadAnchorEventId)
          }
          val _tmpLocalUnreadFloorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalUnreadFloorTime)) {
            _tmpLocalUnreadFloorTime = null
          } else {
            _tmpLocalUnreadFloorTime = _stmt.getLong(_columnIndexOfLocalUnreadFloorTime)
          }
          val _tmpOldestFetchedTime: Long?
          if (_stmt.isNull(_columnIndexOfOldestFetchedTime)) {
            _tmpOldestFetchedTime = null
          } else {
            _tmpOldestFetchedTime = _stmt.getLong(_columnIndexOfOldestFetchedTime)
          }
          val _tmpHistoryComplete: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHistoryComplete).toInt()
          _tmpHistoryComplete = _tmp_5 != 0
          val _tmpDismissed: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDismissed).toInt()
          _tmpDismissed = _tmp_6 != 0
          val _tmpHistoryDiscardedThroughMsgid: String?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughMsgid)) {
            _tmpHistoryDiscardedThroughMsgid = null
          } else {
            _tmpHistoryDiscardedThroughMsgid =
                _stmt.getText(_columnIndexOfHistoryDiscardedThroughMsgid)
          }
          val _tmpHistoryDiscardedThroughTime: Long?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughTime)) {
            _tmpHistoryDiscardedThroughTime = null
          } else {
            _tmpHistoryDiscardedThroughTime = _stmt.getLong(_columnIndexOfHistoryDiscardedThroughTime)
          }
          val _tmpPendingCloseAt: Long?
          if (_stmt.isNull(_columnIndexOfPendingCloseAt)) {
            _tmpPendingCloseAt = null
          } else {
            _tmpPendingCloseAt = _stmt.getLong(_columnIndexOfPendingCloseAt)
          }
          val _tmpRedirectToRoomId: Long?
          if (_stmt.isNull(_columnIndexOfRedirectToRoomId)) {
            _tmpRedirectToRoomId = null
          } else {
            _tmpRedirectToRoomId = _stmt.getLong(_columnIndexOfRedirectToRoomId)
          }
          val _tmpLayoutDensityOverride: LayoutDensity?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLayoutDensityOverride)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLayoutDensityOverride)
          }
          // A NULL column passes null to the converter, which decides the resulting LayoutDensity
          // value.
          _tmpLayoutDensityOverride = __converters.stringToLayoutDensity(_tmp_7)
          val _tmpPresenceModeOverride: PresenceMode?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfPresenceModeOverride)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfPresenceModeOverride)
          }
          // The presence override is handled the same way: the converter receives null for a NULL
          // column.
          _tmpPresenceModeOverride = __converters.stringToPresenceMode(_tmp_8)
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          val _tmpFolderId: Long?
          if (_stmt.isNull(_columnIndexOfFolderId)) {
            _tmpFolderId = null
          } else {
            _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          }
          val _tmpMonitorActivityTime: Long?
          if (_stmt.isNull(_columnIndexOfMonitorActivityTime)) {
            _tmpMonitorActivityTime = null
          } else {
            _tmpMonitorActivityTime = _stmt.getLong(_columnIndexOfMonitorActivityTime)
          }
          val _tmpAdvertisedLatestTime: Long?
          if (_stmt.isNull(_columnIndexOfAdvertisedLatestTime)) {
            _tmpAdvertisedLatestTime = null
          } else {
            _tmpAdvertisedLatestTime = _stmt.getLong(_columnIndexOfAdvertisedLatestTime)
          }
          val _tmpDickordChannelJson: String?
          if (_stmt.isNull(_columnIndexOfDickordChannelJson)) {
            _tmpDickordChannelJson = null
          } else {
            _tmpDickordChannelJson = _stmt.getText(_columnIndexOfDickordChannelJson)
          }
          // RoomEntity is built positionally in the same order as the insert column list, from id
          // through dickordChannelJson.
          _result =
              RoomEntity(_tmpId,_tmpNetworkId,_tmpName,_tmpDisplayName,_tmpType,_tmpTopic,_tmpTopicSetBy,_tmpJoined,_tmpMembershipCycle,_tmpPinned,_tmpMuted,_tmpArchived,_tmpOrdering,_tmpReadMarkerTime,_tmpLocalReadAnchorTime,_tmpLocalReadAnchorEventId,_tmpLocalUnreadFloorTime,_tmpOldestFetchedTime,_tmpHistoryComplete,_tmpDismissed,_tmpHistoryDiscardedThroughMsgid,_tmpHistoryDiscardedThroughTime,_tmpPendingCloseAt,_tmpRedirectToRoomId,_tmpLayoutDensityOverride,_tmpPresenceModeOverride,_tmpAvatarOverrideModel,_tmpFolderId,_tmpMonitorActivityTime,_tmpAdvertisedLatestTime,_tmpDickordChannelJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Despite the name, this is a one-shot read. It runs the same redirect-resolving query as
   * observe once, read-only and without a transaction, and returns null when nothing resolves.
   */
  public override suspend fun observeById(id: Long): RoomEntity? {
    val _sql: String = """
        |SELECT canonical.* FROM buffers requested
        |           JOIN buffers canonical ON canonical.id = COALESCE(requested.redirectToRoomId, requested.id)
        |           WHERE requested.id = ?
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is the requested id, not the canonical one.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfTopicSetBy: Int = getColumnIndexOrThrow(_stmt, "topicSetBy")
        val _columnIndexOfJoined: Int = getColumnIndexOrThrow(_stmt, "joined")
        val _columnIndexOfMembershipCycle: Int = getColumnIndexOrThrow(_stmt, "membershipCycle")
        val _columnIndexOfPinned: Int = getColumnIndexOrThrow(_stmt, "pinned")
        val _columnIndexOfMuted: Int = getColumnIndexOrThrow(_stmt, "muted")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfReadMarkerTime: Int = getColumnIndexOrThrow(_stmt, "readMarkerTime")
        val _columnIndexOfLocalReadAnchorTime: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorTime")
        val _columnIndexOfLocalReadAnchorEventId: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorEventId")
        val _columnIndexOfLocalUnreadFloorTime: Int = getColumnIndexOrThrow(_stmt,
            "localUnreadFloorTime")
        val _columnIndexOfOldestFetchedTime: Int = getColumnIndexOrThrow(_stmt, "oldestFetchedTime")
        val _columnIndexOfHistoryComplete: Int = getColumnIndexOrThrow(_stmt, "historyComplete")
        val _columnIndexOfDismissed: Int = getColumnIndexOrThrow(_stmt, "dismissed")
        val _columnIndexOfHistoryDiscardedThroughMsgid: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughMsgid")
        val _columnIndexOfHistoryDiscardedThroughTime: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughTime")
        val _columnIndexOfPendingCloseAt: Int = getColumnIndexOrThrow(_stmt, "pendingCloseAt")
        val _columnIndexOfRedirectToRoomId: Int = getColumnIndexOrThrow(_stmt, "redirectToRoomId")
        val _columnIndexOfLayoutDensityOverride: Int = getColumnIndexOrThrow(_stmt,
            "layoutDensityOverride")
        val _columnIndexOfPresenceModeOverride: Int = getColumnIndexOrThrow(_stmt,
            "presenceModeOverride")
        val _columnIndexOfAvatarOverrideModel: Int = getColumnIndexOrThrow(_stmt,
            "avatarOverrideModel")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
        val _columnIndexOfMonitorActivityTime: Int = getColumnIndexOrThrow(_stmt,
            "monitorActivityTime")
        val _columnIndexOfAdvertisedLatestTime: Int = getColumnIndexOrThrow(_stmt,
            "advertisedLatestTime")
        val _columnIndexOfDickordChannelJson: Int = getColumnIndexOrThrow(_stmt,
            "dickordChannelJson")
        val _result: RoomEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.stringToBufferType(_tmp)
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpTopicSetBy: String?
          if (_stmt.isNull(_columnIndexOfTopicSetBy)) {
            _tmpTopicSetBy = null
          } else {
            _tmpTopicSetBy = _stmt.getText(_columnIndexOfTopicSetBy)
          }
          val _tmpJoined: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfJoined).toInt()
          _tmpJoined = _tmp_1 != 0
          val _tmpMembershipCycle: Long
          _tmpMembershipCycle = _stmt.getLong(_columnIndexOfMembershipCycle)
          val _tmpPinned: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfPinned).toInt()
          _tmpPinned = _tmp_2 != 0
          val _tmpMuted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMuted).toInt()
          _tmpMuted = _tmp_3 != 0
          val _tmpArchived: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_4 != 0
          val _tmpOrdering: Int
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpReadMarkerTime: Long?
          if (_stmt.isNull(_columnIndexOfReadMarkerTime)) {
            _tmpReadMarkerTime = null
          } else {
            _tmpReadMarkerTime = _stmt.getLong(_columnIndexOfReadMarkerTime)
          }
          val _tmpLocalReadAnchorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorTime)) {
            _tmpLocalReadAnchorTime = null
          } else {
            _tmpLocalReadAnchorTime = _stmt.getLong(_columnIndexOfLocalReadAnchorTime)
          }
          val _tmpLocalReadAnchorEventId: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorEventId)) {
            _tmpLocalReadAnchorEventId = null
          } else {
            _tmpLocalReadAnchorEventId = _stmt.getLong(_columnIndexOfLocalReadAnchorEventId)
          }
          val _tmpLocalUnreadFloorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalUnreadFloorTime)) {
            _tmpLocalUnreadFloorTime = null
          } else {
            _tmpLocalUnreadFloorTime = _stmt.getLong(_columnIndexOfLocalUnreadFloorTime)
          }
          val _tmpOldestFetchedTime: Long?
          if (_stmt.isNull(_columnIndexOfOldestFetchedTime)) {
            _tmpOldestFetchedTime = null
          } else {
            _tmpOldestFetchedTime = _stmt.getLong(_columnIndexOfOldestFetchedTime)
          }
          val _tmpHistoryComplete: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHistoryComplete).toInt()
          _tmpHistoryComplete = _tmp_5 != 0
          val _tmpDismissed: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDismissed).toInt()
          _tmpDismissed = _tmp_6 != 0
          val _tmpHistoryDiscardedThroughMsgid: String?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughMsgid)) {
            _tmpHistoryDiscardedThroughMsgid = null
          } else {
            _tmpHistoryDiscardedThroughMsgid =
                _stmt.getText(_columnIndexOfHistoryDiscardedThroughMsgid)
          }
          val _tmpHistoryDiscardedThroughTime: Long?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughTime)) {
            _tmpHistoryDiscardedThroughTime = null
          } else {
            _tmpHistoryDiscardedThroughTime = _stmt.getLong(_columnIndexOfHistoryDiscardedThroughTime)
          }
          val _tmpPendingCloseAt: Long?
          if (_stmt.isNull(_columnIndexOfPendingCloseAt)) {
            _tmpPendingCloseAt = null
          } else {
            _tmpPendingCloseAt = _stmt.getLong(_columnIndexOfPendingCloseAt)
          }
          val _tmpRedirectToRoomId: Long?
          if (_stmt.isNull(_columnIndexOfRedirectToRoomId)) {
            _tmpRedirectToRoomId = null
          } else {
            _tmpRedirectToRoomId = _stmt.getLong(_columnIndexOfRedirectToRoomId)
          }
          val _tmpLayoutDensityOverride: LayoutDensity?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLayoutDensityOverride)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLayoutDensityOverride)
          }
          _tmpLayoutDensityOverride = __converters.stringToLayoutDensity(_tmp_7)
          val _tmpPresenceModeOverride: PresenceMode?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfPresenceModeOverride)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfPresenceModeOverride)
          }
          _tmpPresenceModeOverride = __converters.stringToPresenceMode(_tmp_8)
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          val _tmpFolderId: Long?
          if (_stmt.isNull(_columnIndexOfFolderId)) {
            _tmpFolderId = null
          } else {
            _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          }
          val _tmpMonitorActivityTime: Long?
          if (_stmt.isNull(_columnIndexOfMonitorActivityTime)) {
            _tmpMonitorActivityTime = null
          } else {
            _tmpMonitorActivityTime = _stmt.getLong(_columnIndexOfMonitorActivityTime)
          }
          val _tmpAdvertisedLatestTime: Long?
          if (_stmt.isNull(_columnIndexOfAdvertisedLatestTime)) {
            _tmpAdvertisedLatestTime = null
          } else {
            _tmpAdvertisedLatestTime = _stmt.getLong(_columnIndexOfAdvertisedLatestTime)
          }
          val _tmpDickordChannelJson: String?
          if (_stmt.isNull(_columnIndexOfDickordChannelJson)) {
            _tmpDickordChannelJson = null
          } else {
            _tmpDickordChannelJson = _stmt.getText(_columnIndexOfDickordChannelJson)
          }
          _result =
              RoomEntity(_tmpId,_tmpNetworkId,_tmpName,_tmpDisplayName,_tmpType,_tmpTopic,_tmpTopicSetBy,_tmpJoined,_tmpMembershipCycle,_tmpPinned,_tmpMuted,_tmpArchived,_tmpOrdering,_tmpReadMarkerTime,_tmpLocalReadAnchorTime,_tmpLocalReadAnchorEventId,_tmpLocalUnreadFloorTime,_tmpOldestFetchedTime,_tmpHistoryComplete,_tmpDismissed,_tmpHistoryDiscardedThroughMsgid,_tmpHistoryDiscardedThroughTime,_tmpPendingCloseAt,_tmpRedirectToRoomId,_tmpLayoutDensityOverride,_tmpPresenceModeOverride,_tmpAvatarOverrideModel,_tmpFolderId,_tmpMonitorActivityTime,_tmpAdvertisedLatestTime,_tmpDickordChannelJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the row stored under exactly this id without following redirectToRoomId, and returns
   * null when there is no such row. observeById gives the canonical row instead.
   */
  public override suspend fun rawById(id: Long): RoomEntity? {
    val _sql: String = "SELECT * FROM buffers WHERE id = ?"
    // Read-only and without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfTopicSetBy: Int = getColumnIndexOrThrow(_stmt, "topicSetBy")
        val _columnIndexOfJoined: Int = getColumnIndexOrThrow(_stmt, "joined")
        val _columnIndexOfMembershipCycle: Int = getColumnIndexOrThrow(_stmt, "membershipCycle")
        val _columnIndexOfPinned: Int = getColumnIndexOrThrow(_stmt, "pinned")
        val _columnIndexOfMuted: Int = getColumnIndexOrThrow(_stmt, "muted")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfReadMarkerTime: Int = getColumnIndexOrThrow(_stmt, "readMarkerTime")
        val _columnIndexOfLocalReadAnchorTime: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorTime")
        val _columnIndexOfLocalReadAnchorEventId: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorEventId")
        val _columnIndexOfLocalUnreadFloorTime: Int = getColumnIndexOrThrow(_stmt,
            "localUnreadFloorTime")
        val _columnIndexOfOldestFetchedTime: Int = getColumnIndexOrThrow(_stmt, "oldestFetchedTime")
        val _columnIndexOfHistoryComplete: Int = getColumnIndexOrThrow(_stmt, "historyComplete")
        val _columnIndexOfDismissed: Int = getColumnIndexOrThrow(_stmt, "dismissed")
        val _columnIndexOfHistoryDiscardedThroughMsgid: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughMsgid")
        val _columnIndexOfHistoryDiscardedThroughTime: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughTime")
        val _columnIndexOfPendingCloseAt: Int = getColumnIndexOrThrow(_stmt, "pendingCloseAt")
        val _columnIndexOfRedirectToRoomId: Int = getColumnIndexOrThrow(_stmt, "redirectToRoomId")
        val _columnIndexOfLayoutDensityOverride: Int = getColumnIndexOrThrow(_stmt,
            "layoutDensityOverride")
        val _columnIndexOfPresenceModeOverride: Int = getColumnIndexOrThrow(_stmt,
            "presenceModeOverride")
        val _columnIndexOfAvatarOverrideModel: Int = getColumnIndexOrThrow(_stmt,
            "avatarOverrideModel")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
        val _columnIndexOfMonitorActivityTime: Int = getColumnIndexOrThrow(_stmt,
            "monitorActivityTime")
        val _columnIndexOfAdvertisedLatestTime: Int = getColumnIndexOrThrow(_stmt,
            "advertisedLatestTime")
        val _columnIndexOfDickordChannelJson: Int = getColumnIndexOrThrow(_stmt,
            "dickordChannelJson")
        val _result: RoomEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.stringToBufferType(_tmp)
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpTopicSetBy: String?
          if (_stmt.isNull(_columnIndexOfTopicSetBy)) {
            _tmpTopicSetBy = null
          } else {
            _tmpTopicSetBy = _stmt.getText(_columnIndexOfTopicSetBy)
          }
          val _tmpJoined: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfJoined).toInt()
          _tmpJoined = _tmp_1 != 0
          val _tmpMembershipCycle: Long
          _tmpMembershipCycle = _stmt.getLong(_columnIndexOfMembershipCycle)
          val _tmpPinned: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfPinned).toInt()
          _tmpPinned = _tmp_2 != 0
          val _tmpMuted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMuted).toInt()
          _tmpMuted = _tmp_3 != 0
          val _tmpArchived: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_4 != 0
          val _tmpOrdering: Int
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpReadMarkerTime: Long?
          if (_stmt.isNull(_columnIndexOfReadMarkerTime)) {
            _tmpReadMarkerTime = null
          } else {
            _tmpReadMarkerTime = _stmt.getLong(_columnIndexOfReadMarkerTime)
          }
          val _tmpLocalReadAnchorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorTime)) {
            _tmpLocalReadAnchorTime = null
          } else {
            _tmpLocalReadAnchorTime = _stmt.getLong(_columnIndexOfLocalReadAnchorTime)
          }
          val _tmpLocalReadAnchorEventId: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorEventId)) {
            _tmpLocalReadAnchorEventId = null
          } else {
            _tmpLocalReadAnchorEventId = _stmt.getLong(_columnIndexOfLocalReadAnchorEventId)
          }
          val _tmpLocalUnreadFloorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalUnreadFloorTime)) {
            _tmpLocalUnreadFloorTime = null
          } else {
            _tmpLocalUnreadFloorTime = _stmt.getLong(_columnIndexOfLocalUnreadFloorTime)
          }
          val _tmpOldestFetchedTime: Long?
          if (_stmt.isNull(_columnIndexOfOldestFetchedTime)) {
            _tmpOldestFetchedTime = null
          } else {
            _tmpOldestFetchedTime = _stmt.getLong(_columnIndexOfOldestFetchedTime)
          }
          val _tmpHistoryComplete: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHistoryComplete).toInt()
          _tmpHistoryComplete = _tmp_5 != 0
          val _tmpDismissed: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDismissed).toInt()
          _tmpDismissed = _tmp_6 != 0
          val _tmpHistoryDiscardedThroughMsgid: String?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughMsgid)) {
            _tmpHistoryDiscardedThroughMsgid = null
          } else {
            _tmpHistoryDiscardedThroughMsgid =
                _stmt.getText(_columnIndexOfHistoryDiscardedThroughMsgid)
          }
          val _tmpHistoryDiscardedThroughTime: Long?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughTime)) {
            _tmpHistoryDiscardedThroughTime = null
          } else {
            _tmpHistoryDiscardedThroughTime = _stmt.getLong(_columnIndexOfHistoryDiscardedThroughTime)
          }
          val _tmpPendingCloseAt: Long?
          if (_stmt.isNull(_columnIndexOfPendingCloseAt)) {
            _tmpPendingCloseAt = null
          } else {
            _tmpPendingCloseAt = _stmt.getLong(_columnIndexOfPendingCloseAt)
          }
          val _tmpRedirectToRoomId: Long?
          if (_stmt.isNull(_columnIndexOfRedirectToRoomId)) {
            _tmpRedirectToRoomId = null
          } else {
            _tmpRedirectToRoomId = _stmt.getLong(_columnIndexOfRedirectToRoomId)
          }
          val _tmpLayoutDensityOverride: LayoutDensity?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLayoutDensityOverride)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLayoutDensityOverride)
          }
          _tmpLayoutDensityOverride = __converters.stringToLayoutDensity(_tmp_7)
          val _tmpPresenceModeOverride: PresenceMode?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfPresenceModeOverride)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfPresenceModeOverride)
          }
          _tmpPresenceModeOverride = __converters.stringToPresenceMode(_tmp_8)
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          val _tmpFolderId: Long?
          if (_stmt.isNull(_columnIndexOfFolderId)) {
            _tmpFolderId = null
          } else {
            _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          }
          val _tmpMonitorActivityTime: Long?
          if (_stmt.isNull(_columnIndexOfMonitorActivityTime)) {
            _tmpMonitorActivityTime = null
          } else {
            _tmpMonitorActivityTime = _stmt.getLong(_columnIndexOfMonitorActivityTime)
          }
          val _tmpAdvertisedLatestTime: Long?
          if (_stmt.isNull(_columnIndexOfAdvertisedLatestTime)) {
            _tmpAdvertisedLatestTime = null
          } else {
            _tmpAdvertisedLatestTime = _stmt.getLong(_columnIndexOfAdvertisedLatestTime)
          }
          val _tmpDickordChannelJson: String?
          if (_stmt.isNull(_columnIndexOfDickordChannelJson)) {
            _tmpDickordChannelJson = null
          } else {
            _tmpDickordChannelJson = _stmt.getText(_columnIndexOfDickordChannelJson)
          }
          _result =
              RoomEntity(_tmpId,_tmpNetworkId,_tmpName,_tmpDisplayName,_tmpType,_tmpTopic,_tmpTopicSetBy,_tmpJoined,_tmpMembershipCycle,_tmpPinned,_tmpMuted,_tmpArchived,_tmpOrdering,_tmpReadMarkerTime,_tmpLocalReadAnchorTime,_tmpLocalReadAnchorEventId,_tmpLocalUnreadFloorTime,_tmpOldestFetchedTime,_tmpHistoryComplete,_tmpDismissed,_tmpHistoryDiscardedThroughMsgid,_tmpHistoryDiscardedThroughTime,_tmpPendingCloseAt,_tmpRedirectToRoomId,_tmpLayoutDensityOverride,_tmpPresenceModeOverride,_tmpAvatarOverrideModel,_tmpFolderId,_tmpMonitorActivityTime,_tmpAdvertisedLatestTime,_tmpDickordChannelJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns redirectToRoomId when it is set and id itself otherwise, or null only when no row has
   * that id. For row 5 redirecting to 9 the result is 9, and 9 resolves to itself unless it also
   * redirects. The redirect target is not checked for existence.
   */
  public override suspend fun canonicalId(id: Long): Long? {
    val _sql: String = "SELECT COALESCE(redirectToRoomId, id) FROM buffers WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds a buffer on network nid by its stored name and returns the canonical row through the
   * same one-hop redirect join as observe. The comparison is a plain =, unlike idForTarget's
   * COLLATE NOCASE, so normName must be in the stored form. If several rows match, the first one
   * SQLite returns wins, since there is no ORDER BY.
   */
  public override suspend fun byName(nid: Long, normName: String): RoomEntity? {
    val _sql: String = """
        |SELECT canonical.* FROM buffers requested
        |           JOIN buffers canonical ON canonical.id = COALESCE(requested.redirectToRoomId, requested.id)
        |           WHERE requested.networkId = ? AND requested.name = ?
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is the network id and placeholder 2 is the name.
        _stmt.bindLong(_argIndex, nid)
        _argIndex = 2
        _stmt.bindText(_argIndex, normName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfTopicSetBy: Int = getColumnIndexOrThrow(_stmt, "topicSetBy")
        val _columnIndexOfJoined: Int = getColumnIndexOrThrow(_stmt, "joined")
        val _columnIndexOfMembershipCycle: Int = getColumnIndexOrThrow(_stmt, "membershipCycle")
        val _columnIndexOfPinned: Int = getColumnIndexOrThrow(_stmt, "pinned")
        val _columnIndexOfMuted: Int = getColumnIndexOrThrow(_stmt, "muted")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfReadMarkerTime: Int = getColumnIndexOrThrow(_stmt, "readMarkerTime")
        val _columnIndexOfLocalReadAnchorTime: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorTime")
        val _columnIndexOfLocalReadAnchorEventId: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorEventId")
        val _columnIndexOfLocalUnreadFloorTime: Int = getColumnIndexOrThrow(_stmt,
            "localUnreadFloorTime")
        val _columnIndexOfOldestFetchedTime: Int = getColumnIndexOrThrow(_stmt, "oldestFetchedTime")
        val _columnIndexOfHistoryComplete: Int = getColumnIndexOrThrow(_stmt, "historyComplete")
        val _columnIndexOfDismissed: Int = getColumnIndexOrThrow(_stmt, "dismissed")
        val _columnIndexOfHistoryDiscardedThroughMsgid: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughMsgid")
        val _columnIndexOfHistoryDiscardedThroughTime: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughTime")
        val _columnIndexOfPendingCloseAt: Int = getColumnIndexOrThrow(_stmt, "pendingCloseAt")
        val _columnIndexOfRedirectToRoomId: Int = getColumnIndexOrThrow(_stmt, "redirectToRoomId")
        val _columnIndexOfLayoutDensityOverride: Int = getColumnIndexOrThrow(_stmt,
            "layoutDensityOverride")
        val _columnIndexOfPresenceModeOverride: Int = getColumnIndexOrThrow(_stmt,
            "presenceModeOverride")
        val _columnIndexOfAvatarOverrideModel: Int = getColumnIndexOrThrow(_stmt,
            "avatarOverrideModel")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
        val _columnIndexOfMonitorActivityTime: Int = getColumnIndexOrThrow(_stmt,
            "monitorActivityTime")
        val _columnIndexOfAdvertisedLatestTime: Int = getColumnIndexOrThrow(_stmt,
            "advertisedLatestTime")
        val _columnIndexOfDickordChannelJson: Int = getColumnIndexOrThrow(_stmt,
            "dickordChannelJson")
        val _result: RoomEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.stringToBufferType(_tmp)
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpTopicSetBy: String?
          if (_stmt.isNull(_columnIndexOfTopicSetBy)) {
            _tmpTopicSetBy = null
          } else {
            _tmpTopicSetBy = _stmt.getText(_columnIndexOfTopicSetBy)
          }
          val _tmpJoined: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfJoined).toInt()
          _tmpJoined = _tmp_1 != 0
          val _tmpMembershipCycle: Long
          _tmpMembershipCycle = _stmt.getLong(_columnIndexOfMembershipCycle)
          val _tmpPinned: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfPinned).toInt()
          _tmpPinned = _tmp_2 != 0
          val _tmpMuted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMuted).toInt()
          _tmpMuted = _tmp_3 != 0
          val _tmpArchived: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_4 != 0
          val _tmpOrdering: Int
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpReadMarkerTime: Long?
          if (_stmt.isNull(_columnIndexOfReadMarkerTime)) {
            _tmpReadMarkerTime = null
          } else {
            _tmpReadMarkerTime = _stmt.getLong(_columnIndexOfReadMarkerTime)
          }
          val _tmpLocalReadAnchorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorTime)) {
            _tmpLocalReadAnchorTime = null
          } else {
            _tmpLocalReadAnchorTime = _stmt.getLong(_columnIndexOfLocalReadAnchorTime)
          }
          val _tmpLocalReadAnchorEventId: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorEventId)) {
            _tmpLocalReadAnchorEventId = null
          } else {
            _tmpLocalReadAnchorEventId = _stmt.getLong(_columnIndexOfLocalReadAnchorEventId)
          }
          val _tmpLocalUnreadFloorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalUnreadFloorTime)) {
            _tmpLocalUnreadFloorTime = null
          } else {
            _tmpLocalUnreadFloorTime = _stmt.getLong(_columnIndexOfLocalUnreadFloorTime)
          }
          val _tmpOldestFetchedTime: Long?
          if (_stmt.isNull(_columnIndexOfOldestFetchedTime)) {
            _tmpOldestFetchedTime = null
          } else {
            _tmpOldestFetchedTime = _stmt.getLong(_columnIndexOfOldestFetchedTime)
          }
          val _tmpHistoryComplete: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHistoryComplete).toInt()
          _tmpHistoryComplete = _tmp_5 != 0
          val _tmpDismissed: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDismissed).toInt()
          _tmpDismissed = _tmp_6 != 0
          val _tmpHistoryDiscardedThroughMsgid: String?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughMsgid)) {
            _tmpHistoryDiscardedThroughMsgid = null
          } else {
            _tmpHistoryDiscardedThroughMsgid =
                _stmt.getText(_columnIndexOfHistoryDiscardedThroughMsgid)
          }
          val _tmpHistoryDiscardedThroughTime: Long?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughTime)) {
            _tmpHistoryDiscardedThroughTime = null
          } else {
            _tmpHistoryDiscardedThroughTime = _stmt.getLong(_columnIndexOfHistoryDiscardedThroughTime)
          }
          val _tmpPendingCloseAt: Long?
          if (_stmt.isNull(_columnIndexOfPendingCloseAt)) {
            _tmpPendingCloseAt = null
          } else {
            _tmpPendingCloseAt = _stmt.getLong(_columnIndexOfPendingCloseAt)
          }
          val _tmpRedirectToRoomId: Long?
          if (_stmt.isNull(_columnIndexOfRedirectToRoomId)) {
            _tmpRedirectToRoomId = null
          } else {
            _tmpRedirectToRoomId = _stmt.getLong(_columnIndexOfRedirectToRoomId)
          }
          val _tmpLayoutDensityOverride: LayoutDensity?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLayoutDensityOverride)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLayoutDensityOverride)
          }
          _tmpLayoutDensityOverride = __converters.stringToLayoutDensity(_tmp_7)
          val _tmpPresenceModeOverride: PresenceMode?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfPresenceModeOverride)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfPresenceModeOverride)
          }
          _tmpPresenceModeOverride = __converters.stringToPresenceMode(_tmp_8)
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          val _tmpFolderId: Long?
          if (_stmt.isNull(_columnIndexOfFolderId)) {
            _tmpFolderId = null
          } else {
            _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          }
          val _tmpMonitorActivityTime: Long?
          if (_stmt.isNull(_columnIndexOfMonitorActivityTime)) {
            _tmpMonitorActivityTime = null
          } else {
            _tmpMonitorActivityTime = _stmt.getLong(_columnIndexOfMonitorActivityTime)
          }
          val _tmpAdvertisedLatestTime: Long?
          if (_stmt.isNull(_columnIndexOfAdvertisedLatestTime)) {
            _tmpAdvertisedLatestTime = null
          } else {
            _tmpAdvertisedLatestTime = _stmt.getLong(_columnIndexOfAdvertisedLatestTime)
          }
          val _tmpDickordChannelJson: String?
          if (_stmt.isNull(_columnIndexOfDickordChannelJson)) {
            _tmpDickordChannelJson = null
          } else {
            _tmpDickordChannelJson = _stmt.getText(_columnIndexOfDickordChannelJson)
          }
          _result =
              RoomEntity(_tmpId,_tmpNetworkId,_tmpName,_tmpDisplayName,_tmpType,_tmpTopic,_tmpTopicSetBy,_tmpJoined,_tmpMembershipCycle,_tmpPinned,_tmpMuted,_tmpArchived,_tmpOrdering,_tmpReadMarkerTime,_tmpLocalReadAnchorTime,_tmpLocalReadAnchorEventId,_tmpLocalUnreadFloorTime,_tmpOldestFetchedTime,_tmpHistoryComplete,_tmpDismissed,_tmpHistoryDiscardedThroughMsgid,_tmpHistoryDiscardedThroughTime,_tmpPendingCloseAt,_tmpRedirectToRoomId,_tmpLayoutDensityOverride,_tmpPresenceModeOverride,_tmpAvatarOverrideModel,_tmpFolderId,_tmpMonitorActivityTime,_tmpAdvertisedLatestTime,_tmpDickordChannelJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Ids of CHANNEL buffers on the network that are not pending close, whether joined or not.
   * Redirected rows are included because redirectToRoomId is not tested.
   */
  public override suspend fun channelIds(networkId: Long): List<Long> {
    val _sql: String = "SELECT id FROM buffers WHERE networkId = ? AND type = 'CHANNEL' AND pendingCloseAt IS NULL"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Display names of joined CHANNEL buffers that are not pending close, in id order. Unlike
   * observeJoinedChannelNames, this query does not exclude rows with redirectToRoomId set.
   */
  public override suspend fun joinedChannelNames(networkId: Long): List<String> {
    val _sql: String = """
        |SELECT displayName FROM buffers WHERE networkId = ? AND type = 'CHANNEL' AND joined = 1 AND pendingCloseAt IS NULL ORDER BY id
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // displayName is read as non-null text.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live list of joined channel display names in id order, leaving out pending-close and
   * redirected rows; re-emits after any write to buffers.
   */
  public override fun observeJoinedChannelNames(networkId: Long): Flow<List<String>> {
    val _sql: String = """
        |SELECT displayName FROM buffers WHERE networkId = ? AND type = 'CHANNEL' AND joined = 1
        |           AND pendingCloseAt IS NULL AND redirectToRoomId IS NULL ORDER BY id
        """.trimMargin()
    return createFlow(__db, false, arrayOf("buffers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the joined, non-closing, non-redirected channels of one network: pinned first, then by
   * display name under NOCASE (which folds ASCII letters only), then by id to break ties.
   */
  public override fun observeJoinedChannels(networkId: Long): Flow<List<JoinedChannelRow>> {
    val _sql: String = """
        |SELECT id AS bufferId, networkId, displayName, avatarOverrideModel
        |           FROM buffers WHERE networkId = ? AND type = 'CHANNEL' AND joined = 1
        |             AND pendingCloseAt IS NULL AND redirectToRoomId IS NULL
        |           ORDER BY pinned DESC, displayName COLLATE NOCASE, id
        """.trimMargin()
    return createFlow(__db, false, arrayOf("buffers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        // Fixed positions match the SELECT order: id AS bufferId, networkId, displayName,
        // avatarOverrideModel.
        val _columnIndexOfBufferId: Int = 0
        val _columnIndexOfNetworkId: Int = 1
        val _columnIndexOfDisplayName: Int = 2
        val _columnIndexOfAvatarOverrideModel: Int = 3
        val _result: MutableList<JoinedChannelRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: JoinedChannelRow
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          _item =
              JoinedChannelRow(_tmpBufferId,_tmpNetworkId,_tmpDisplayName,_tmpAvatarOverrideModel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists the buffers of the network that can be targeted, in id order. This means every
   * non-SERVER buffer, plus a SERVER buffer named bouncerserv in any letter case when the
   * network's role is BOUNCER_ROOT. Pending-close and redirected rows are left out, while
   * dismissed and archived rows are not filtered.
   */
  public override suspend fun openTargets(networkId: Long): List<BufferTargetRow> {
    // The EXISTS is correlated on buffers.networkId, so the bouncerserv row passes only if the
    // networks row with that id has role BOUNCER_ROOT; for any other role the row is dropped.
    val _sql: String = """
        |SELECT id,
        |                  CASE WHEN type = 'SERVER' AND lower(name) != 'bouncerserv' THEN name ELSE displayName END AS name,
        |                  pinned
        |           FROM buffers WHERE networkId = ?
        |             AND (type != 'SERVER' OR (lower(name) = 'bouncerserv' AND EXISTS (
        |                   SELECT 1 FROM networks n WHERE n.id = buffers.networkId AND n.role = 'BOUNCER_ROOT')))
        |             AND pendingCloseAt IS NULL AND redirectToRoomId IS NULL ORDER BY id
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        val _columnIndexOfId: Int = 0
        val _columnIndexOfName: Int = 1
        val _columnIndexOfPinned: Int = 2
        val _result: MutableList<BufferTargetRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: BufferTargetRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPinned: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPinned).toInt()
          // pinned is read as 1/0 and mapped to a boolean.
          _tmpPinned = _tmp != 0
          _item = BufferTargetRow(_tmpId,_tmpName,_tmpPinned)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the CHANNEL and QUERY buffers of one network that are not dismissed, pending close or
   * redirected: muted first, then by display name under NOCASE. Rows with the same muted flag and
   * name have no further ordering.
   */
  public override fun observeNetworkBufferTools(networkId: Long): Flow<List<NetworkBufferToolRow>> {
    val _sql: String = """
        |SELECT id AS bufferId, displayName AS displayName, type AS type, muted AS muted
        |           FROM buffers WHERE networkId = ? AND type IN ('CHANNEL', 'QUERY')
        |             AND dismissed = 0 AND pendingCloseAt IS NULL AND redirectToRoomId IS NULL
        |           ORDER BY muted DESC, displayName COLLATE NOCASE
        """.trimMargin()
    return createFlow(__db, false, arrayOf("buffers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        val _columnIndexOfBufferId: Int = 0
        val _columnIndexOfDisplayName: Int = 1
        val _columnIndexOfType: Int = 2
        val _columnIndexOfMuted: Int = 3
        val _result: MutableList<NetworkBufferToolRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: NetworkBufferToolRow
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          // The stored type text goes through the shared converter.
          _tmpType = __converters.stringToBufferType(_tmp)
          val _tmpMuted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfMuted).toInt()
          _tmpMuted = _tmp_1 != 0
          _item = NetworkBufferToolRow(_tmpBufferId,_tmpDisplayName,_tmpType,_tmpMuted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the id of a buffer on the network whose name or displayName equals target, ignoring
   * ASCII case and skipping rows pending close. Redirected and dismissed rows can match. With
   * several matches, LIMIT 1 without ORDER BY returns whichever row SQLite finds first.
   */
  public override suspend fun idForTarget(networkId: Long, target: String): Long? {
    val _sql: String = """
        |SELECT id FROM buffers WHERE networkId = ? AND pendingCloseAt IS NULL
        |           AND (name = ? COLLATE NOCASE OR displayName = ? COLLATE NOCASE) LIMIT 1
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        _argIndex = 2
        // target is bound twice, once for the name test and once for the displayName test.
        _stmt.bindText(_argIndex, target)
        _argIndex = 3
        _stmt.bindText(_argIndex, target)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every CHANNEL buffer marked pending close across all networks as full RoomEntity rows,
   * oldest pendingCloseAt first and by id among equal times.
   */
  public override suspend fun pendingChannelCloses(): List<RoomEntity> {
    val _sql: String =
        "SELECT * FROM buffers WHERE pendingCloseAt IS NOT NULL AND type = 'CHANNEL' ORDER BY pendingCloseAt, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfTopicSetBy: Int = getColumnIndexOrThrow(_stmt, "topicSetBy")
        val _columnIndexOfJoined: Int = getColumnIndexOrThrow(_stmt, "joined")
        val _columnIndexOfMembershipCycle: Int = getColumnIndexOrThrow(_stmt, "membershipCycle")
        val _columnIndexOfPinned: Int = getColumnIndexOrThrow(_stmt, "pinned")
        val _columnIndexOfMuted: Int = getColumnIndexOrThrow(_stmt, "muted")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfReadMarkerTime: Int = getColumnIndexOrThrow(_stmt, "readMarkerTime")
        val _columnIndexOfLocalReadAnchorTime: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorTime")
        val _columnIndexOfLocalReadAnchorEventId: Int = getColumnIndexOrThrow(_stmt,
            "localReadAnchorEventId")
        val _columnIndexOfLocalUnreadFloorTime: Int = getColumnIndexOrThrow(_stmt,
            "localUnreadFloorTime")
        val _columnIndexOfOldestFetchedTime: Int = getColumnIndexOrThrow(_stmt, "oldestFetchedTime")
        val _columnIndexOfHistoryComplete: Int = getColumnIndexOrThrow(_stmt, "historyComplete")
        val _columnIndexOfDismissed: Int = getColumnIndexOrThrow(_stmt, "dismissed")
        val _columnIndexOfHistoryDiscardedThroughMsgid: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughMsgid")
        val _columnIndexOfHistoryDiscardedThroughTime: Int = getColumnIndexOrThrow(_stmt,
            "historyDiscardedThroughTime")
        val _columnIndexOfPendingCloseAt: Int = getColumnIndexOrThrow(_stmt, "pendingCloseAt")
        val _columnIndexOfRedirectToRoomId: Int = getColumnIndexOrThrow(_stmt, "redirectToRoomId")
        val _columnIndexOfLayoutDensityOverride: Int = getColumnIndexOrThrow(_stmt,
            "layoutDensityOverride")
        val _columnIndexOfPresenceModeOverride: Int = getColumnIndexOrThrow(_stmt,
            "presenceModeOverride")
        val _columnIndexOfAvatarOverrideModel: Int = getColumnIndexOrThrow(_stmt,
            "avatarOverrideModel")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
        val _columnIndexOfMonitorActivityTime: Int = getColumnIndexOrThrow(_stmt,
            "monitorActivityTime")
        val _columnIndexOfAdvertisedLatestTime: Int = getColumnIndexOrThrow(_stmt,
            "advertisedLatestTime")
        val _columnIndexOfDickordChannelJson: Int = getColumnIndexOrThrow(_stmt,
            "dickordChannelJson")
        // One RoomEntity per row; the list is empty when nothing is pending.
        val _result: MutableList<RoomEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.stringToBufferType(_tmp)
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpTopicSetBy: String?
          if (_stmt.isNull(_columnIndexOfTopicSetBy)) {
            _tmpTopicSetBy = null
          } else {
            _tmpTopicSetBy = _stmt.getText(_columnIndexOfTopicSetBy)
          }
          val _tmpJoined: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfJoined).toInt()
          _tmpJoined = _tmp_1 != 0
          val _tmpMembershipCycle: Long
          _tmpMembershipCycle = _stmt.getLong(_columnIndexOfMembershipCycle)
          val _tmpPinned: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfPinned).toInt()
          _tmpPinned = _tmp_2 != 0
          val _tmpMuted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMuted).toInt()
          _tmpMuted = _tmp_3 != 0
          val _tmpArchived: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp_4 != 0
          val _tmpOrdering: Int
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpReadMarkerTime: Long?
          if (_stmt.isNull(_columnIndexOfReadMarkerTime)) {
            _tmpReadMarkerTime = null
          } else {
            _tmpReadMarkerTime = _stmt.getLong(_columnIndexOfReadMarkerTime)
          }
          val _tmpLocalReadAnchorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorTime)) {
            _tmpLocalReadAnchorTime = null
          } else {
            _tmpLocalReadAnchorTime = _stmt.getLong(_columnIndexOfLocalReadAnchorTime)
          }
          val _tmpLocalReadAnchorEventId: Long?
          if (_stmt.isNull(_columnIndexOfLocalReadAnchorEventId)) {
            _tmpLocalReadAnchorEventId = null
          } else {
            _tmpLocalReadAnchorEventId = _stmt.getLong(_columnIndexOfLocalReadAnchorEventId)
          }
          val _tmpLocalUnreadFloorTime: Long?
          if (_stmt.isNull(_columnIndexOfLocalUnreadFloorTime)) {
            _tmpLocalUnreadFloorTime = null
          } else {
            _tmpLocalUnreadFloorTime = _stmt.getLong(_columnIndexOfLocalUnreadFloorTime)
          }
          val _tmpOldestFetchedTime: Long?
          if (_stmt.isNull(_columnIndexOfOldestFetchedTime)) {
            _tmpOldestFetchedTime = null
          } else {
            _tmpOldestFetchedTime = _stmt.getLong(_columnIndexOfOldestFetchedTime)
          }
          val _tmpHistoryComplete: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfHistoryComplete).toInt()
          _tmpHistoryComplete = _tmp_5 != 0
          val _tmpDismissed: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDismissed).toInt()
          _tmpDismissed = _tmp_6 != 0
          val _tmpHistoryDiscardedThroughMsgid: String?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughMsgid)) {
            _tmpHistoryDiscardedThroughMsgid = null
          } else {
            _tmpHistoryDiscardedThroughMsgid =
                _stmt.getText(_columnIndexOfHistoryDiscardedThroughMsgid)
          }
          val _tmpHistoryDiscardedThroughTime: Long?
          if (_stmt.isNull(_columnIndexOfHistoryDiscardedThroughTime)) {
            _tmpHistoryDiscardedThroughTime = null
          } else {
            _tmpHistoryDiscardedThroughTime = _stmt.getLong(_columnIndexOfHistoryDiscardedThroughTime)
          }
          val _tmpPendingCloseAt: Long?
          if (_stmt.isNull(_columnIndexOfPendingCloseAt)) {
            _tmpPendingCloseAt = null
          } else {
            _tmpPendingCloseAt = _stmt.getLong(_columnIndexOfPendingCloseAt)
          }
          val _tmpRedirectToRoomId: Long?
          if (_stmt.isNull(_columnIndexOfRedirectToRoomId)) {
            _tmpRedirectToRoomId = null
          } else {
            _tmpRedirectToRoomId = _stmt.getLong(_columnIndexOfRedirectToRoomId)
          }
          val _tmpLayoutDensityOverride: LayoutDensity?
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfLayoutDensityOverride)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLayoutDensityOverride)
          }
          _tmpLayoutDensityOverride = __converters.stringToLayoutDensity(_tmp_7)
          val _tmpPresenceModeOverride: PresenceMode?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfPresenceModeOverride)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfPresenceModeOverride)
          }
          _tmpPresenceModeOverride = __converters.stringToPresenceMode(_tmp_8)
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          val _tmpFolderId: Long?
          if (_stmt.isNull(_columnIndexOfFolderId)) {
            _tmpFolderId = null
          } else {
            _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          }
          val _tmpMonitorActivityTime: Long?
          if (_stmt.isNull(_columnIndexOfMonitorActivityTime)) {
            _tmpMonitorActivityTime = null
          } else {
            _tmpMonitorActivityTime = _stmt.getLong(_columnIndexOfMonitorActivityTime)
          }
          val _tmpAdvertisedLatestTime: Long?
          if (_stmt.isNull(_columnIndexOfAdvertisedLatestTime)) {
            _tmpAdvertisedLatestTime = null
          } else {
            _tmpAdvertisedLatestTime = _stmt.getLong(_columnIndexOfAdvertisedLatestTime)
          }
          val _tmpDickordChannelJson: String?
          if (_stmt.isNull(_columnIndexOfDickordChannelJson)) {
            _tmpDickordChannelJson = null
          } else {
            _tmpDickordChannelJson = _stmt.getText(_columnIndexOfDickordChannelJson)
          }
          _item =
              RoomEntity(_tmpId,_tmpNetworkId,_tmpName,_tmpDisplayName,_tmpType,_tmpTopic,_tmpTopicSetBy,_tmpJoined,_tmpMembershipCycle,_tmpPinned,_tmpMuted,_tmpArchived,_tmpOrdering,_tmpReadMarkerTime,_tmpLocalReadAnchorTime,_tmpLocalReadAnchorEventId,_tmpLocalUnreadFloorTime,_tmpOldestFetchedTime,_tmpHistoryComplete,_tmpDismissed,_tmpHistoryDiscardedThroughMsgid,_tmpHistoryDiscardedThroughTime,_tmpPendingCloseAt,_tmpRedirectToRoomId,_tmpLayoutDensityOverride,_tmpPresenceModeOverride,_tmpAvatarOverrideModel,_tmpFolderId,_tmpMonitorActivityTime,_tmpAdvertisedLatestTime,_tmpDickordChannelJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For each non-SERVER buffer on the network that is not pending close or redirected, in id
   * order, returns its target name, a read timestamp and the message id behind it. The candidate
   * message is the latest PRIVMSG, NOTICE or ACTION with an authoritative server time that sits at
   * or before the local read anchor by (serverTime, timelineOrder, id). The anchor message itself
   * qualifies because the id test is <=, and buffers without a local anchor get no candidate.
   */
  public override suspend fun storedReadMarkers(networkId: Long): List<BufferReadMarkerRow> {
    // timestamp is the later of readMarkerTime and the candidate's serverTime. The CASE handles
    // the null sides first because two-argument MAX returns NULL when either argument is NULL.
    // With readMarkerTime 500 and a candidate at 800 the timestamp is 800; with readMarkerTime 900
    // it is 900, while eventId still names the candidate. As in observeChatList, the anchor's
    // order falls back to its event id when the anchor message is gone.
    val _sql: String = """
        |SELECT b.id AS bufferId,
        |                   CASE WHEN b.type = 'SERVER' THEN b.name ELSE b.displayName END AS target,
        |                  CASE
        |                    WHEN b.readMarkerTime IS NULL THEN candidate.serverTime
        |                    WHEN candidate.serverTime IS NULL THEN b.readMarkerTime
        |                    ELSE MAX(b.readMarkerTime, candidate.serverTime)
        |                  END AS timestamp,
        |                  candidate.id AS eventId
        |           FROM buffers b
        |           LEFT JOIN messages candidate ON candidate.id = (
        |               SELECT m.id FROM messages m
        |               WHERE m.bufferId = b.id AND m.serverTimeAuthoritative = 1
        |                 AND m.kind IN ('PRIVMSG', 'NOTICE', 'ACTION')
        |                 AND b.localReadAnchorTime IS NOT NULL AND (
        |                     m.serverTime < b.localReadAnchorTime OR
        |                     (m.serverTime = b.localReadAnchorTime AND
        |                      (m.timelineOrder < COALESCE((SELECT timelineOrder FROM messages
        |                           WHERE id = b.localReadAnchorEventId), COALESCE(b.localReadAnchorEventId, 0))
        |                       OR (m.timelineOrder = COALESCE((SELECT timelineOrder FROM messages
        |                           WHERE id = b.localReadAnchorEventId), COALESCE(b.localReadAnchorEventId, 0))
        |                           AND m.id <= COALESCE(b.localReadAnchorEventId, 0))))
        |                 )
        |               ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC LIMIT 1
        |           )
        |           WHERE b.networkId = ? AND b.type != 'SERVER'
        |             AND b.pendingCloseAt IS NULL AND b.redirectToRoomId IS NULL ORDER BY b.id
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        val _columnIndexOfBufferId: Int = 0
        val _columnIndexOfTarget: Int = 1
        val _columnIndexOfTimestamp: Int = 2
        val _columnIndexOfEventId: Int = 3
        val _result: MutableList<BufferReadMarkerRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: BufferReadMarkerRow
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpTarget: String
          _tmpTarget = _stmt.getText(_columnIndexOfTarget)
          // Null when the buffer has neither a readMarkerTime nor a candidate message.
          val _tmpTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmpTimestamp = null
          } else {
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpEventId: Long?
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null
          } else {
            _tmpEventId = _stmt.getLong(_columnIndexOfEventId)
          }
          _item = BufferReadMarkerRow(_tmpBufferId,_tmpTarget,_tmpTimestamp,_tmpEventId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun localAvatarModels(): List<String> {
    val _sql: String = "SELECT avatarOverrideModel FROM buffers WHERE avatarOverrideModel LIKE 'file://%'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * True when msgid was recorded as discarded for room id. EXISTS yields exactly one row holding 0
   * or 1, so the false branch for a missing row only covers a step that returns nothing.
   */
  public override suspend fun isDiscardedMessageId(id: Long, msgid: String): Boolean {
    val _sql: String = """
        |SELECT EXISTS(
        |               SELECT 1 FROM discarded_message_ids WHERE roomId = ? AND msgid = ?
        |           )
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, msgid)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Latest serverTime among the buffer's incoming PRIVMSG, NOTICE and ACTION messages, with the
   * user's own messages excluded. MAX over no rows still returns one row holding NULL, so the
   * result is null for a buffer with no such messages.
   */
  public override suspend fun latestIncomingChatTime(id: Long): Long? {
    val _sql: String = """
        |SELECT MAX(serverTime) FROM messages WHERE bufferId = ?
        |           AND isSelf = 0 AND kind IN ('PRIVMSG', 'NOTICE', 'ACTION')
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the stored history cursor for the buffer, or null when none has been written with
   * upsertHistoryCursor.
   */
  public override suspend fun historyCursorForBuffer(id: Long): HistoryCursorEntity? {
    val _sql: String = "SELECT * FROM history_cursors WHERE roomId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfNewestMsgid: Int = getColumnIndexOrThrow(_stmt, "newestMsgid")
        val _columnIndexOfNewestServerTime: Int = getColumnIndexOrThrow(_stmt, "newestServerTime")
        val _columnIndexOfOldestMsgid: Int = getColumnIndexOrThrow(_stmt, "oldestMsgid")
        val _columnIndexOfOldestServerTime: Int = getColumnIndexOrThrow(_stmt, "oldestServerTime")
        val _columnIndexOfHistoryComplete: Int = getColumnIndexOrThrow(_stmt, "historyComplete")
        val _result: HistoryCursorEntity?
        if (_stmt.step()) {
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpNewestMsgid: String?
          if (_stmt.isNull(_columnIndexOfNewestMsgid)) {
            _tmpNewestMsgid = null
          } else {
            _tmpNewestMsgid = _stmt.getText(_columnIndexOfNewestMsgid)
          }
          val _tmpNewestServerTime: Long?
          if (_stmt.isNull(_columnIndexOfNewestServerTime)) {
            _tmpNewestServerTime = null
          } else {
            _tmpNewestServerTime = _stmt.getLong(_columnIndexOfNewestServerTime)
          }
          val _tmpOldestMsgid: String?
          if (_stmt.isNull(_columnIndexOfOldestMsgid)) {
            _tmpOldestMsgid = null
          } else {
            _tmpOldestMsgid = _stmt.getText(_columnIndexOfOldestMsgid)
          }
          val _tmpOldestServerTime: Long?
          if (_stmt.isNull(_columnIndexOfOldestServerTime)) {
            _tmpOldestServerTime = null
          } else {
            _tmpOldestServerTime = _stmt.getLong(_columnIndexOfOldestServerTime)
          }
          val _tmpHistoryComplete: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHistoryComplete).toInt()
          _tmpHistoryComplete = _tmp != 0
          _result =
              HistoryCursorEntity(_tmpRoomId,_tmpNewestMsgid,_tmpNewestServerTime,_tmpOldestMsgid,_tmpOldestServerTime,_tmpHistoryComplete)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the newest message, ordered by (serverTime, timelineOrder, id), that has a msgid or an
   * authoritative server time. Its own serverTime is used when authoritative; otherwise the latest
   * authoritative serverTime in the buffer is used. If the newest row has msgid x and a
   * non-authoritative time of 2000 while the latest authoritative time is 1500, the result is (x,
   * 1500). The result is null when no message qualifies, and serverTime is null when none is
   * authoritative.
   */
  public override suspend fun latestBoundaryForBuffer(id: Long): MessageBoundaryRow? {
    val _sql: String = """
        |SELECT m.msgid,
        |                  CASE WHEN m.serverTimeAuthoritative = 1 THEN m.serverTime ELSE (
        |                      SELECT MAX(a.serverTime) FROM messages a
        |                      WHERE a.bufferId = ? AND a.serverTimeAuthoritative = 1
        |                  ) END AS serverTime
        |           FROM messages m
        |           WHERE m.bufferId = ?
        |             AND (m.msgid IS NOT NULL OR m.serverTimeAuthoritative = 1)
        |           ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC LIMIT 1
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Both placeholders receive the same buffer id: the first for the subquery and the second
        // for the outer WHERE.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfMsgid: Int = 0
        val _columnIndexOfServerTime: Int = 1
        val _result: MessageBoundaryRow?
        if (_stmt.step()) {
          val _tmpMsgid: String?
          if (_stmt.isNull(_columnIndexOfMsgid)) {
            _tmpMsgid = null
          } else {
            _tmpMsgid = _stmt.getText(_columnIndexOfMsgid)
          }
          val _tmpServerTime: Long?
          if (_stmt.isNull(_columnIndexOfServerTime)) {
            _tmpServerTime = null
          } else {
            _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          }
          _result = MessageBoundaryRow(_tmpMsgid,_tmpServerTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets monitorActivityTime of a QUERY buffer to the serverTime of its newest message that is not
   * JOIN, PART, QUIT, AWAY, BACK, NETSPLIT or NETJOIN, or to NULL when it has none. Returns 0 when
   * the id is missing or is not a QUERY, and 1 otherwise, even if the value did not change.
   */
  public override suspend fun refreshMonitorActivity(bufferId: Long): Int {
    val _sql: String = """
        |UPDATE buffers SET monitorActivityTime = (
        |               SELECT m.serverTime FROM messages m
        |               WHERE m.bufferId = buffers.id
        |                 AND m.kind NOT IN ('JOIN', 'PART', 'QUIT', 'AWAY', 'BACK', 'NETSPLIT', 'NETJOIN')
        |               ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC LIMIT 1
        |           ) WHERE id = ? AND type = 'QUERY'
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _stmt.step()
        // The block's result is the number of rows the connection reports as changed by the
        // statement just stepped.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks a CHANNEL for closing at timestamp and drops it from its folder in the same UPDATE. It
   * applies only when the row is not already pending: a first call returns 1, and a second returns
   * 0 and keeps the first timestamp. Once pendingCloseAt is set, the row disappears from the list
   * and lookup queries above that filter on it.
   */
  public override suspend fun markPendingClose(id: Long, timestamp: Long): Int {
    val _sql: String =
        "UPDATE buffers SET pendingCloseAt = ?, folderId = NULL WHERE id = ? AND type = 'CHANNEL' AND pendingCloseAt IS NULL"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is the timestamp and placeholder 2 is the id, following their order in the
        // SQL.
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes pinned for exactly this id, without following redirects or checking the type; nothing
   * is reported when no row matches.
   */
  public override suspend fun setPinned(id: Long, pinned: Boolean) {
    val _sql: String = "UPDATE buffers SET pinned = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (pinned) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A single UPDATE of the muted flag for exactly this id, with no redirect resolution and no
   * result. setMuted, by contrast, runs BufferDao's own logic and returns a
   * MuteBacklogSuppression.
   */
  public override suspend fun writeMuted(id: Long, muted: Boolean) {
    val _sql: String = "UPDATE buffers SET muted = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (muted) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets archived on the canonical row of requestedId, but only for CHANNEL or QUERY buffers, and
   * returns 1 when that row was updated. The subquery resolves the redirect. If requestedId has no
   * row, the subquery yields NULL, id = NULL matches nothing and the result is 0.
   */
  public override suspend fun setArchived(requestedId: Long, archived: Boolean): Int {
    val _sql: String = """
        |UPDATE buffers SET archived = ?
        |           WHERE id = (SELECT COALESCE(redirectToRoomId, id) FROM buffers WHERE id = ?)
        |             AND type IN ('CHANNEL', 'QUERY')
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (archived) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, requestedId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears archived on exactly this id when the buffer is not muted. The UPDATE matches whatever
   * the current archived value is, so an already unarchived, unmuted buffer still returns 1, while
   * a muted or missing one returns 0.
   */
  public override suspend fun unarchiveIfUnmuted(id: Long): Int {
    val _sql: String = "UPDATE buffers SET archived = 0 WHERE id = ? AND muted = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears archived only when the given event is the newest chat message of the buffer and arrived
   * after the read position. The buffer must be archived and unmuted, and serverTime must exceed
   * the read position, computed as in observeChatList. No other PRIVMSG, NOTICE or ACTION of the
   * buffer may sort after the event by (serverTime, timelineOrder, id). Returns 1 when the buffer
   * is unarchived and 0 otherwise.
   */
  public override suspend fun unarchiveIfUnmutedForNewPeerActivity(
    id: Long,
    eventId: Long,
    serverTime: Long,
    timelineOrder: Long,
  ): Int {
    // The NOT EXISTS does not test isSelf, so a later message of the user's own also blocks
    // unarchiving. With the event at (100, order 3, id 50), another message at (100, 3, 51) blocks
    // it, while one at (100, 2, 60) does not.
    val _sql: String = """
        |UPDATE buffers SET archived = 0
        |           WHERE id = ? AND archived = 1 AND muted = 0
        |             AND ? > MAX(COALESCE(localReadAnchorTime, 0), COALESCE(localUnreadFloorTime, 0))
        |             AND NOT EXISTS(
        |                 SELECT 1 FROM messages m
        |                 WHERE m.bufferId = ? AND m.id != ?
        |                   AND m.kind IN ('PRIVMSG', 'NOTICE', 'ACTION')
        |                   AND (m.serverTime > ?
        |                        OR (m.serverTime = ? AND m.timelineOrder > ?)
        |                        OR (m.serverTime = ? AND m.timelineOrder = ?
        |                            AND m.id > ?)))
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Ten placeholders in SQL order: 1 is id and 2 is serverTime for the read-position test, 3
        // is id and 4 is eventId for the subquery, and 5 to 10 are serverTime, serverTime,
        // timelineOrder, serverTime, timelineOrder and eventId for the three ordering branches.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _argIndex = 4
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 6
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 7
        _stmt.bindLong(_argIndex, timelineOrder)
        _argIndex = 8
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 9
        _stmt.bindLong(_argIndex, timelineOrder)
        _argIndex = 10
        _stmt.bindLong(_argIndex, eventId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores a layout density override on the canonical row of requestedId, with no type
   * restriction, and returns 1 or 0. The converter's output decides the stored value, so if it
   * maps layout to null the override is cleared.
   */
  public override suspend fun setLayoutDensityOverride(requestedId: Long, layout: LayoutDensity):
      Int {
    val _sql: String = """
        |UPDATE buffers SET layoutDensityOverride = ?
        |           WHERE id = (
        |               SELECT COALESCE(redirectToRoomId, id)
        |               FROM buffers
        |               WHERE id = ?
        |           )
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // layout is non-null here, but the converter returns String?, so the null branch is still
        // needed.
        val _tmp: String? = __converters.layoutDensityToString(layout)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, requestedId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like the layout override but for presence mode, and mode may be null. Whatever the
   * converter returns is stored, and a null result clears the column. Acts on the canonical row
   * and returns 1 or 0.
   */
  public override suspend fun setPresenceModeOverride(requestedId: Long, mode: PresenceMode?):
      Int {
    val _sql: String = """
        |UPDATE buffers SET presenceModeOverride = ?
        |           WHERE id = (
        |               SELECT COALESCE(redirectToRoomId, id)
        |               FROM buffers
        |               WHERE id = ?
        |           )
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String? = __converters.presenceModeToString(mode)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, requestedId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setAvatarOverride(requestedId: Long, model: String?): Int {
    val _sql: String = """
        |UPDATE buffers SET avatarOverrideModel = ?
        |           WHERE id = (
        |               SELECT COALESCE(redirectToRoomId, id) FROM buffers WHERE id = ?
        |           ) AND type IN ('CHANNEL', 'QUERY')
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (model == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, model)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, requestedId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores or clears dickordChannelJson on exactly this id, for CHANNEL rows only and without
   * redirect resolution. Returns 1 or 0.
   */
  public override suspend fun setDickordChannelJson(id: Long, json: String?): Int {
    val _sql: String =
        "UPDATE buffers SET dickordChannelJson = ? WHERE id = ? AND type = 'CHANNEL'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (json == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, json)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Brings back a QUERY buffer. If it was dismissed, its local read anchor time, anchor event and
   * unread floor are cleared; if not, they are kept. Returns 1 for any existing QUERY row, even
   * one that was not dismissed, and 0 otherwise.
   */
  public override suspend fun reviveQuery(id: Long): Int {
    // SQLite evaluates every SET expression against the row as it was before the UPDATE. The three
    // CASE tests therefore still see dismissed = 1, even though the same statement sets dismissed
    // to 0. Splitting this into separate UPDATEs with dismissed = 0 first would leave the read
    // position in place.
    val _sql: String = """
        |UPDATE buffers SET
        |               localReadAnchorTime = CASE WHEN dismissed = 1 THEN NULL ELSE localReadAnchorTime END,
        |               localReadAnchorEventId = CASE WHEN dismissed = 1 THEN NULL ELSE localReadAnchorEventId END,
        |               localUnreadFloorTime = CASE WHEN dismissed = 1 THEN NULL ELSE localUnreadFloorTime END,
        |               dismissed = 0
        |           WHERE id = ? AND type = 'QUERY'
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Copies the msgid of every message in the buffer that has one into discarded_message_ids under
   * the same room id. OR IGNORE skips any row that would break a table constraint instead of
   * failing the whole copy.
   */
  public override suspend fun rememberDiscardedMessageIds(id: Long) {
    val _sql: String = """
        |INSERT OR IGNORE INTO discarded_message_ids(roomId, msgid)
        |           SELECT ?, msgid FROM messages WHERE bufferId = ? AND msgid IS NOT NULL
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Both placeholders take the same id: the value inserted as roomId and the bufferId being
        // read.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Copies every discarded msgid recorded for fromId so that it is also recorded for toId; fromId
   * keeps its own entries.
   */
  public override suspend fun copyDiscardedMessageIds(fromId: Long, toId: Long) {
    val _sql: String = """
        |INSERT OR IGNORE INTO discarded_message_ids(roomId, msgid)
        |           SELECT ?, msgid FROM discarded_message_ids WHERE roomId = ?
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // toId comes first because the first placeholder is the roomId being written; fromId fills
        // the WHERE.
        _stmt.bindLong(_argIndex, toId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, fromId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every discarded msgid record for the room.
   */
  public override suspend fun deleteDiscardedMessageIds(id: Long) {
    val _sql: String = "DELETE FROM discarded_message_ids WHERE roomId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves localUnreadFloorTime forward only: it is written when unset or when smaller than
   * timestamp. With a floor of 500, timestamp 400 leaves 500 and timestamp 600 stores 600; an
   * equal value writes nothing.
   */
  public override suspend fun advanceLocalUnreadFloor(id: Long, timestamp: Long) {
    val _sql: String = """
        |UPDATE buffers SET localUnreadFloorTime = ?
        |           WHERE id = ? AND (
        |               localUnreadFloorTime IS NULL OR localUnreadFloorTime < ?
        |           )
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // timestamp is bound twice, as the new value and as the comparison bound.
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _argIndex = 3
        _stmt.bindLong(_argIndex, timestamp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the unread floor only on a buffer that has no floor and no local read anchor at all, so
   * it never overrides a position already recorded. Once the first call has set the floor, later
   * calls do nothing.
   */
  public override suspend fun seedHistoryUnreadFloor(id: Long, floorTime: Long) {
    val _sql: String = """
        |UPDATE buffers SET localUnreadFloorTime = ?
        |           WHERE id = ? AND localUnreadFloorTime IS NULL
        |             AND localReadAnchorTime IS NULL AND localReadAnchorEventId IS NULL
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, floorTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the floor unconditionally, so unlike advanceLocalUnreadFloor it can move the floor
   * back, or clear it when timestamp is null.
   */
  public override suspend fun restoreLocalUnreadFloor(id: Long, timestamp: Long?) {
    val _sql: String = "UPDATE buffers SET localUnreadFloorTime = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (timestamp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, timestamp)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores the topic and who set it for exactly this id, for any buffer type; a null setBy clears
   * topicSetBy.
   */
  public override suspend fun setTopic(
    id: Long,
    topic: String,
    setBy: String?,
  ) {
    val _sql: String = "UPDATE buffers SET topic = ?, topicSetBy = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, topic)
        _argIndex = 2
        if (setBy == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, setBy)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores the joined flag as 1/0 for this id; joined = 1 is what the joined-channel queries above
   * select on.
   */
  public override suspend fun setJoined(id: Long, joined: Boolean) {
    val _sql: String = "UPDATE buffers SET joined = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (joined) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes both the stored name and the displayName of a CHANNEL row, returning 0 for a missing
   * id or a non-channel and 1 otherwise. byName looks rows up by the stored name, so later lookups
   * must use normalizedName.
   */
  public override suspend fun renameChannel(
    id: Long,
    normalizedName: String,
    displayName: String,
  ): Int {
    val _sql: String = """
        |UPDATE buffers SET name = ?, displayName = ?
        |           WHERE id = ? AND type = 'CHANNEL'
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, normalizedName)
        _argIndex = 2
        _stmt.bindText(_argIndex, displayName)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only the stored name, for any buffer type, and leaves displayName as it is; returns 1
   * or 0.
   */
  public override suspend fun renameRoomKey(id: Long, normalizedName: String): Int {
    val _sql: String = "UPDATE buffers SET name = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, normalizedName)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Increments membershipCycle by one inside a single UPDATE, so no separate read is involved; a
   * missing id changes nothing.
   */
  public override suspend fun advanceMembershipCycle(id: Long) {
    val _sql: String = "UPDATE buffers SET membershipCycle = membershipCycle + 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets historyComplete to 1. In this class, only a whole-row update or insert can set it back to
   * 0.
   */
  public override suspend fun markHistoryComplete(id: Long) {
    val _sql: String = "UPDATE buffers SET historyComplete = 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites oldestFetchedTime unconditionally, and null clears it. observeChatList compares
   * this value with the read position while historyComplete is 0.
   */
  public override suspend fun setOldestFetchedTime(id: Long, oldestFetchedTime: Long?) {
    val _sql: String = "UPDATE buffers SET oldestFetchedTime = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (oldestFetchedTime == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, oldestFetchedTime)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves readMarkerTime forward only: it is written when unset or when smaller than ts. With 900
   * stored, ts 800 changes nothing and ts 950 stores 950.
   */
  public override suspend fun advanceReadMarker(id: Long, ts: Long) {
    val _sql: String = "UPDATE buffers SET readMarkerTime = ? WHERE id = ? AND (readMarkerTime IS NULL OR readMarkerTime < ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ts)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _argIndex = 3
        _stmt.bindLong(_argIndex, ts)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves advertisedLatestTime forward only, in the same way as advanceReadMarker; lowering it is
   * left to clampAdvertisedLatestToVisible.
   */
  public override suspend fun advanceAdvertisedLatest(id: Long, ts: Long) {
    val _sql: String = """
        |UPDATE buffers SET advertisedLatestTime = ?
        |           WHERE id = ? AND (advertisedLatestTime IS NULL OR advertisedLatestTime < ?)
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ts)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _argIndex = 3
        _stmt.bindLong(_argIndex, ts)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lowers advertisedLatestTime to the newest visible message's serverTime when the advertised
   * time is at most provenLatest and, compared after integer division by 1000, is later than that
   * message. With advertised 5_400, provenLatest 6_000 and a newest message at 4_200, 5 > 4 holds
   * and 4_200 is stored. An advertised time above provenLatest is left alone.
   */
  public override suspend fun clampAdvertisedLatestToVisible(id: Long, provenLatest: Long) {
    // A visible message is one whose kind is not JOIN, PART, QUIT, AWAY, BACK, NETSPLIT or
    // NETJOIN, the same rule observeChatList uses for the last message. If the buffer has no such
    // message, the comparison uses 0, so any advertised time of 1000 or more passes; the subquery
    // in SET then yields NULL and advertisedLatestTime is cleared.
    val _sql: String = """
        |UPDATE buffers SET advertisedLatestTime = (
        |               SELECT m.serverTime FROM messages m
        |               WHERE m.bufferId = ?
        |                 AND m.kind NOT IN ('JOIN', 'PART', 'QUIT', 'AWAY', 'BACK', 'NETSPLIT', 'NETJOIN')
        |               ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC
        |               LIMIT 1)
        |           WHERE id = ? AND advertisedLatestTime IS NOT NULL
        |             AND advertisedLatestTime <= ?
        |             AND advertisedLatestTime / 1000 > COALESCE((
        |               SELECT m.serverTime FROM messages m
        |               WHERE m.bufferId = ?
        |                 AND m.kind NOT IN ('JOIN', 'PART', 'QUIT', 'AWAY', 'BACK', 'NETSPLIT', 'NETJOIN')
        |               ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC
        |               LIMIT 1), 0) / 1000
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Four placeholders: id for the SET subquery, id for the WHERE, provenLatest, and id for
        // the comparison subquery.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _argIndex = 3
        _stmt.bindLong(_argIndex, provenLatest)
        _argIndex = 4
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves the local read anchor forward only. It is written when unset, when its time is earlier
   * than serverTime, or, at equal time, when the current anchor sorts before the new event by
   * (timelineOrder, id). Each side's order is its message's timelineOrder, falling back to the
   * event id when the message is missing.
   */
  public override suspend fun advanceLocalReadAnchor(
    id: Long,
    serverTime: Long,
    eventId: Long,
  ) {
    // With the anchor at (1000, order 5, event 42) and a new event 43 of order 5 at time 1000, 5 =
    // 5 and 42 < 43, so the anchor moves. A new event of order 4 at 1000 leaves the anchor in
    // place, and an earlier serverTime never moves it.
    val _sql: String = """
        |UPDATE buffers SET localReadAnchorTime = ?, localReadAnchorEventId = ?
        |           WHERE id = ? AND (
        |               localReadAnchorTime IS NULL OR localReadAnchorTime < ? OR
        |               (localReadAnchorTime = ? AND (
        |                   COALESCE((SELECT timelineOrder FROM messages WHERE id = localReadAnchorEventId),
        |                       COALESCE(localReadAnchorEventId, 0)) <
        |                       COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)
        |                   OR (
        |                       COALESCE((SELECT timelineOrder FROM messages WHERE id = localReadAnchorEventId),
        |                           COALESCE(localReadAnchorEventId, 0)) =
        |                           COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)
        |                       AND COALESCE(localReadAnchorEventId, 0) < ?
        |                   )
        |               ))
        |           )
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Ten placeholders in SQL order: serverTime and eventId as the new values, then id, then
        // serverTime twice for the time tests. eventId then fills the last five: lookup and
        // fallback for the order comparison, lookup and fallback for the equality test, and the
        // final id comparison.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _argIndex = 4
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 5
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 6
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 7
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 8
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 9
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 10
        _stmt.bindLong(_argIndex, eventId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets localReadAnchorTime on every buffer whose anchor is eventId, across all buffers and
   * without the forward-only check, so the time can move back.
   */
  public override suspend fun retimeLocalReadAnchor(eventId: Long, serverTime: Long) {
    val _sql: String = """
        |UPDATE buffers SET localReadAnchorTime = ?
        |           WHERE localReadAnchorEventId = ?
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, eventId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Points every buffer anchored at either loserId or winnerId to (serverTime, winnerId), across
   * all buffers and without the forward-only check.
   */
  public override suspend fun repointLocalReadAnchors(
    loserId: Long,
    winnerId: Long,
    serverTime: Long,
  ) {
    val _sql: String = """
        |UPDATE buffers SET localReadAnchorTime = ?, localReadAnchorEventId = ?
        |           WHERE localReadAnchorEventId = ? OR localReadAnchorEventId = ?
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders: serverTime and winnerId as the new anchor, then loserId and winnerId for
        // the match.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, winnerId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, loserId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, winnerId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every members row of the buffer; like each delete below, it is a single statement in
   * its own write transaction.
   */
  public override suspend fun deleteMembersForBuffer(id: Long) {
    val _sql: String = "DELETE FROM members WHERE bufferId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every reactions row with this bufferId.
   */
  public override suspend fun deleteReactionsForBuffer(id: Long) {
    val _sql: String = "DELETE FROM reactions WHERE bufferId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the buffers row itself; this statement does not touch rows in other tables that refer
   * to the buffer.
   */
  public override suspend fun deleteBufferRow(id: Long) {
    val _sql: String = "DELETE FROM buffers WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every buffer row that redirects to id, so the aliases disappear along with their
   * target.
   */
  public override suspend fun deleteRedirectsTo(id: Long) {
    val _sql: String = "DELETE FROM buffers WHERE redirectToRoomId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every message of the buffer. rememberDiscardedMessageIds reads its msgids from these
   * rows, so it has to run before this delete to capture them.
   */
  public override suspend fun deleteMessagesForBuffer(id: Long) {
    val _sql: String = "DELETE FROM messages WHERE bufferId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the composer_drafts rows keyed by this roomId.
   */
  public override suspend fun deleteDraftForBuffer(id: Long) {
    val _sql: String = "DELETE FROM composer_drafts WHERE roomId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every history_gaps row of the buffer, so none of them can set the incomplete flags in
   * observeChatList any more.
   */
  public override suspend fun deleteHistoryGapsForBuffer(bufferId: Long) {
    val _sql: String = "DELETE FROM history_gaps WHERE roomId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No converter has to be supplied when the database is built, because __converters is created by
   * this class itself.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
