/*
 * Maps chat folders, ignored auto-group prefixes and pending folder assignments between Kotlin
 * entities and SQLite rows, and moves buffers into and out of folders. Writes run through
 * performSuspending as writable transactions. One-shot reads use read-only connections without a
 * transaction, while the two observe methods wrap their query in createFlow so it re-runs when its
 * table changes. Entities reach the database through insert and update adapters built once in
 * init, which bind fields in column order; rows come back by looking up column indexes by name and
 * rebuilding each entity field by field. Enum columns hold their names, written through private
 * when-based helpers or the shared Converters instance, and booleans are stored as 1 or 0, while
 * canonicalRoom and assign follow a buffer's redirectToRoomId one step before reaching the target
 * row.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.PresenceMode
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements ChatFolderDao over the RoomDatabase passed in. It keeps no state beyond the adapters
 * and converters set up in init. Each method gets a connection from the database for its own
 * duration, and nothing carries over from one call to the next.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ChatFolderDao_Impl(
  __db: RoomDatabase,
) : ChatFolderDao {
  /**
   * Database that every method reaches through performSuspending or createFlow. It is also the
   * database that createFlow watches for table invalidation.
   */
  private val __db: RoomDatabase

  /**
   * One Converters instance shared by the pending adapter and the read methods, so BufferType,
   * LayoutDensity and PresenceMode values round-trip through the same mapping on write and read.
   */
  private val __converters: Converters

  /**
   * Inserts folders with ABORT on conflict. Only insertFolder uses it.
   */
  private val __insertAdapterOfChatFolderEntity: EntityInsertAdapter<ChatFolderEntity>

  /**
   * Insert-or-replace writer for ignored prefixes. Only upsertIgnored uses it.
   */
  private val __insertAdapterOfIgnoredAutoGroupPatternEntity: EntityInsertAdapter<IgnoredAutoGroupPatternEntity>

  /**
   * Insert-or-replace writer for pending assignments, with enum columns converted to text. Only
   * upsertPending uses it.
   */
  private val __insertAdapterOfPendingFolderAssignmentEntity:
      EntityInsertAdapter<PendingFolderAssignmentEntity>

  /**
   * Updates a folder row matched by its id. Only updateFolder uses it.
   */
  private val __updateAdapterOfChatFolderEntity: EntityDeleteOrUpdateAdapter<ChatFolderEntity>
  /**
   * Only stores references and builds adapter objects; no SQL runs until a write method hands an
   * adapter a connection. The adapters read __converters at bind time, and by then it has been
   * assigned.
   */
  init {
    this.__db = __db
    this.__converters = Converters()
    this.__insertAdapterOfChatFolderEntity = object : EntityInsertAdapter<ChatFolderEntity>() {
      // nullif turns a bound id of 0 into NULL, so the database chooses the id, while any other id
      // is stored as given. OR ABORT makes a clash with any constraint throw instead of
      // overwriting the existing row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `chat_folders` (`id`,`displayName`,`normalizedName`,`iconKind`,`iconKey`,`ordering`,`expanded`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatFolderEntity) {
        // Positions 1 to 7 follow the column list in createQuery, so reordering either side
        // silently stores fields in the wrong columns. Example: a new folder built with id 0
        // reaches the database as NULL, while a folder with id 12 is written with id 12.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.displayName)
        statement.bindText(3, entity.normalizedName)
        // Icon kind is stored as its constant name through the local helper rather than through
        // Converters. __FolderIconKind_stringToEnum reads it back.
        val _tmp: String = __FolderIconKind_enumToString(entity.iconKind)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.iconKey)
        statement.bindLong(6, entity.ordering.toLong())
        // SQLite has no boolean type, so expanded is written as 1 or 0. Reads treat any non-zero
        // value as true.
        val _tmp_1: Int = if (entity.expanded) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
      }
    }
    this.__insertAdapterOfIgnoredAutoGroupPatternEntity = object :
        EntityInsertAdapter<IgnoredAutoGroupPatternEntity>() {
      // OR REPLACE deletes any existing row that clashes on a key or unique constraint and inserts
      // this one in its place, so re-adding an ignored prefix never throws.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ignored_auto_group_patterns` (`networkId`,`normalizedPrefix`) VALUES (?,?)"

      // Binds networkId and then normalizedPrefix, in the column order of the query.
      protected override fun bind(statement: SQLiteStatement, entity: IgnoredAutoGroupPatternEntity) {
        statement.bindLong(1, entity.networkId)
        statement.bindText(2, entity.normalizedPrefix)
      }
    }
    this.__insertAdapterOfPendingFolderAssignmentEntity = object :
        EntityInsertAdapter<PendingFolderAssignmentEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `pending_folder_assignments` (`networkId`,`chatType`,`identityKind`,`identityValue`,`folderId`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingFolderAssignmentEntity) {
        statement.bindLong(1, entity.networkId)
        // chatType goes through Converters and identity kind through the local helper. pending and
        // deletePending convert their arguments the same way, so their WHERE clauses match rows
        // written here.
        val _tmp: String = __converters.bufferTypeToString(entity.chatType)
        statement.bindText(2, _tmp)
        val _tmp_1: String = __FolderIdentityKind_enumToString(entity.identityKind)
        statement.bindText(3, _tmp_1)
        statement.bindText(4, entity.identityValue)
        statement.bindLong(5, entity.folderId)
      }
    }
    this.__updateAdapterOfChatFolderEntity = object : EntityDeleteOrUpdateAdapter<ChatFolderEntity>()
        {
      // The SET list repeats id, and the WHERE clause matches on id; both are bound from the same
      // entity.id, so the key never changes through this path. A folder whose id has no row
      // updates nothing and raises no error, while OR ABORT makes a constraint clash on another
      // column throw.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `chat_folders` SET `id` = ?,`displayName` = ?,`normalizedName` = ?,`iconKind` = ?,`iconKey` = ?,`ordering` = ?,`expanded` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatFolderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.displayName)
        statement.bindText(3, entity.normalizedName)
        val _tmp: String = __FolderIconKind_enumToString(entity.iconKind)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.iconKey)
        statement.bindLong(6, entity.ordering.toLong())
        val _tmp_1: Int = if (entity.expanded) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        // The eighth placeholder is the WHERE id, bound from the same entity.id as the first.
        statement.bindLong(8, entity.id)
      }
    }
  }

  /**
   * Runs the insert inside a writable transaction and returns the row id SQLite reports for the
   * new row. A folder passed with id 0 therefore comes back with the id the database chose. A
   * clash with an existing id or another constraint throws under the ABORT rule, and the
   * transaction does not commit.
   */
  public override suspend fun insertFolder(folder: ChatFolderEntity): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfChatFolderEntity.insertAndReturnId(_connection, folder)
    _result
  }

  /**
   * Inserts or replaces one ignored prefix inside a writable transaction. Nothing is returned, so
   * a caller cannot tell a fresh insert from a replacement.
   */
  public override suspend fun upsertIgnored(pattern: IgnoredAutoGroupPatternEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfIgnoredAutoGroupPatternEntity.insert(_connection, pattern)
  }

  /**
   * Same replace-on-conflict write for a pending assignment. A row that clashes on the table's key
   * is replaced wholesale, folderId included.
   */
  public override suspend fun upsertPending(assignment: PendingFolderAssignmentEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingFolderAssignmentEntity.insert(_connection, assignment)
  }

  /**
   * The adapter's handle counts the changed rows, but the count is dropped here. An update of a
   * folder id that has no row therefore returns normally, just like a successful update.
   */
  public override suspend fun updateFolder(folder: ChatFolderEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfChatFolderEntity.handle(_connection, folder)
  }

  /**
   * Returns a Flow that runs the query when collected and again whenever a write invalidates
   * chat_folders. Each run emits the whole list, not a diff. Ordering by ordering and then id
   * makes ties stable: folders with ordering 0 and ids 5 and 2 come out as 2, then 5.
   */
  public override fun observeFolders(): Flow<List<ChatFolderEntity>> {
    val _sql: String = "SELECT * FROM chat_folders ORDER BY ordering, id"
    // The false flag means the query is not wrapped in a transaction. The table array names what
    // to watch, so writes to buffers or any other table do not re-trigger this flow.
    return createFlow(__db, false, arrayOf("chat_folders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are resolved by name once per run, before stepping, and reused for every
        // row. A missing column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfNormalizedName: Int = getColumnIndexOrThrow(_stmt, "normalizedName")
        val _columnIndexOfIconKind: Int = getColumnIndexOrThrow(_stmt, "iconKind")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "iconKey")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfExpanded: Int = getColumnIndexOrThrow(_stmt, "expanded")
        val _result: MutableList<ChatFolderEntity> = mutableListOf()
        // Each step() advances one row and returns false after the last, so an empty table exits
        // at once with an empty list.
        while (_stmt.step()) {
          val _item: ChatFolderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpNormalizedName: String
          _tmpNormalizedName = _stmt.getText(_columnIndexOfNormalizedName)
          val _tmpIconKind: FolderIconKind
          _tmpIconKind =
              __FolderIconKind_stringToEnum(_stmt.getText(_columnIndexOfIconKind))
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          val _tmpOrdering: Int
          // The column is read as a 64-bit value and narrowed to the Int that ChatFolderEntity
          // holds. The adapters and setOrdering write this column from an Int.
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpExpanded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfExpanded).toInt()
          // Example: a stored 1 gives true and 0 gives false; any other non-zero value would also
          // give true.
          _tmpExpanded = _tmp != 0
          _item = ChatFolderEntity(_tmpId,_tmpDisplayName,_tmpNormalizedName,_tmpIconKind,_tmpIconKey,_tmpOrdering,_tmpExpanded)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or the icon-kind
        // conversion throws partway through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read with the same query and row mapping as observeFolders, for callers that need a
   * snapshot rather than a stream. An empty table yields an empty list.
   */
  public override suspend fun allFolders(): List<ChatFolderEntity> {
    val _sql: String = "SELECT * FROM chat_folders ORDER BY ordering, id"
    // The flags ask for a read-only connection and no transaction, because a single SELECT needs
    // neither write access nor atomicity across statements.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfNormalizedName: Int = getColumnIndexOrThrow(_stmt, "normalizedName")
        val _columnIndexOfIconKind: Int = getColumnIndexOrThrow(_stmt, "iconKind")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "iconKey")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfExpanded: Int = getColumnIndexOrThrow(_stmt, "expanded")
        val _result: MutableList<ChatFolderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatFolderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpNormalizedName: String
          _tmpNormalizedName = _stmt.getText(_columnIndexOfNormalizedName)
          val _tmpIconKind: FolderIconKind
          _tmpIconKind = __FolderIconKind_stringToEnum(_stmt.getText(_columnIndexOfIconKind))
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          val _tmpOrdering: Int
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpExpanded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfExpanded).toInt()
          _tmpExpanded = _tmp != 0
          _item =
              ChatFolderEntity(_tmpId,_tmpDisplayName,_tmpNormalizedName,_tmpIconKind,_tmpIconKey,_tmpOrdering,_tmpExpanded)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one folder by primary key. When step() returns false there is no row, and null is
   * returned instead of throwing.
   */
  public override suspend fun folder(id: Long): ChatFolderEntity? {
    val _sql: String = "SELECT * FROM chat_folders WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter indexes start at 1, so the only placeholder in the WHERE clause is bound at
        // index 1 before the first step.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfNormalizedName: Int = getColumnIndexOrThrow(_stmt, "normalizedName")
        val _columnIndexOfIconKind: Int = getColumnIndexOrThrow(_stmt, "iconKind")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "iconKey")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfExpanded: Int = getColumnIndexOrThrow(_stmt, "expanded")
        val _result: ChatFolderEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpNormalizedName: String
          _tmpNormalizedName = _stmt.getText(_columnIndexOfNormalizedName)
          val _tmpIconKind: FolderIconKind
          _tmpIconKind =
              __FolderIconKind_stringToEnum(_stmt.getText(_columnIndexOfIconKind))
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          val _tmpOrdering: Int
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpExpanded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfExpanded).toInt()
          _tmpExpanded = _tmp != 0
          _result =
              ChatFolderEntity(_tmpId,_tmpDisplayName,_tmpNormalizedName,_tmpIconKind,_tmpIconKey,_tmpOrdering,_tmpExpanded)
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
   * Matches normalizedName exactly as given, so the caller must pass a value normalized the same
   * way as the stored one. Only one step is taken: if several folders shared a name, the first row
   * SQLite yields is returned and the rest are never read.
   */
  public override suspend fun folderByName(normalizedName: String): ChatFolderEntity? {
    val _sql: String = "SELECT * FROM chat_folders WHERE normalizedName = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, normalizedName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfNormalizedName: Int = getColumnIndexOrThrow(_stmt, "normalizedName")
        val _columnIndexOfIconKind: Int = getColumnIndexOrThrow(_stmt, "iconKind")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "iconKey")
        val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
        val _columnIndexOfExpanded: Int = getColumnIndexOrThrow(_stmt, "expanded")
        val _result: ChatFolderEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpNormalizedName: String
          _tmpNormalizedName = _stmt.getText(_columnIndexOfNormalizedName)
          val _tmpIconKind: FolderIconKind
          _tmpIconKind =
              __FolderIconKind_stringToEnum(_stmt.getText(_columnIndexOfIconKind))
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          val _tmpOrdering: Int
          _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
          val _tmpExpanded: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfExpanded).toInt()
          _tmpExpanded = _tmp != 0
          _result =
              ChatFolderEntity(_tmpId,_tmpDisplayName,_tmpNormalizedName,_tmpIconKind,_tmpIconKey,_tmpOrdering,_tmpExpanded)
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
   * Resolves a buffer to the room it points at and loads that room's full row. The subquery reads
   * the buffer's redirectToRoomId, and COALESCE falls back to the buffer's own id when that is
   * NULL or the buffer is absent. Example: buffer 7 with redirectToRoomId 3 loads row 3, and
   * buffer 9 with no redirect loads row 9. An unknown buffer 42 finds no row and returns null.
   * Only one hop is followed, so if row 3 redirected again, row 3 would still be returned.
   */
  public override suspend fun canonicalRoom(bufferId: Long): RoomEntity? {
    val _sql: String =
        "SELECT * FROM buffers WHERE id = COALESCE((SELECT redirectToRoomId FROM buffers WHERE id = ?), ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same bufferId fills both placeholders, once for the subquery and once as the
        // COALESCE fallback.
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, bufferId)
        // Every buffers column is looked up by name, so SELECT * keeps working if the table's
        // column order changes. A renamed or missing column throws here before stepping.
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
          // The type text goes through the shared Converters instance, the same one that
          // upsertPending and pending use for chatType.
          _tmpType = __converters.stringToBufferType(_tmp)
          // Nullable columns are checked with isNull before reading, so that SQL NULL becomes
          // Kotlin null instead of a value read from an empty column. The same pattern repeats for
          // every nullable field below.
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
          // Flags are stored as integers, and any non-zero value reads as true. pinned, muted,
          // archived, historyComplete and dismissed below follow the same rule.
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
          // The density text, or null when the column is NULL, goes to the converter, which
          // decides the resulting LayoutDensity value.
          _tmpLayoutDensityOverride = __converters.stringToLayoutDensity(_tmp_7)
          val _tmpPresenceModeOverride: PresenceMode?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfPresenceModeOverride)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfPresenceModeOverride)
          }
          // Same pattern for the presence override: a NULL column reaches the converter as null.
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
          // Arguments are positional, so their order must match the RoomEntity constructor
          // exactly. Many neighbouring parameters share the type Long?, so swapping two of them
          // would still compile and would store values in the wrong fields.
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
   * Lists every buffer placed in a folder, limited to CHANNEL and QUERY types and to buffers not
   * redirected to another room. The query has no ORDER BY, so rows arrive in whatever order SQLite
   * returns them. The row mapping is the same as in canonicalRoom.
   */
  public override suspend fun assignedRooms(): List<RoomEntity> {
    // The type filter compares the stored text with the literal words CHANNEL and QUERY, so it
    // matches only rows whose stored type is exactly one of those strings.
    val _sql: String =
        "SELECT * FROM buffers WHERE folderId IS NOT NULL AND type IN ('CHANNEL', 'QUERY') AND redirectToRoomId IS NULL"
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
   * Counts the buffers in one folder using the same filters as assignedRooms. The result equals
   * the number of rooms assignedRooms would return with that folderId.
   */
  public override suspend fun assignedCount(folderId: Long): Int {
    val _sql: String =
        "SELECT COUNT(*) FROM buffers WHERE folderId = ? AND type IN ('CHANNEL', 'QUERY') AND redirectToRoomId IS NULL"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, folderId)
        val _result: Int
        // COUNT(*) yields one row even when nothing matches, so an empty or unknown folder gives 0
        // from that row. The else branch only covers a statement that yields no row at all.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams the ignored prefixes and re-queries whenever ignored_auto_group_patterns changes. Rows
   * are sorted by network and then by prefix, so all prefixes of network 1 come before those of
   * network 2.
   */
  public override fun observeIgnored(): Flow<List<IgnoredAutoGroupPatternEntity>> {
    val _sql: String = "SELECT * FROM ignored_auto_group_patterns ORDER BY networkId, normalizedPrefix"
    // Only ignored_auto_group_patterns is watched, so folder or buffer writes do not cause a new
    // emission.
    return createFlow(__db, false, arrayOf("ignored_auto_group_patterns")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNormalizedPrefix: Int = getColumnIndexOrThrow(_stmt, "normalizedPrefix")
        val _result: MutableList<IgnoredAutoGroupPatternEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: IgnoredAutoGroupPatternEntity
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNormalizedPrefix: String
          _tmpNormalizedPrefix = _stmt.getText(_columnIndexOfNormalizedPrefix)
          _item = IgnoredAutoGroupPatternEntity(_tmpNetworkId,_tmpNormalizedPrefix)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Snapshot of the same ordered list that observeIgnored emits, read on a read-only connection.
   */
  public override suspend fun allIgnored(): List<IgnoredAutoGroupPatternEntity> {
    val _sql: String = "SELECT * FROM ignored_auto_group_patterns ORDER BY networkId, normalizedPrefix"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNormalizedPrefix: Int = getColumnIndexOrThrow(_stmt, "normalizedPrefix")
        val _result: MutableList<IgnoredAutoGroupPatternEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: IgnoredAutoGroupPatternEntity
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNormalizedPrefix: String
          _tmpNormalizedPrefix = _stmt.getText(_columnIndexOfNormalizedPrefix)
          _item = IgnoredAutoGroupPatternEntity(_tmpNetworkId,_tmpNormalizedPrefix)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every pending assignment, sorted by all four identity columns. chatType sorts by its
   * stored text, not by the declaration order of BufferType.
   */
  public override suspend fun allPending(): List<PendingFolderAssignmentEntity> {
    val _sql: String =
        "SELECT * FROM pending_folder_assignments ORDER BY networkId, chatType, identityKind, identityValue"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfChatType: Int = getColumnIndexOrThrow(_stmt, "chatType")
        val _columnIndexOfIdentityKind: Int = getColumnIndexOrThrow(_stmt, "identityKind")
        val _columnIndexOfIdentityValue: Int = getColumnIndexOrThrow(_stmt, "identityValue")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
        val _result: MutableList<PendingFolderAssignmentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingFolderAssignmentEntity
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpChatType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfChatType)
          // Stored chat types come back through Converters and identity kinds through the private
          // helper. An unknown identity kind string throws and aborts the whole list.
          _tmpChatType = __converters.stringToBufferType(_tmp)
          val _tmpIdentityKind: FolderIdentityKind
          _tmpIdentityKind =
              __FolderIdentityKind_stringToEnum(_stmt.getText(_columnIndexOfIdentityKind))
          val _tmpIdentityValue: String
          _tmpIdentityValue = _stmt.getText(_columnIndexOfIdentityValue)
          val _tmpFolderId: Long
          _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          _item =
              PendingFolderAssignmentEntity(_tmpNetworkId,_tmpChatType,_tmpIdentityKind,_tmpIdentityValue,_tmpFolderId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds the pending assignment for one network, chat type, identity kind and identity value.
   * Arguments are converted with the same helpers the insert adapter uses, so a record written by
   * upsertPending matches when the same four values are passed. When nothing matches, null is
   * returned.
   */
  public override suspend fun pending(
    networkId: Long,
    chatType: BufferType,
    identityKind: FolderIdentityKind,
    identityValue: String,
  ): PendingFolderAssignmentEntity? {
    val _sql: String =
        "SELECT * FROM pending_folder_assignments WHERE networkId = ? AND chatType = ? AND identityKind = ? AND identityValue = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        _argIndex = 2
        // Enum arguments must be turned into their stored text before binding, because the columns
        // hold strings.
        val _tmp: String = __converters.bufferTypeToString(chatType)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: String = __FolderIdentityKind_enumToString(identityKind)
        _stmt.bindText(_argIndex, _tmp_1)
        _argIndex = 4
        _stmt.bindText(_argIndex, identityValue)
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfChatType: Int = getColumnIndexOrThrow(_stmt, "chatType")
        val _columnIndexOfIdentityKind: Int = getColumnIndexOrThrow(_stmt, "identityKind")
        val _columnIndexOfIdentityValue: Int = getColumnIndexOrThrow(_stmt, "identityValue")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "folderId")
        val _result: PendingFolderAssignmentEntity?
        if (_stmt.step()) {
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpChatType: BufferType
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfChatType)
          _tmpChatType = __converters.stringToBufferType(_tmp_2)
          val _tmpIdentityKind: FolderIdentityKind
          _tmpIdentityKind =
              __FolderIdentityKind_stringToEnum(_stmt.getText(_columnIndexOfIdentityKind))
          val _tmpIdentityValue: String
          _tmpIdentityValue = _stmt.getText(_columnIndexOfIdentityValue)
          val _tmpFolderId: Long
          _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          _result =
              PendingFolderAssignmentEntity(_tmpNetworkId,_tmpChatType,_tmpIdentityKind,_tmpIdentityValue,_tmpFolderId)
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
   * Deletes one folder by id and returns how many rows were removed: 1 when the folder existed, 0
   * otherwise. The statement names only chat_folders.
   */
  public override suspend fun deleteFolder(id: Long): Int {
    val _sql: String = "DELETE FROM chat_folders WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // A DELETE produces no rows, so a single step runs it to completion.
        _stmt.step()
        // Reads how many rows the statement just run changed, on the same connection and before
        // the transaction ends.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets one folder's ordering without touching any other folder. No count is returned, so a
   * missing id passes without notice.
   */
  public override suspend fun setOrdering(id: Long, ordering: Int): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE chat_folders SET ordering = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, ordering.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Writes the expanded flag as 1 or 0 and returns the changed row count: 1 for an existing folder
   * and 0 for an unknown id. Because observeFolders watches chat_folders, a successful toggle
   * makes it emit again.
   */
  public override suspend fun setExpanded(id: Long, expanded: Boolean): Int = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE chat_folders SET expanded = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (expanded) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Moves a buffer into a folder, or out of any folder when folderId is null, after resolving the
   * buffer through redirectToRoomId one hop as canonicalRoom does. Example: assign(7, 2), with
   * buffer 7 redirected to room 3, sets folderId 2 on row 3 and returns 1. If row 3 is neither
   * CHANNEL nor QUERY, nothing changes and 0 is returned, as it is for an unknown buffer id.
   */
  public override suspend fun assign(bufferId: Long, folderId: Long?): Int = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String =
        "UPDATE buffers SET folderId = ? WHERE id = COALESCE((SELECT redirectToRoomId FROM buffers WHERE id = ?), ?) AND type IN ('CHANNEL', 'QUERY')"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // A null folderId must go through bindNull. SQL NULL is what clears the assignment, and it
      // is what assignedRooms excludes with IS NOT NULL.
      if (folderId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, folderId)
      }
      _argIndex = 2
      // Placeholders 2 and 3 both take bufferId, one for the subquery and one for the COALESCE
      // fallback.
      _stmt.bindLong(_argIndex, bufferId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, bufferId)
      _stmt.step()
      // Returns the rows changed by the UPDATE, which is at most the one resolved row when ids are
      // unique.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every ignored prefix for all networks in one writable transaction. No count is
   * reported.
   */
  public override suspend fun clearIgnored(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ignored_auto_group_patterns"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes one ignored prefix by its network and prefix pair and returns the number of rows
   * removed, which is 0 when the pair is absent. The prefix is compared as stored, so it must be
   * normalized the same way as when upsertIgnored wrote it.
   */
  public override suspend fun deleteIgnored(networkId: Long, normalizedPrefix: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "DELETE FROM ignored_auto_group_patterns WHERE networkId = ? AND normalizedPrefix = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, networkId)
      _argIndex = 2
      _stmt.bindText(_argIndex, normalizedPrefix)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes the pending assignment matching all four key parts and returns how many rows were
   * removed. Arguments are converted exactly as in pending, so a record that pending finds is the
   * one removed here.
   */
  public override suspend fun deletePending(
    networkId: Long,
    chatType: BufferType,
    identityKind: FolderIdentityKind,
    identityValue: String,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "DELETE FROM pending_folder_assignments WHERE networkId = ? AND chatType = ? AND identityKind = ? AND identityValue = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, networkId)
      _argIndex = 2
      val _tmp: String = __converters.bufferTypeToString(chatType)
      _stmt.bindText(_argIndex, _tmp)
      _argIndex = 3
      val _tmp_1: String = __FolderIdentityKind_enumToString(identityKind)
      _stmt.bindText(_argIndex, _tmp_1)
      _argIndex = 4
      _stmt.bindText(_argIndex, identityValue)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties pending_folder_assignments in one writable transaction.
   */
  public override suspend fun clearPending(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pending_folder_assignments"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Clears the folder of every buffer, whatever its type or redirect. assign, by contrast, only
   * reaches CHANNEL and QUERY rows. The folder rows themselves stay.
   */
  public override suspend fun clearAssignments(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE buffers SET folderId = NULL"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every folder row. This statement names only chat_folders; buffer assignments are
   * cleared separately by clearAssignments.
   */
  public override suspend fun clearFolders(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM chat_folders"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Writes each icon kind as its constant name. The when has no else, so adding a FolderIconKind
   * constant fails to compile here until it gets a branch. __FolderIconKind_stringToEnum has an
   * else, so it would still compile but would throw on the new name until given a matching branch.
   */
  private fun __FolderIconKind_enumToString(_value: FolderIconKind): String = when (_value) {
    FolderIconKind.GENERIC -> "GENERIC"
    FolderIconKind.DEVICON -> "DEVICON"
    FolderIconKind.MATERIAL -> "MATERIAL"
  }

  /**
   * Same exhaustive mapping for identity kinds; it pairs with __FolderIdentityKind_stringToEnum.
   */
  private fun __FolderIdentityKind_enumToString(_value: FolderIdentityKind): String = when (_value)
      {
    FolderIdentityKind.CHANNEL -> "CHANNEL"
    FolderIdentityKind.ACCOUNT -> "ACCOUNT"
    FolderIdentityKind.NICK -> "NICK"
  }

  /**
   * Inverse of __FolderIconKind_enumToString. Matching is exact and case-sensitive, so any text
   * other than the three names throws IllegalArgumentException. The exception propagates out of
   * the read and, for observeFolders, reaches the flow's collector.
   */
  private fun __FolderIconKind_stringToEnum(_value: String): FolderIconKind = when (_value) {
    "GENERIC" -> FolderIconKind.GENERIC
    "DEVICON" -> FolderIconKind.DEVICON
    "MATERIAL" -> FolderIconKind.MATERIAL
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Inverse of __FolderIdentityKind_enumToString, with the same exact matching. It is used by
   * allPending and pending, where an unknown stored kind throws.
   */
  private fun __FolderIdentityKind_stringToEnum(_value: String): FolderIdentityKind = when (_value) {
    "CHANNEL" -> FolderIdentityKind.CHANNEL
    "ACCOUNT" -> FolderIdentityKind.ACCOUNT
    "NICK" -> FolderIdentityKind.NICK
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Reports no converter classes that must be supplied from outside, which fits init creating its
   * own Converters instance directly.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
