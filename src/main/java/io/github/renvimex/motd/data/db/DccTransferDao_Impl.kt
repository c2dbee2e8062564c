/*
 * Stores and reads file-transfer records in the Room table dcc_transfers, implementing
 * DccTransferDao over a RoomDatabase handed in at construction. Writes go through two statement
 * adapters built once in init. Each adapter binds all 25 entity fields to numbered SQL
 * placeholders, with the direction, protocol, address-kind and state values encoded as text by one
 * shared Converters instance. Reads run SELECT *, find each column by name and rebuild a
 * DccTransferEntity, decoding the same four values through that Converters instance. Single reads
 * and writes run as suspending calls through performSuspending. The observe methods return Flows
 * from createFlow that are tied to the dcc_transfers table, so they run their query again when
 * that table changes.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Every method here works on the one table dcc_transfers. The insert and update adapters, and each
 * read that rebuilds an entity, use the same Converters field, so one encoding of the text columns
 * serves every path. A row written through one path can be read back through any other.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
public class DccTransferDao_Impl(
  __db: RoomDatabase,
) : DccTransferDao {
  /**
   * This is the database every method runs against. It is the first argument to performSuspending
   * for the suspend methods and to createFlow for the observers, so all transactions and
   * table-change tracking come from this one instance.
   */
  private val __db: RoomDatabase

  /**
   * One instance serves both write adapters and all read methods. The text it produces when
   * binding direction, protocol, addressKind and state must be the text it accepts when decoding.
   * Otherwise a row saved by insertIgnore or update could not be rebuilt by byId, byOfferKey or
   * the observers.
   */
  private val __converters: Converters = Converters()

  /**
   * Holds the INSERT OR IGNORE statement text and the binding of all 25 columns. Set once in init
   * and used only by insertIgnore.
   */
  private val __insertAdapterOfDccTransferEntity: EntityInsertAdapter<DccTransferEntity>

  /**
   * Holds the full-row UPDATE keyed on id. Set once in init and used only by update.
   */
  private val __updateAdapterOfDccTransferEntity: EntityDeleteOrUpdateAdapter<DccTransferEntity>
  /**
   * Property initializers and this block run in declaration order, so __converters already exists
   * when the adapters are built. In any case, it is only read later, when bind runs during an
   * actual insert or update.
   */
  init {
    this.__db = __db
    // The anonymous adapter supplies two things: the SQL text from createQuery, and a bind that
    // fills its placeholders from one entity at a time.
    this.__insertAdapterOfDccTransferEntity = object : EntityInsertAdapter<DccTransferEntity>() {
      // OR IGNORE makes SQLite skip, without an error, a row that breaks a uniqueness or NOT NULL
      // constraint, so a duplicate insert is not an exception. nullif(?, 0) turns an id of 0 into
      // NULL, which lets SQLite pick a new rowid. For example, an entity with id 0 gets the next
      // free id, while one with id 42 is stored as 42.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `dcc_transfers` (`id`,`networkId`,`timelineEventId`,`offerKey`,`direction`,`protocol`,`peerNick`,`normalizedPeer`,`filename`,`displayFilename`,`address`,`addressKind`,`port`,`sizeBytes`,`token`,`state`,`bytesTransferred`,`destinationUri`,`partialUri`,`error`,`createdAt`,`expiresAt`,`acceptedAt`,`completedAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder numbers follow the column list in createQuery exactly: 1 is id, 13 is port, 16
      // is state and 25 is updatedAt. Adding, removing or reordering a column on either side
      // without the other shifts values into the wrong columns. SQLite does not notice when the
      // types still fit.
      protected override fun bind(statement: SQLiteStatement, entity: DccTransferEntity) {
        // The raw id is bound even when it is 0. The zero-to-NULL step happens inside SQLite
        // through nullif, not here.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.networkId)
        // Each nullable field follows the same pattern: bind SQL NULL when absent, otherwise the
        // value. A missing timelineEventId is stored as NULL rather than 0, which is what the
        // isNull checks on the read side rely on.
        val _tmpTimelineEventId: Long? = entity.timelineEventId
        if (_tmpTimelineEventId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpTimelineEventId)
        }
        statement.bindText(4, entity.offerKey)
        // The enum-like fields are stored as text from the shared converter, not as ordinals. This
        // holds for direction here and for protocol, addressKind and state below.
        statement.bindText(5, __converters.dccDirectionToString(entity.direction))
        statement.bindText(6, __converters.dccTransferProtocolToString(entity.protocol))
        statement.bindText(7, entity.peerNick)
        statement.bindText(8, entity.normalizedPeer)
        statement.bindText(9, entity.filename)
        statement.bindText(10, entity.displayFilename)
        statement.bindText(11, entity.address)
        statement.bindText(12, __converters.dccAddressKindToString(entity.addressKind))
        // SQLite integers are 64-bit, so the Int port is widened for binding. The read methods
        // narrow it back with toInt.
        statement.bindLong(13, entity.port.toLong())
        val _tmpSizeBytes: Long? = entity.sizeBytes
        if (_tmpSizeBytes == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpSizeBytes)
        }
        val _tmpToken: String? = entity.token
        if (_tmpToken == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpToken)
        }
        // state is required and is always written as converter text. Each update therefore
        // rewrites it along with the other 24 columns.
        statement.bindText(16, __converters.dccTransferStateToString(entity.state))
        // bytesTransferred is a required Long and is bound as-is. No check is made against
        // sizeBytes, which may be NULL when the size is unknown.
        statement.bindLong(17, entity.bytesTransferred)
        val _tmpDestinationUri: String? = entity.destinationUri
        if (_tmpDestinationUri == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpDestinationUri)
        }
        val _tmpPartialUri: String? = entity.partialUri
        if (_tmpPartialUri == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpPartialUri)
        }
        val _tmpError: String? = entity.error
        if (_tmpError == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpError)
        }
        statement.bindLong(21, entity.createdAt)
        val _tmpExpiresAt: Long? = entity.expiresAt
        if (_tmpExpiresAt == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpExpiresAt)
        }
        val _tmpAcceptedAt: Long? = entity.acceptedAt
        if (_tmpAcceptedAt == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpAcceptedAt)
        }
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpCompletedAt)
        }
        // updatedAt fills the last placeholder. The observeAll and observeForNetwork queries sort
        // on it, so the value stored here sets a row's place in those lists.
        statement.bindLong(25, entity.updatedAt)
      }
    }
    // Runs one UPDATE statement per entity. Because every column is in the SET list, an update
    // replaces the whole row with the entity's fields rather than merging them.
    this.__updateAdapterOfDccTransferEntity = object :
        EntityDeleteOrUpdateAdapter<DccTransferEntity>() {
      // OR ABORT means a constraint violation stops this statement and raises an error, undoing
      // only this statement's changes. The WHERE clause picks the row by id, so an entity whose id
      // matches no row changes nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `dcc_transfers` SET `id` = ?,`networkId` = ?,`timelineEventId` = ?,`offerKey` = ?,`direction` = ?,`protocol` = ?,`peerNick` = ?,`normalizedPeer` = ?,`filename` = ?,`displayFilename` = ?,`address` = ?,`addressKind` = ?,`port` = ?,`sizeBytes` = ?,`token` = ?,`state` = ?,`bytesTransferred` = ?,`destinationUri` = ?,`partialUri` = ?,`error` = ?,`createdAt` = ?,`expiresAt` = ?,`acceptedAt` = ?,`completedAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      // Placeholders 1 to 25 have the same meaning and order as in the insert adapter. Position 26
      // is the WHERE id. Keep the two bind bodies in step whenever the table changes.
      protected override fun bind(statement: SQLiteStatement, entity: DccTransferEntity) {
        // id is also written back into the SET list. Because position 26 binds the same value, the
        // row keeps its own id.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.networkId)
        val _tmpTimelineEventId: Long? = entity.timelineEventId
        if (_tmpTimelineEventId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpTimelineEventId)
        }
        statement.bindText(4, entity.offerKey)
        // The same converter calls as in the insert adapter keep the stored text the same no
        // matter which write produced the row.
        statement.bindText(5, __converters.dccDirectionToString(entity.direction))
        statement.bindText(6, __converters.dccTransferProtocolToString(entity.protocol))
        statement.bindText(7, entity.peerNick)
        statement.bindText(8, entity.normalizedPeer)
        statement.bindText(9, entity.filename)
        statement.bindText(10, entity.displayFilename)
        statement.bindText(11, entity.address)
        statement.bindText(12, __converters.dccAddressKindToString(entity.addressKind))
        // The port is widened to Long just as on insert. A row written by either adapter therefore
        // reads back to the same Int.
        statement.bindLong(13, entity.port.toLong())
        val _tmpSizeBytes: Long? = entity.sizeBytes
        if (_tmpSizeBytes == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpSizeBytes)
        }
        val _tmpToken: String? = entity.token
        if (_tmpToken == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpToken)
        }
        // A transfer's state changes through this path. The caller passes the whole entity with
        // the new state, and every other column is written again from that entity's values.
        statement.bindText(16, __converters.dccTransferStateToString(entity.state))
        statement.bindLong(17, entity.bytesTransferred)
        val _tmpDestinationUri: String? = entity.destinationUri
        if (_tmpDestinationUri == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpDestinationUri)
        }
        val _tmpPartialUri: String? = entity.partialUri
        if (_tmpPartialUri == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpPartialUri)
        }
        val _tmpError: String? = entity.error
        if (_tmpError == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpError)
        }
        statement.bindLong(21, entity.createdAt)
        val _tmpExpiresAt: Long? = entity.expiresAt
        if (_tmpExpiresAt == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpExpiresAt)
        }
        val _tmpAcceptedAt: Long? = entity.acceptedAt
        if (_tmpAcceptedAt == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpAcceptedAt)
        }
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpCompletedAt)
        }
        // updatedAt is bound from whatever the entity carries. Nothing here stamps the time, so a
        // caller that leaves it unchanged also leaves the row's sort position unchanged.
        statement.bindLong(25, entity.updatedAt)
        // This binds the key used by WHERE. Unlike the insert, there is no nullif, so an entity
        // with id 0 matches only a row whose id is 0.
        statement.bindLong(26, entity.id)
      }
    }
  }

  /**
   * The insert runs as a write (not read-only) inside a transaction. The returned Long is whatever
   * insertAndReturnId reports for the executed statement, and callers use it as the row's id.
   */
  public override suspend fun insertIgnore(transfer: DccTransferEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfDccTransferEntity.insertAndReturnId(_connection, transfer)
    _result
  }

  /**
   * Runs in a write transaction like insertIgnore. Whatever handle reports is not passed on, and
   * the function returns Unit, so a caller cannot tell from here whether any row matched the id.
   */
  public override suspend fun update(transfer: DccTransferEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDccTransferEntity.handle(_connection, transfer)
  }

  /**
   * Looks up one transfer by id and returns null when no row has it. Only the first result row is
   * read.
   */
  public override suspend fun byId(id: Long): DccTransferEntity? {
    val _sql: String = "SELECT * FROM dcc_transfers WHERE id = ?"
    // The second and third arguments mark this as a read-only call with no explicit transaction,
    // unlike the two write methods above.
    return performSuspending(__db, true, false) sqliteConnection@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // try/finally closes the prepared statement on every path, including when a column lookup or
      // a converter call throws during mapping.
      try {
        var _argIndex: Int = 1
        // Only one placeholder exists, so binding position 1 is the whole parameter setup.
        // _argIndex is a var only because the multi-parameter queries below reuse it.
        _stmt.bindLong(_argIndex, id)
        // Columns are found by name in the SELECT * result, so the physical column order of the
        // table does not matter. getColumnIndexOrThrow throws if any of these 25 names is missing
        // from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfTimelineEventId: Int = getColumnIndexOrThrow(_stmt, "timelineEventId")
        val _columnIndexOfOfferKey: Int = getColumnIndexOrThrow(_stmt, "offerKey")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _columnIndexOfPeerNick: Int = getColumnIndexOrThrow(_stmt, "peerNick")
        val _columnIndexOfNormalizedPeer: Int = getColumnIndexOrThrow(_stmt, "normalizedPeer")
        val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
        val _columnIndexOfDisplayFilename: Int = getColumnIndexOrThrow(_stmt, "displayFilename")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddressKind: Int = getColumnIndexOrThrow(_stmt, "addressKind")
        val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfBytesTransferred: Int = getColumnIndexOrThrow(_stmt, "bytesTransferred")
        val _columnIndexOfDestinationUri: Int = getColumnIndexOrThrow(_stmt, "destinationUri")
        val _columnIndexOfPartialUri: Int = getColumnIndexOrThrow(_stmt, "partialUri")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _columnIndexOfAcceptedAt: Int = getColumnIndexOrThrow(_stmt, "acceptedAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: DccTransferEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpTimelineEventId: Long?
          if (_stmt.isNull(_columnIndexOfTimelineEventId)) {
            _tmpTimelineEventId = null
          } else {
            _tmpTimelineEventId = _stmt.getLong(_columnIndexOfTimelineEventId)
          }
          val _tmpOfferKey: String
          // Required text columns are read with getText without a null check, matching the
          // non-null String fields of the entity.
          _tmpOfferKey = _stmt.getText(_columnIndexOfOfferKey)
          val _tmpDirection: DccDirection
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          // The stored text turns back into a DccDirection through the same Converters instance
          // that wrote it. The same applies to protocol, addressKind and state below.
          _tmpDirection = __converters.stringToDccDirection(_tmp)
          val _tmpProtocol: DccTransferProtocol
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfProtocol)
          _tmpProtocol = __converters.stringToDccTransferProtocol(_tmp_1)
          val _tmpPeerNick: String
          _tmpPeerNick = _stmt.getText(_columnIndexOfPeerNick)
          val _tmpNormalizedPeer: String
          _tmpNormalizedPeer = _stmt.getText(_columnIndexOfNormalizedPeer)
          val _tmpFilename: String
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
          val _tmpDisplayFilename: String
          _tmpDisplayFilename = _stmt.getText(_columnIndexOfDisplayFilename)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddressKind: DccAddressKind
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAddressKind)
          _tmpAddressKind = __converters.stringToDccAddressKind(_tmp_2)
          val _tmpPort: Int
          // toInt keeps only the low 32 bits of the stored Long. Typical port numbers pass through
          // unchanged, but a stored 4294967297 would come back as 1.
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpSizeBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeBytes)) {
            _tmpSizeBytes = null
          } else {
            _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          }
          val _tmpToken: String?
          if (_stmt.isNull(_columnIndexOfToken)) {
            _tmpToken = null
          } else {
            _tmpToken = _stmt.getText(_columnIndexOfToken)
          }
          val _tmpState: DccTransferState
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfState)
          // state is decoded last among the four converted fields. Any failure from the converter
          // here ends the read, and the finally block still closes the statement.
          _tmpState = __converters.stringToDccTransferState(_tmp_3)
          val _tmpBytesTransferred: Long
          _tmpBytesTransferred = _stmt.getLong(_columnIndexOfBytesTransferred)
          val _tmpDestinationUri: String?
          if (_stmt.isNull(_columnIndexOfDestinationUri)) {
            _tmpDestinationUri = null
          } else {
            _tmpDestinationUri = _stmt.getText(_columnIndexOfDestinationUri)
          }
          val _tmpPartialUri: String?
          if (_stmt.isNull(_columnIndexOfPartialUri)) {
            _tmpPartialUri = null
          } else {
            _tmpPartialUri = _stmt.getText(_columnIndexOfPartialUri)
          }
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpExpiresAt: Long?
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          }
          val _tmpAcceptedAt: Long?
          if (_stmt.isNull(_columnIndexOfAcceptedAt)) {
            _tmpAcceptedAt = null
          } else {
            _tmpAcceptedAt = _stmt.getLong(_columnIndexOfAcceptedAt)
          }
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The constructor is called with positional arguments, so their order must match
          // DccTransferEntity's parameter list. Two neighbouring Long or String fields swapped
          // there would still compile, but the values would land in the wrong fields.
          _result = DccTransferEntity(_tmpId, _tmpNetworkId, _tmpTimelineEventId, _tmpOfferKey,
              _tmpDirection, _tmpProtocol, _tmpPeerNick, _tmpNormalizedPeer, _tmpFilename,
              _tmpDisplayFilename, _tmpAddress, _tmpAddressKind, _tmpPort, _tmpSizeBytes, _tmpToken,
              _tmpState, _tmpBytesTransferred, _tmpDestinationUri, _tmpPartialUri, _tmpError,
              _tmpCreatedAt, _tmpExpiresAt, _tmpAcceptedAt, _tmpCompletedAt, _tmpUpdatedAt)
        } else {
          _result = null
        }
        // The if/else sets the non-null entity or null, and that is the lambda's value, so it
        // becomes the method's return value.
        _result
      } finally {
        // Closing here frees the statement before performSuspending finishes, so no statement
        // outlives the call.
        _stmt.close()
      }
    }
  }

  /**
   * Finds a transfer by network and offer key together. The same offerKey under a different
   * networkId does not match.
   */
  public override suspend fun byOfferKey(networkId: Long, offerKey: String): DccTransferEntity? {
    // LIMIT 1 with no ORDER BY means that if several rows share this network and offer key, one is
    // returned and which one is not defined by the query.
    val _sql: String = "SELECT * FROM dcc_transfers WHERE networkId = ? AND offerKey = ? LIMIT 1"
    return performSuspending(__db, true, false) sqliteConnection@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // networkId fills the first placeholder, matching the order of the WHERE terms.
        _stmt.bindLong(_argIndex, networkId)
        _argIndex = 2
        // offerKey is bound as text to the second placeholder. The comparison is SQLite's default
        // for the column, so this code does no case folding of its own.
        _stmt.bindText(_argIndex, offerKey)
        // Column positions are looked up again on each call instead of being cached, which keeps
        // each method independent of the others.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfTimelineEventId: Int = getColumnIndexOrThrow(_stmt, "timelineEventId")
        val _columnIndexOfOfferKey: Int = getColumnIndexOrThrow(_stmt, "offerKey")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _columnIndexOfPeerNick: Int = getColumnIndexOrThrow(_stmt, "peerNick")
        val _columnIndexOfNormalizedPeer: Int = getColumnIndexOrThrow(_stmt, "normalizedPeer")
        val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
        val _columnIndexOfDisplayFilename: Int = getColumnIndexOrThrow(_stmt, "displayFilename")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddressKind: Int = getColumnIndexOrThrow(_stmt, "addressKind")
        val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfBytesTransferred: Int = getColumnIndexOrThrow(_stmt, "bytesTransferred")
        val _columnIndexOfDestinationUri: Int = getColumnIndexOrThrow(_stmt, "destinationUri")
        val _columnIndexOfPartialUri: Int = getColumnIndexOrThrow(_stmt, "partialUri")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _columnIndexOfAcceptedAt: Int = getColumnIndexOrThrow(_stmt, "acceptedAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: DccTransferEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpTimelineEventId: Long?
          if (_stmt.isNull(_columnIndexOfTimelineEventId)) {
            _tmpTimelineEventId = null
          } else {
            _tmpTimelineEventId = _stmt.getLong(_columnIndexOfTimelineEventId)
          }
          val _tmpOfferKey: String
          _tmpOfferKey = _stmt.getText(_columnIndexOfOfferKey)
          val _tmpDirection: DccDirection
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          _tmpDirection = __converters.stringToDccDirection(_tmp)
          val _tmpProtocol: DccTransferProtocol
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfProtocol)
          _tmpProtocol = __converters.stringToDccTransferProtocol(_tmp_1)
          val _tmpPeerNick: String
          _tmpPeerNick = _stmt.getText(_columnIndexOfPeerNick)
          val _tmpNormalizedPeer: String
          _tmpNormalizedPeer = _stmt.getText(_columnIndexOfNormalizedPeer)
          val _tmpFilename: String
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
          val _tmpDisplayFilename: String
          _tmpDisplayFilename = _stmt.getText(_columnIndexOfDisplayFilename)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddressKind: DccAddressKind
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAddressKind)
          _tmpAddressKind = __converters.stringToDccAddressKind(_tmp_2)
          val _tmpPort: Int
          // Port narrowing works the same as in byId: a stored value above Int range is truncated,
          // not rejected.
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpSizeBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeBytes)) {
            _tmpSizeBytes = null
          } else {
            _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          }
          val _tmpToken: String?
          if (_stmt.isNull(_columnIndexOfToken)) {
            _tmpToken = null
          } else {
            _tmpToken = _stmt.getText(_columnIndexOfToken)
          }
          val _tmpState: DccTransferState
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfState)
          // The stored state text is decoded with the shared converter, so a state written by
          // update reads back here unchanged.
          _tmpState = __converters.stringToDccTransferState(_tmp_3)
          val _tmpBytesTransferred: Long
          _tmpBytesTransferred = _stmt.getLong(_columnIndexOfBytesTransferred)
          val _tmpDestinationUri: String?
          if (_stmt.isNull(_columnIndexOfDestinationUri)) {
            _tmpDestinationUri = null
          } else {
            _tmpDestinationUri = _stmt.getText(_columnIndexOfDestinationUri)
          }
          val _tmpPartialUri: String?
          if (_stmt.isNull(_columnIndexOfPartialUri)) {
            _tmpPartialUri = null
          } else {
            _tmpPartialUri = _stmt.getText(_columnIndexOfPartialUri)
          }
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpExpiresAt: Long?
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          }
          val _tmpAcceptedAt: Long?
          if (_stmt.isNull(_columnIndexOfAcceptedAt)) {
            _tmpAcceptedAt = null
          } else {
            _tmpAcceptedAt = _stmt.getLong(_columnIndexOfAcceptedAt)
          }
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The entity is built in the same argument order as in byId. Any change to
          // DccTransferEntity's constructor must be made in every one of these calls.
          _result = DccTransferEntity(_tmpId, _tmpNetworkId, _tmpTimelineEventId, _tmpOfferKey,
              _tmpDirection, _tmpProtocol, _tmpPeerNick, _tmpNormalizedPeer, _tmpFilename,
              _tmpDisplayFilename, _tmpAddress, _tmpAddressKind, _tmpPort, _tmpSizeBytes, _tmpToken,
              _tmpState, _tmpBytesTransferred, _tmpDestinationUri, _tmpPartialUri, _tmpError,
              _tmpCreatedAt, _tmpExpiresAt, _tmpAcceptedAt, _tmpCompletedAt, _tmpUpdatedAt)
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
   * The returned Flow runs this query and emits the row, or null when none matches. It runs the
   * query again whenever dcc_transfers changes, so the first emission can be null and a later one
   * non-null after a matching insert.
   */
  public override fun observeByTimelineEventId(timelineEventId: Long): Flow<DccTransferEntity?> {
    // A row whose timelineEventId is NULL never satisfies = ?, so transfers without a timeline
    // event are never emitted here. LIMIT 1 without ORDER BY leaves the choice among several
    // matches undefined.
    val _sql: String = "SELECT * FROM dcc_transfers WHERE timelineEventId = ? LIMIT 1"
    // The table list tells createFlow what to watch. Any write to dcc_transfers, even to unrelated
    // rows, triggers a new query and emission. The false argument means no transaction around each
    // run.
    return createFlow(__db, false, arrayOf("dcc_transfers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is prepared and closed inside each run of the block. Every re-query after a
      // table change gets a fresh statement, and none is kept between emissions.
      try {
        var _argIndex: Int = 1
        // The parameter is bound on every run from the captured timelineEventId, so the Flow keeps
        // watching the same event for its whole life.
        _stmt.bindLong(_argIndex, timelineEventId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfTimelineEventId: Int = getColumnIndexOrThrow(_stmt, "timelineEventId")
        val _columnIndexOfOfferKey: Int = getColumnIndexOrThrow(_stmt, "offerKey")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _columnIndexOfPeerNick: Int = getColumnIndexOrThrow(_stmt, "peerNick")
        val _columnIndexOfNormalizedPeer: Int = getColumnIndexOrThrow(_stmt, "normalizedPeer")
        val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
        val _columnIndexOfDisplayFilename: Int = getColumnIndexOrThrow(_stmt, "displayFilename")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddressKind: Int = getColumnIndexOrThrow(_stmt, "addressKind")
        val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfBytesTransferred: Int = getColumnIndexOrThrow(_stmt, "bytesTransferred")
        val _columnIndexOfDestinationUri: Int = getColumnIndexOrThrow(_stmt, "destinationUri")
        val _columnIndexOfPartialUri: Int = getColumnIndexOrThrow(_stmt, "partialUri")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _columnIndexOfAcceptedAt: Int = getColumnIndexOrThrow(_stmt, "acceptedAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: DccTransferEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpTimelineEventId: Long?
          if (_stmt.isNull(_columnIndexOfTimelineEventId)) {
            _tmpTimelineEventId = null
          } else {
            _tmpTimelineEventId = _stmt.getLong(_columnIndexOfTimelineEventId)
          }
          val _tmpOfferKey: String
          _tmpOfferKey = _stmt.getText(_columnIndexOfOfferKey)
          val _tmpDirection: DccDirection
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          _tmpDirection = __converters.stringToDccDirection(_tmp)
          val _tmpProtocol: DccTransferProtocol
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfProtocol)
          _tmpProtocol = __converters.stringToDccTransferProtocol(_tmp_1)
          val _tmpPeerNick: String
          _tmpPeerNick = _stmt.getText(_columnIndexOfPeerNick)
          val _tmpNormalizedPeer: String
          _tmpNormalizedPeer = _stmt.getText(_columnIndexOfNormalizedPeer)
          val _tmpFilename: String
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
          val _tmpDisplayFilename: String
          _tmpDisplayFilename = _stmt.getText(_columnIndexOfDisplayFilename)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddressKind: DccAddressKind
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAddressKind)
          _tmpAddressKind = __converters.stringToDccAddressKind(_tmp_2)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpSizeBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeBytes)) {
            _tmpSizeBytes = null
          } else {
            _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          }
          val _tmpToken: String?
          if (_stmt.isNull(_columnIndexOfToken)) {
            _tmpToken = null
          } else {
            _tmpToken = _stmt.getText(_columnIndexOfToken)
          }
          val _tmpState: DccTransferState
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfState)
          // Decoding happens inside the Flow's block, so a converter failure for any stored state
          // surfaces when the query runs, which is when a collector receives it.
          _tmpState = __converters.stringToDccTransferState(_tmp_3)
          val _tmpBytesTransferred: Long
          _tmpBytesTransferred = _stmt.getLong(_columnIndexOfBytesTransferred)
          val _tmpDestinationUri: String?
          if (_stmt.isNull(_columnIndexOfDestinationUri)) {
            _tmpDestinationUri = null
          } else {
            _tmpDestinationUri = _stmt.getText(_columnIndexOfDestinationUri)
          }
          val _tmpPartialUri: String?
          if (_stmt.isNull(_columnIndexOfPartialUri)) {
            _tmpPartialUri = null
          } else {
            _tmpPartialUri = _stmt.getText(_columnIndexOfPartialUri)
          }
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpExpiresAt: Long?
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          }
          val _tmpAcceptedAt: Long?
          if (_stmt.isNull(_columnIndexOfAcceptedAt)) {
            _tmpAcceptedAt = null
          } else {
            _tmpAcceptedAt = _stmt.getLong(_columnIndexOfAcceptedAt)
          }
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The entity is built from the current row on each run, so each emission is a new object
          // reflecting the table at that moment.
          _result = DccTransferEntity(_tmpId, _tmpNetworkId, _tmpTimelineEventId, _tmpOfferKey,
              _tmpDirection, _tmpProtocol, _tmpPeerNick, _tmpNormalizedPeer, _tmpFilename,
              _tmpDisplayFilename, _tmpAddress, _tmpAddressKind, _tmpPort, _tmpSizeBytes, _tmpToken,
              _tmpState, _tmpBytesTransferred, _tmpDestinationUri, _tmpPartialUri, _tmpError,
              _tmpCreatedAt, _tmpExpiresAt, _tmpAcceptedAt, _tmpCompletedAt, _tmpUpdatedAt)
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
   * Emits the full table as a list and emits again after any change to dcc_transfers. An empty
   * table gives an empty list, not null.
   */
  public override fun observeAll(): Flow<List<DccTransferEntity>> {
    // Newest update first. Rows with equal updatedAt are ordered by descending id, so ids 3 and 7
    // both at updatedAt 100 come out as 7 then 3. This gives a fixed order even when timestamps
    // tie.
    val _sql: String = "SELECT * FROM dcc_transfers ORDER BY updatedAt DESC, id DESC"
    // The watched table is the same as for the single-row observer. One write to dcc_transfers
    // re-runs both kinds of Flow.
    return createFlow(__db, false, arrayOf("dcc_transfers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // No parameters are bound because the query has no placeholders. Column lookup starts
        // right after prepare.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfTimelineEventId: Int = getColumnIndexOrThrow(_stmt, "timelineEventId")
        val _columnIndexOfOfferKey: Int = getColumnIndexOrThrow(_stmt, "offerKey")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _columnIndexOfPeerNick: Int = getColumnIndexOrThrow(_stmt, "peerNick")
        val _columnIndexOfNormalizedPeer: Int = getColumnIndexOrThrow(_stmt, "normalizedPeer")
        val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
        val _columnIndexOfDisplayFilename: Int = getColumnIndexOrThrow(_stmt, "displayFilename")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddressKind: Int = getColumnIndexOrThrow(_stmt, "addressKind")
        val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfBytesTransferred: Int = getColumnIndexOrThrow(_stmt, "bytesTransferred")
        val _columnIndexOfDestinationUri: Int = getColumnIndexOrThrow(_stmt, "destinationUri")
        val _columnIndexOfPartialUri: Int = getColumnIndexOrThrow(_stmt, "partialUri")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _columnIndexOfAcceptedAt: Int = getColumnIndexOrThrow(_stmt, "acceptedAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // The list starts empty, so a query with no rows returns an empty list.
        val _result: MutableList<DccTransferEntity> = mutableListOf()
        // Each step() moves to the next row in ORDER BY order until it returns false. Each row
        // goes through the same per-column mapping as the single-row reads.
        while (_stmt.step()) {
          val _item: DccTransferEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpTimelineEventId: Long?
          if (_stmt.isNull(_columnIndexOfTimelineEventId)) {
            _tmpTimelineEventId = null
          } else {
            _tmpTimelineEventId = _stmt.getLong(_columnIndexOfTimelineEventId)
          }
          val _tmpOfferKey: String
          _tmpOfferKey = _stmt.getText(_columnIndexOfOfferKey)
          val _tmpDirection: DccDirection
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          _tmpDirection = __converters.stringToDccDirection(_tmp)
          val _tmpProtocol: DccTransferProtocol
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfProtocol)
          _tmpProtocol = __converters.stringToDccTransferProtocol(_tmp_1)
          val _tmpPeerNick: String
          _tmpPeerNick = _stmt.getText(_columnIndexOfPeerNick)
          val _tmpNormalizedPeer: String
          _tmpNormalizedPeer = _stmt.getText(_columnIndexOfNormalizedPeer)
          val _tmpFilename: String
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
          val _tmpDisplayFilename: String
          _tmpDisplayFilename = _stmt.getText(_columnIndexOfDisplayFilename)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddressKind: DccAddressKind
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAddressKind)
          _tmpAddressKind = __converters.stringToDccAddressKind(_tmp_2)
          val _tmpPort: Int
          // Ports are narrowed per row in the same way as in the single-row reads.
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpSizeBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeBytes)) {
            _tmpSizeBytes = null
          } else {
            _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          }
          val _tmpToken: String?
          if (_stmt.isNull(_columnIndexOfToken)) {
            _tmpToken = null
          } else {
            _tmpToken = _stmt.getText(_columnIndexOfToken)
          }
          val _tmpState: DccTransferState
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfState)
          _tmpState = __converters.stringToDccTransferState(_tmp_3)
          val _tmpBytesTransferred: Long
          _tmpBytesTransferred = _stmt.getLong(_columnIndexOfBytesTransferred)
          val _tmpDestinationUri: String?
          if (_stmt.isNull(_columnIndexOfDestinationUri)) {
            _tmpDestinationUri = null
          } else {
            _tmpDestinationUri = _stmt.getText(_columnIndexOfDestinationUri)
          }
          val _tmpPartialUri: String?
          if (_stmt.isNull(_columnIndexOfPartialUri)) {
            _tmpPartialUri = null
          } else {
            _tmpPartialUri = _stmt.getText(_columnIndexOfPartialUri)
          }
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpExpiresAt: Long?
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          }
          val _tmpAcceptedAt: Long?
          if (_stmt.isNull(_columnIndexOfAcceptedAt)) {
            _tmpAcceptedAt = null
          } else {
            _tmpAcceptedAt = _stmt.getLong(_columnIndexOfAcceptedAt)
          }
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // A new entity is created for every row. Each emitted list holds fresh objects built
          // during that query run.
          _item = DccTransferEntity(_tmpId, _tmpNetworkId, _tmpTimelineEventId, _tmpOfferKey,
              _tmpDirection, _tmpProtocol, _tmpPeerNick, _tmpNormalizedPeer, _tmpFilename,
              _tmpDisplayFilename, _tmpAddress, _tmpAddressKind, _tmpPort, _tmpSizeBytes, _tmpToken,
              _tmpState, _tmpBytesTransferred, _tmpDestinationUri, _tmpPartialUri, _tmpError,
              _tmpCreatedAt, _tmpExpiresAt, _tmpAcceptedAt, _tmpCompletedAt, _tmpUpdatedAt)
          // Appending in cursor order keeps the ORDER BY order in the list, so index 0 is the most
          // recently updated transfer.
          _result.add(_item)
        }
        // The mutable list is returned as the emission. Its declared type in the signature is a
        // read-only List.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like observeAll, but only rows of one network are included, and it emits an empty list
   * when that network has no transfers. Changes to other networks' rows still trigger a re-query
   * because the whole table is watched.
   */
  public override fun observeForNetwork(networkId: Long): Flow<List<DccTransferEntity>> {
    // The same descending updatedAt, then id, ordering as observeAll, so each network's list
    // matches the relative order its rows have in the full list.
    val _sql: String = "SELECT * FROM dcc_transfers WHERE networkId = ? ORDER BY updatedAt DESC, id DESC"
    return createFlow(__db, false, arrayOf("dcc_transfers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // networkId is the only parameter and is bound again on each run from the captured
        // argument.
        _stmt.bindLong(_argIndex, networkId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfTimelineEventId: Int = getColumnIndexOrThrow(_stmt, "timelineEventId")
        val _columnIndexOfOfferKey: Int = getColumnIndexOrThrow(_stmt, "offerKey")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _columnIndexOfPeerNick: Int = getColumnIndexOrThrow(_stmt, "peerNick")
        val _columnIndexOfNormalizedPeer: Int = getColumnIndexOrThrow(_stmt, "normalizedPeer")
        val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
        val _columnIndexOfDisplayFilename: Int = getColumnIndexOrThrow(_stmt, "displayFilename")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddressKind: Int = getColumnIndexOrThrow(_stmt, "addressKind")
        val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfBytesTransferred: Int = getColumnIndexOrThrow(_stmt, "bytesTransferred")
        val _columnIndexOfDestinationUri: Int = getColumnIndexOrThrow(_stmt, "destinationUri")
        val _columnIndexOfPartialUri: Int = getColumnIndexOrThrow(_stmt, "partialUri")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _columnIndexOfAcceptedAt: Int = getColumnIndexOrThrow(_stmt, "acceptedAt")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<DccTransferEntity> = mutableListOf()
        // The loop stops on the first false from step(). Only rows passing the networkId filter
        // ever reach the mapping below.
        while (_stmt.step()) {
          val _item: DccTransferEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpTimelineEventId: Long?
          if (_stmt.isNull(_columnIndexOfTimelineEventId)) {
            _tmpTimelineEventId = null
          } else {
            _tmpTimelineEventId = _stmt.getLong(_columnIndexOfTimelineEventId)
          }
          val _tmpOfferKey: String
          _tmpOfferKey = _stmt.getText(_columnIndexOfOfferKey)
          val _tmpDirection: DccDirection
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          _tmpDirection = __converters.stringToDccDirection(_tmp)
          val _tmpProtocol: DccTransferProtocol
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfProtocol)
          _tmpProtocol = __converters.stringToDccTransferProtocol(_tmp_1)
          val _tmpPeerNick: String
          _tmpPeerNick = _stmt.getText(_columnIndexOfPeerNick)
          val _tmpNormalizedPeer: String
          _tmpNormalizedPeer = _stmt.getText(_columnIndexOfNormalizedPeer)
          val _tmpFilename: String
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
          val _tmpDisplayFilename: String
          _tmpDisplayFilename = _stmt.getText(_columnIndexOfDisplayFilename)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddressKind: DccAddressKind
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAddressKind)
          _tmpAddressKind = __converters.stringToDccAddressKind(_tmp_2)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpSizeBytes: Long?
          if (_stmt.isNull(_columnIndexOfSizeBytes)) {
            _tmpSizeBytes = null
          } else {
            _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          }
          val _tmpToken: String?
          if (_stmt.isNull(_columnIndexOfToken)) {
            _tmpToken = null
          } else {
            _tmpToken = _stmt.getText(_columnIndexOfToken)
          }
          val _tmpState: DccTransferState
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfState)
          // State decoding is the same as in every other read, so the text written by either
          // adapter is read back to the same value here.
          _tmpState = __converters.stringToDccTransferState(_tmp_3)
          val _tmpBytesTransferred: Long
          _tmpBytesTransferred = _stmt.getLong(_columnIndexOfBytesTransferred)
          val _tmpDestinationUri: String?
          if (_stmt.isNull(_columnIndexOfDestinationUri)) {
            _tmpDestinationUri = null
          } else {
            _tmpDestinationUri = _stmt.getText(_columnIndexOfDestinationUri)
          }
          val _tmpPartialUri: String?
          if (_stmt.isNull(_columnIndexOfPartialUri)) {
            _tmpPartialUri = null
          } else {
            _tmpPartialUri = _stmt.getText(_columnIndexOfPartialUri)
          }
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpExpiresAt: Long?
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          }
          val _tmpAcceptedAt: Long?
          if (_stmt.isNull(_columnIndexOfAcceptedAt)) {
            _tmpAcceptedAt = null
          } else {
            _tmpAcceptedAt = _stmt.getLong(_columnIndexOfAcceptedAt)
          }
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Positional construction again, in the same order as the other four read methods. All
          // five must stay aligned with the entity's constructor.
          _item = DccTransferEntity(_tmpId, _tmpNetworkId, _tmpTimelineEventId, _tmpOfferKey,
              _tmpDirection, _tmpProtocol, _tmpPeerNick, _tmpNormalizedPeer, _tmpFilename,
              _tmpDisplayFilename, _tmpAddress, _tmpAddressKind, _tmpPort, _tmpSizeBytes, _tmpToken,
              _tmpState, _tmpBytesTransferred, _tmpDestinationUri, _tmpPartialUri, _tmpError,
              _tmpCreatedAt, _tmpExpiresAt, _tmpAcceptedAt, _tmpCompletedAt, _tmpUpdatedAt)
          // Rows are appended in query order, keeping newest-updated first within this network.
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The companion is reached through the class name without an instance. It exposes the list of
   * converter classes this DAO declares.
   */
  public companion object {
    /**
     * Reports no converter classes. This class constructs its own Converters in a field and does
     * not receive one from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
