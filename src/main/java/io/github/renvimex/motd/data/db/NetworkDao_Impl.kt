/*
 * Stores and reads network configuration rows in the SQLite table `networks` through Room. One
 * insert adapter and one update adapter copy a NetworkEntity into statement parameters, and each
 * `SELECT *` reader builds a NetworkEntity back from a row field by field, using one shared
 * Converters instance for `role` and `obfsMode`. One-shot reads run on read-only connections
 * without a transaction, and single writes run on writable connections inside a transaction.
 * `observeAll` emits a new list after each change to `networks`, while `insertLast`, `applyOrder`
 * and `deleteLocalTree` each run an interface body inside one transaction. The member and reaction
 * deletes find their rows through `buffers`, so they must run while those buffer rows still exist.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements NetworkDao on top of one RoomDatabase. Each method prepares its own statement on the
 * connection Room lends it and closes that statement in a finally block before returning, so no
 * prepared statement outlives the call that made it. The class keeps no cached rows and no
 * connection between calls, so two calls never share a statement.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class NetworkDao_Impl(
    __db: RoomDatabase,
) : NetworkDao {
    /**
     * The database handed to every performSuspending, performInTransactionSuspending and
     * createFlow call. Room picks the connection and transaction from it on each call, so this
     * class never holds a connection itself.
     */
    private val __db: RoomDatabase

    /**
     * One converter instance shared by both adapters and every row reader. `role` is written with
     * networkRoleToString and read with stringToNetworkRole, and `obfsMode` is handled the same
     * way with its own pair. The text these write is the text the readers get back, so each pair
     * must round-trip or rows written earlier will not load.
     */
    private val __converters: Converters = Converters()

    /**
     * Built once in init and reused for every insert. Its SQL lists 31 columns, and its bind
     * positions 1 to 31 follow that list in the same order.
     */
    private val __insertAdapterOfNetworkEntity: EntityInsertAdapter<NetworkEntity>

    /**
     * Built once in init and reused for every update. It binds the same 31 values in the same
     * order as the insert adapter, then binds the id again as parameter 32 for the WHERE clause.
     */
    private val __updateAdapterOfNetworkEntity: EntityDeleteOrUpdateAdapter<NetworkEntity>
    /**
     * Runs after `__converters` has been set, because Kotlin runs property initializers and init
     * blocks in textual order. That ordering lets both adapters use the converters inside their
     * bind methods. The database is stored first, then the two adapters are built.
     */
    init {
        this.__db = __db
        // Anonymous insert adapter. Room calls createQuery to get the SQL and bind to fill its
        // parameters for each entity passed to insertAndReturnId.
        this.__insertAdapterOfNetworkEntity = object : EntityInsertAdapter<NetworkEntity>() {
            // With INSERT OR ABORT, a constraint conflict such as an id that already exists makes
            // the statement fail and throw instead of replacing the row. The first placeholder is
            // wrapped in nullif(?, 0), so an entity with id 0 inserts NULL for `id` and leaves the
            // key to the database. Any other id, for example 12, is stored as 12.
            protected override fun createQuery(): String =
                "INSERT OR ABORT INTO `networks` (`id`,`name`,`role`,`parentId`,`bouncerNetId`,`host`,`port`,`tls`,`nick`,`username`,`realname`,`saslMechanism`,`saslUser`,`saslPassword`,`serverPassword`,`nickServPassword`,`nickServIdentifySyntax`,`nickServRecoveryEnabled`,`nickServRecoverySequence`,`initialAwayMessage`,`clientCertAlias`,`autoConnect`,`ordering`,`wsUrl`,`obfsMode`,`proxyHost`,`proxyPort`,`obfsLink`,`pendingCredentialRequirements`,`restoreAutoConnect`,`serverIconUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Binds 31 parameters. Each nullable property is tested first and bound with bindNull
            // when it is null, because bindText and bindLong take non-null values. Non-null
            // properties are bound directly.
            protected override fun bind(statement: SQLiteStatement, entity: NetworkEntity) {
                // The id is bound unchanged. The nullif in the SQL, not this call, turns an id of
                // 0 into NULL.
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
                // The role is stored as whatever text networkRoleToString returns. The readers
                // pass that same text to stringToNetworkRole.
                statement.bindText(3, __converters.networkRoleToString(entity.role))
                // A null parent is stored as NULL. The `parentId = ?` filters in childrenOf and
                // localTreeIds never match NULL, so such a row is never counted as anyone's child.
                val _tmpParentId: Long? = entity.parentId
                if (_tmpParentId == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpParentId)
                }
                // The bouncer network id is optional text and becomes NULL when absent.
                val _tmpBouncerNetId: String? = entity.bouncerNetId
                if (_tmpBouncerNetId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpBouncerNetId)
                }
                statement.bindText(6, entity.host)
                // The Int port is widened to Long for binding. The readers narrow it back with
                // toInt, so any value that came from an Int returns unchanged.
                statement.bindLong(7, entity.port.toLong())
                // Booleans are stored as 1 or 0 only. The readers treat any non-zero value as
                // true, and connectable filters on `autoConnect = 1`, which matches what this bind
                // writes for true.
                statement.bindLong(8, if (entity.tls) 1L else 0L)
                statement.bindText(9, entity.nick)
                statement.bindText(10, entity.username)
                statement.bindText(11, entity.realname)
                statement.bindText(12, entity.saslMechanism)
                // The SASL user and the password columns that follow are written as given or as
                // NULL. An empty string is stored as an empty string, not as NULL.
                val _tmpSaslUser: String? = entity.saslUser
                if (_tmpSaslUser == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpSaslUser)
                }
                val _tmpSaslPassword: String? = entity.saslPassword
                if (_tmpSaslPassword == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpSaslPassword)
                }
                val _tmpServerPassword: String? = entity.serverPassword
                if (_tmpServerPassword == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpServerPassword)
                }
                val _tmpNickServPassword: String? = entity.nickServPassword
                if (_tmpNickServPassword == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, _tmpNickServPassword)
                }
                val _tmpNickServIdentifySyntax: String? = entity.nickServIdentifySyntax
                if (_tmpNickServIdentifySyntax == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, _tmpNickServIdentifySyntax)
                }
                // Stored as 1 or 0 like `tls`, and read back with the same non-zero test.
                statement.bindLong(18, if (entity.nickServRecoveryEnabled) 1L else 0L)
                val _tmpNickServRecoverySequence: String? = entity.nickServRecoverySequence
                if (_tmpNickServRecoverySequence == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindText(19, _tmpNickServRecoverySequence)
                }
                val _tmpInitialAwayMessage: String? = entity.initialAwayMessage
                if (_tmpInitialAwayMessage == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindText(20, _tmpInitialAwayMessage)
                }
                val _tmpClientCertAlias: String? = entity.clientCertAlias
                if (_tmpClientCertAlias == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindText(21, _tmpClientCertAlias)
                }
                // The value connectable selects on: 1 here means the row appears in connectable's
                // result.
                statement.bindLong(22, if (entity.autoConnect) 1L else 0L)
                // `ordering` is the primary sort key in observeAll and idsInOrder. The id breaks
                // ties, so equal `ordering` values are allowed.
                statement.bindLong(23, entity.ordering.toLong())
                val _tmpWsUrl: String? = entity.wsUrl
                if (_tmpWsUrl == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindText(24, _tmpWsUrl)
                }
                // The entity's mode is non-null, but obfsModeToString is declared to return
                // String?, so the column may still receive NULL. The readers hand that NULL to
                // stringToObfsMode, which decides the mode the row loads with.
                val _tmpObfsMode: ObfsMode = entity.obfsMode
                val _tmp: String? = __converters.obfsModeToString(_tmpObfsMode)
                if (_tmp == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindText(25, _tmp)
                }
                val _tmpProxyHost: String? = entity.proxyHost
                if (_tmpProxyHost == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindText(26, _tmpProxyHost)
                }
                // The proxy port is optional. It is widened to Long only when present, otherwise
                // the column gets NULL.
                val _tmpProxyPort: Int? = entity.proxyPort
                if (_tmpProxyPort == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindLong(27, _tmpProxyPort.toLong())
                }
                val _tmpObfsLink: String? = entity.obfsLink
                if (_tmpObfsLink == null) {
                    statement.bindNull(28)
                } else {
                    statement.bindText(28, _tmpObfsLink)
                }
                val _tmpPendingCredentialRequirements: String? = entity.pendingCredentialRequirements
                if (_tmpPendingCredentialRequirements == null) {
                    statement.bindNull(29)
                } else {
                    statement.bindText(29, _tmpPendingCredentialRequirements)
                }
                // Stored as 1 or 0 and read back with the non-zero test.
                statement.bindLong(30, if (entity.restoreAutoConnect) 1L else 0L)
                val _tmpServerIconUrl: String? = entity.serverIconUrl
                if (_tmpServerIconUrl == null) {
                    statement.bindNull(31)
                } else {
                    statement.bindText(31, _tmpServerIconUrl)
                }
            }
        }
        // Anonymous update adapter. Each handle call runs its statement once for one entity.
        this.__updateAdapterOfNetworkEntity = object : EntityDeleteOrUpdateAdapter<NetworkEntity>() {
            // Every column, `id` included, is set from the entity, and the row is matched on that
            // same id, so `id` keeps its value. If no row has that id, nothing changes and no
            // error is raised. UPDATE OR ABORT makes a constraint conflict fail and throw.
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `networks` SET `id` = ?,`name` = ?,`role` = ?,`parentId` = ?,`bouncerNetId` = ?,`host` = ?,`port` = ?,`tls` = ?,`nick` = ?,`username` = ?,`realname` = ?,`saslMechanism` = ?,`saslUser` = ?,`saslPassword` = ?,`serverPassword` = ?,`nickServPassword` = ?,`nickServIdentifySyntax` = ?,`nickServRecoveryEnabled` = ?,`nickServRecoverySequence` = ?,`initialAwayMessage` = ?,`clientCertAlias` = ?,`autoConnect` = ?,`ordering` = ?,`wsUrl` = ?,`obfsMode` = ?,`proxyHost` = ?,`proxyPort` = ?,`obfsLink` = ?,`pendingCredentialRequirements` = ?,`restoreAutoConnect` = ?,`serverIconUrl` = ? WHERE `id` = ?"

            // Positions 1 to 31 must mirror the insert adapter's positions. Where two neighbouring
            // columns share a type, such as the text columns `nick` and `username`, a swapped
            // position writes into the wrong column with no error.
            protected override fun bind(statement: SQLiteStatement, entity: NetworkEntity) {
                // Bound here for the SET clause, then a second time at position 32 for WHERE.
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
                // Uses the same converter as the insert, so an updated role reads back the way an
                // inserted one does.
                statement.bindText(3, __converters.networkRoleToString(entity.role))
                // The same null-to-NULL handling as the insert: clearing a property on the entity
                // clears the column on update.
                val _tmpParentId: Long? = entity.parentId
                if (_tmpParentId == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpParentId)
                }
                val _tmpBouncerNetId: String? = entity.bouncerNetId
                if (_tmpBouncerNetId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpBouncerNetId)
                }
                statement.bindText(6, entity.host)
                statement.bindLong(7, entity.port.toLong())
                statement.bindLong(8, if (entity.tls) 1L else 0L)
                statement.bindText(9, entity.nick)
                statement.bindText(10, entity.username)
                statement.bindText(11, entity.realname)
                statement.bindText(12, entity.saslMechanism)
                val _tmpSaslUser: String? = entity.saslUser
                if (_tmpSaslUser == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpSaslUser)
                }
                val _tmpSaslPassword: String? = entity.saslPassword
                if (_tmpSaslPassword == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpSaslPassword)
                }
                val _tmpServerPassword: String? = entity.serverPassword
                if (_tmpServerPassword == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpServerPassword)
                }
                val _tmpNickServPassword: String? = entity.nickServPassword
                if (_tmpNickServPassword == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, _tmpNickServPassword)
                }
                val _tmpNickServIdentifySyntax: String? = entity.nickServIdentifySyntax
                if (_tmpNickServIdentifySyntax == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, _tmpNickServIdentifySyntax)
                }
                // A false value writes 0, which the readers load as false.
                statement.bindLong(18, if (entity.nickServRecoveryEnabled) 1L else 0L)
                val _tmpNickServRecoverySequence: String? = entity.nickServRecoverySequence
                if (_tmpNickServRecoverySequence == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindText(19, _tmpNickServRecoverySequence)
                }
                val _tmpInitialAwayMessage: String? = entity.initialAwayMessage
                if (_tmpInitialAwayMessage == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindText(20, _tmpInitialAwayMessage)
                }
                val _tmpClientCertAlias: String? = entity.clientCertAlias
                if (_tmpClientCertAlias == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindText(21, _tmpClientCertAlias)
                }
                statement.bindLong(22, if (entity.autoConnect) 1L else 0L)
                statement.bindLong(23, entity.ordering.toLong())
                val _tmpWsUrl: String? = entity.wsUrl
                if (_tmpWsUrl == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindText(24, _tmpWsUrl)
                }
                // As on insert, a non-null mode can still be written as NULL if obfsModeToString
                // returns null for it.
                val _tmpObfsMode: ObfsMode = entity.obfsMode
                val _tmp: String? = __converters.obfsModeToString(_tmpObfsMode)
                if (_tmp == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindText(25, _tmp)
                }
                val _tmpProxyHost: String? = entity.proxyHost
                if (_tmpProxyHost == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindText(26, _tmpProxyHost)
                }
                // A null proxy port clears the column to NULL on update.
                val _tmpProxyPort: Int? = entity.proxyPort
                if (_tmpProxyPort == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindLong(27, _tmpProxyPort.toLong())
                }
                val _tmpObfsLink: String? = entity.obfsLink
                if (_tmpObfsLink == null) {
                    statement.bindNull(28)
                } else {
                    statement.bindText(28, _tmpObfsLink)
                }
                val _tmpPendingCredentialRequirements: String? = entity.pendingCredentialRequirements
                if (_tmpPendingCredentialRequirements == null) {
                    statement.bindNull(29)
                } else {
                    statement.bindText(29, _tmpPendingCredentialRequirements)
                }
                statement.bindLong(30, if (entity.restoreAutoConnect) 1L else 0L)
                val _tmpServerIconUrl: String? = entity.serverIconUrl
                if (_tmpServerIconUrl == null) {
                    statement.bindNull(31)
                } else {
                    statement.bindText(31, _tmpServerIconUrl)
                }
                // The extra parameter that the insert adapter does not have. Without it the WHERE
                // clause would have no value to match.
                statement.bindLong(32, entity.id)
            }
        }
    }

    /**
     * Runs on a writable connection inside a transaction. insertAndReturnId returns the row id of
     * the new row, so an entity passed with id 0 comes back with the key the database chose. On a
     * constraint conflict it throws instead of returning.
     */
    public override suspend fun insert(n: NetworkEntity): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfNetworkEntity.insertAndReturnId(_connection, n)
    }

    /**
     * Runs on a writable connection inside a transaction. handle reports the changed-row count,
     * but this method returns Unit, so a caller cannot tell whether any row matched the id.
     */
    public override suspend fun update(n: NetworkEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfNetworkEntity.handle(_connection, n)
    }

    // Transaction wrappers around the interface's default implementations.
    public override suspend fun insertLast(n: NetworkEntity): Long = performInTransactionSuspending(__db) {
        // The interface's default body runs inside one transaction, so if it throws part way, the
        // writes it made through this DAO roll back together.
        super@NetworkDao_Impl.insertLast(n)
    }

    /**
     * Same transactional wrapping: either every write the body makes to apply the given id order
     * is kept, or none is.
     */
    public override suspend fun applyOrder(orderedIds: List<Long>): Unit = performInTransactionSuspending(__db) {
        super@NetworkDao_Impl.applyOrder(orderedIds)
    }

    /**
     * The id list returned by the default body is passed through unchanged once the transaction
     * has completed.
     */
    public override suspend fun deleteLocalTree(id: Long): List<Long> = performInTransactionSuspending(__db) {
        super@NetworkDao_Impl.deleteLocalTree(id)
    }

    /**
     * createFlow registers the query against the `networks` table only. Any write to that table,
     * including ones made through this DAO, re-runs the query and emits a fresh list. Writes to
     * other tables, such as `buffers` or `users`, cause no emission.
     */
    public override fun observeAll(): Flow<List<NetworkEntity>> {
        // Sorts by `ordering` first and uses `id` to break ties. For example, rows (id 9, ordering
        // 0), (id 4, ordering 0) and (id 2, ordering 1) come out as 4, 9, 2.
        val _sql: String = "SELECT * FROM networks ORDER BY ordering, id"
        // The second argument false means the query is not wrapped in a transaction. The lambda
        // runs again on each invalidation of `networks`.
        return createFlow(__db, false, arrayOf<String>("networks")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Each column index is looked up by name once, before the first row is stepped.
                // Column order in the table therefore does not matter, and a missing column throws
                // here before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfBouncerNetId: Int = getColumnIndexOrThrow(_stmt, "bouncerNetId")
                val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _columnIndexOfTls: Int = getColumnIndexOrThrow(_stmt, "tls")
                val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
                val _columnIndexOfRealname: Int = getColumnIndexOrThrow(_stmt, "realname")
                val _columnIndexOfSaslMechanism: Int = getColumnIndexOrThrow(_stmt, "saslMechanism")
                val _columnIndexOfSaslUser: Int = getColumnIndexOrThrow(_stmt, "saslUser")
                val _columnIndexOfSaslPassword: Int = getColumnIndexOrThrow(_stmt, "saslPassword")
                val _columnIndexOfServerPassword: Int = getColumnIndexOrThrow(_stmt, "serverPassword")
                val _columnIndexOfNickServPassword: Int = getColumnIndexOrThrow(_stmt, "nickServPassword")
                val _columnIndexOfNickServIdentifySyntax: Int = getColumnIndexOrThrow(_stmt,
                    "nickServIdentifySyntax")
                val _columnIndexOfNickServRecoveryEnabled: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoveryEnabled")
                val _columnIndexOfNickServRecoverySequence: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoverySequence")
                val _columnIndexOfInitialAwayMessage: Int = getColumnIndexOrThrow(_stmt,
                    "initialAwayMessage")
                val _columnIndexOfClientCertAlias: Int = getColumnIndexOrThrow(_stmt,
                    "clientCertAlias")
                val _columnIndexOfAutoConnect: Int = getColumnIndexOrThrow(_stmt, "autoConnect")
                val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
                val _columnIndexOfWsUrl: Int = getColumnIndexOrThrow(_stmt, "wsUrl")
                val _columnIndexOfObfsMode: Int = getColumnIndexOrThrow(_stmt, "obfsMode")
                val _columnIndexOfProxyHost: Int = getColumnIndexOrThrow(_stmt, "proxyHost")
                val _columnIndexOfProxyPort: Int = getColumnIndexOrThrow(_stmt, "proxyPort")
                val _columnIndexOfObfsLink: Int = getColumnIndexOrThrow(_stmt, "obfsLink")
                val _columnIndexOfPendingCredentialRequirements: Int = getColumnIndexOrThrow(_stmt,
                    "pendingCredentialRequirements")
                val _columnIndexOfRestoreAutoConnect: Int = getColumnIndexOrThrow(_stmt,
                    "restoreAutoConnect")
                val _columnIndexOfServerIconUrl: Int = getColumnIndexOrThrow(_stmt, "serverIconUrl")
                // Starts empty, so an empty table yields an empty list rather than null.
                val _result: MutableList<NetworkEntity> = mutableListOf()
                // step moves to the next row and returns false once no rows remain, which ends the
                // loop.
                while (_stmt.step()) {
                    val _item: NetworkEntity
                    val _tmpId: Long
                    // Non-null properties are read directly, without an isNull check.
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpRole: NetworkRole
                    val _tmp: String
                    // The stored role text is read and then turned back into a NetworkRole by the
                    // shared converter.
                    _tmp = _stmt.getText(_columnIndexOfRole)
                    _tmpRole = __converters.stringToNetworkRole(_tmp)
                    // A NULL `parentId` becomes null. Otherwise the stored id is read as a Long.
                    val _tmpParentId: Long?
                    if (_stmt.isNull(_columnIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
                    }
                    val _tmpBouncerNetId: String?
                    if (_stmt.isNull(_columnIndexOfBouncerNetId)) {
                        _tmpBouncerNetId = null
                    } else {
                        _tmpBouncerNetId = _stmt.getText(_columnIndexOfBouncerNetId)
                    }
                    val _tmpHost: String
                    _tmpHost = _stmt.getText(_columnIndexOfHost)
                    val _tmpPort: Int
                    // Read as Long and narrowed with toInt, which keeps the low 32 bits. A port
                    // bound from an Int always fits, so rows written by this class read back
                    // unchanged.
                    _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
                    val _tmpTls: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfTls).toInt()
                    // Any non-zero value reads as true. A stored 2 would load as true even though
                    // connectable's `= 1` filter would not match it.
                    _tmpTls = _tmp_1 != 0
                    val _tmpNick: String
                    _tmpNick = _stmt.getText(_columnIndexOfNick)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(_columnIndexOfUsername)
                    val _tmpRealname: String
                    _tmpRealname = _stmt.getText(_columnIndexOfRealname)
                    val _tmpSaslMechanism: String
                    _tmpSaslMechanism = _stmt.getText(_columnIndexOfSaslMechanism)
                    val _tmpSaslUser: String?
                    if (_stmt.isNull(_columnIndexOfSaslUser)) {
                        _tmpSaslUser = null
                    } else {
                        _tmpSaslUser = _stmt.getText(_columnIndexOfSaslUser)
                    }
                    val _tmpSaslPassword: String?
                    if (_stmt.isNull(_columnIndexOfSaslPassword)) {
                        _tmpSaslPassword = null
                    } else {
                        _tmpSaslPassword = _stmt.getText(_columnIndexOfSaslPassword)
                    }
                    val _tmpServerPassword: String?
                    if (_stmt.isNull(_columnIndexOfServerPassword)) {
                        _tmpServerPassword = null
                    } else {
                        _tmpServerPassword = _stmt.getText(_columnIndexOfServerPassword)
                    }
                    val _tmpNickServPassword: String?
                    if (_stmt.isNull(_columnIndexOfNickServPassword)) {
                        _tmpNickServPassword = null
                    } else {
                        _tmpNickServPassword = _stmt.getText(_columnIndexOfNickServPassword)
                    }
                    val _tmpNickServIdentifySyntax: String?
                    if (_stmt.isNull(_columnIndexOfNickServIdentifySyntax)) {
                        _tmpNickServIdentifySyntax = null
                    } else {
                        _tmpNickServIdentifySyntax = _stmt.getText(_columnIndexOfNickServIdentifySyntax)
                    }
                    val _tmpNickServRecoveryEnabled: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfNickServRecoveryEnabled).toInt()
                    _tmpNickServRecoveryEnabled = _tmp_2 != 0
                    val _tmpNickServRecoverySequence: String?
                    if (_stmt.isNull(_columnIndexOfNickServRecoverySequence)) {
                        _tmpNickServRecoverySequence = null
                    } else {
                        _tmpNickServRecoverySequence = _stmt.getText(_columnIndexOfNickServRecoverySequence)
                    }
                    val _tmpInitialAwayMessage: String?
                    if (_stmt.isNull(_columnIndexOfInitialAwayMessage)) {
                        _tmpInitialAwayMessage = null
                    } else {
                        _tmpInitialAwayMessage = _stmt.getText(_columnIndexOfInitialAwayMessage)
                    }
                    val _tmpClientCertAlias: String?
                    if (_stmt.isNull(_columnIndexOfClientCertAlias)) {
                        _tmpClientCertAlias = null
                    } else {
                        _tmpClientCertAlias = _stmt.getText(_columnIndexOfClientCertAlias)
                    }
                    val _tmpAutoConnect: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfAutoConnect).toInt()
                    _tmpAutoConnect = _tmp_3 != 0
                    val _tmpOrdering: Int
                    // Narrowed the same way as the port. Values written by setOrdering or the
                    // adapters came from an Int, so they fit.
                    _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
                    val _tmpWsUrl: String?
                    if (_stmt.isNull(_columnIndexOfWsUrl)) {
                        _tmpWsUrl = null
                    } else {
                        _tmpWsUrl = _stmt.getText(_columnIndexOfWsUrl)
                    }
                    // A NULL `obfsMode` column is passed on as null rather than skipped, so
                    // stringToObfsMode always receives a value to decide from and the entity
                    // always gets a non-null mode.
                    val _tmpObfsMode: ObfsMode
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfObfsMode)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfObfsMode)
                    }
                    _tmpObfsMode = __converters.stringToObfsMode(_tmp_4)
                    val _tmpProxyHost: String?
                    if (_stmt.isNull(_columnIndexOfProxyHost)) {
                        _tmpProxyHost = null
                    } else {
                        _tmpProxyHost = _stmt.getText(_columnIndexOfProxyHost)
                    }
                    val _tmpProxyPort: Int?
                    if (_stmt.isNull(_columnIndexOfProxyPort)) {
                        _tmpProxyPort = null
                    } else {
                        // A NULL proxy port becomes null. Otherwise it is narrowed to Int like the
                        // port.
                        _tmpProxyPort = _stmt.getLong(_columnIndexOfProxyPort).toInt()
                    }
                    val _tmpObfsLink: String?
                    if (_stmt.isNull(_columnIndexOfObfsLink)) {
                        _tmpObfsLink = null
                    } else {
                        _tmpObfsLink = _stmt.getText(_columnIndexOfObfsLink)
                    }
                    val _tmpPendingCredentialRequirements: String?
                    if (_stmt.isNull(_columnIndexOfPendingCredentialRequirements)) {
                        _tmpPendingCredentialRequirements = null
                    } else {
                        _tmpPendingCredentialRequirements = _stmt.getText(_columnIndexOfPendingCredentialRequirements)
                    }
                    val _tmpRestoreAutoConnect: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfRestoreAutoConnect).toInt()
                    _tmpRestoreAutoConnect = _tmp_5 != 0
                    val _tmpServerIconUrl: String?
                    if (_stmt.isNull(_columnIndexOfServerIconUrl)) {
                        _tmpServerIconUrl = null
                    } else {
                        _tmpServerIconUrl = _stmt.getText(_columnIndexOfServerIconUrl)
                    }
                    // The constructor arguments are positional and must follow NetworkEntity's
                    // parameter order. Two same-typed neighbours in the wrong order, such as
                    // `host` and `nick`, would still compile but load each value into the other
                    // field.
                    _item = NetworkEntity(_tmpId,_tmpName,_tmpRole,_tmpParentId,_tmpBouncerNetId,_tmpHost,_tmpPort,_tmpTls,_tmpNick,_tmpUsername,_tmpRealname,_tmpSaslMechanism,_tmpSaslUser,_tmpSaslPassword,_tmpServerPassword,_tmpNickServPassword,_tmpNickServIdentifySyntax,_tmpNickServRecoveryEnabled,_tmpNickServRecoverySequence,_tmpInitialAwayMessage,_tmpClientCertAlias,_tmpAutoConnect,_tmpOrdering,_tmpWsUrl,_tmpObfsMode,_tmpProxyHost,_tmpProxyPort,_tmpObfsLink,_tmpPendingCredentialRequirements,_tmpRestoreAutoConnect,_tmpServerIconUrl)
                    _result.add(_item)
                }
                // The lambda's value becomes the list emitted by the flow.
                _result
            } finally {
                // Runs even if mapping throws, for example when getColumnIndexOrThrow finds no
                // column, so the statement is always released.
                _stmt.close()
            }
        }
    }

    /**
     * A one-shot read on a read-only connection without a transaction. It matches only rows whose
     * `autoConnect` is exactly 1. Without an ORDER BY, the rows come back in whatever order SQLite
     * scans them, not in `ordering` order.
     */
    public override suspend fun connectable(): List<NetworkEntity> {
        val _sql: String = "SELECT * FROM networks WHERE autoConnect = 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The column lookups and row mapping that follow are the same as in observeAll. A
                // change to NetworkEntity or to the table has to be made in each copy, or that
                // reader will throw or misread rows.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfBouncerNetId: Int = getColumnIndexOrThrow(_stmt, "bouncerNetId")
                val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _columnIndexOfTls: Int = getColumnIndexOrThrow(_stmt, "tls")
                val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
                val _columnIndexOfRealname: Int = getColumnIndexOrThrow(_stmt, "realname")
                val _columnIndexOfSaslMechanism: Int = getColumnIndexOrThrow(_stmt, "saslMechanism")
                val _columnIndexOfSaslUser: Int = getColumnIndexOrThrow(_stmt, "saslUser")
                val _columnIndexOfSaslPassword: Int = getColumnIndexOrThrow(_stmt, "saslPassword")
                val _columnIndexOfServerPassword: Int = getColumnIndexOrThrow(_stmt, "serverPassword")
                val _columnIndexOfNickServPassword: Int = getColumnIndexOrThrow(_stmt, "nickServPassword")
                val _columnIndexOfNickServIdentifySyntax: Int = getColumnIndexOrThrow(_stmt,
                    "nickServIdentifySyntax")
                val _columnIndexOfNickServRecoveryEnabled: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoveryEnabled")
                val _columnIndexOfNickServRecoverySequence: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoverySequence")
                val _columnIndexOfInitialAwayMessage: Int = getColumnIndexOrThrow(_stmt,
                    "initialAwayMessage")
                val _columnIndexOfClientCertAlias: Int = getColumnIndexOrThrow(_stmt,
                    "clientCertAlias")
                val _columnIndexOfAutoConnect: Int = getColumnIndexOrThrow(_stmt, "autoConnect")
                val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
                val _columnIndexOfWsUrl: Int = getColumnIndexOrThrow(_stmt, "wsUrl")
                val _columnIndexOfObfsMode: Int = getColumnIndexOrThrow(_stmt, "obfsMode")
                val _columnIndexOfProxyHost: Int = getColumnIndexOrThrow(_stmt, "proxyHost")
                val _columnIndexOfProxyPort: Int = getColumnIndexOrThrow(_stmt, "proxyPort")
                val _columnIndexOfObfsLink: Int = getColumnIndexOrThrow(_stmt, "obfsLink")
                val _columnIndexOfPendingCredentialRequirements: Int = getColumnIndexOrThrow(_stmt,
                    "pendingCredentialRequirements")
                val _columnIndexOfRestoreAutoConnect: Int = getColumnIndexOrThrow(_stmt,
                    "restoreAutoConnect")
                val _columnIndexOfServerIconUrl: Int = getColumnIndexOrThrow(_stmt, "serverIconUrl")
                val _result: MutableList<NetworkEntity> = mutableListOf()
                // Loops until step returns false. An empty match gives an empty list.
                while (_stmt.step()) {
                    val _item: NetworkEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpRole: NetworkRole
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfRole)
                    _tmpRole = __converters.stringToNetworkRole(_tmp)
                    val _tmpParentId: Long?
                    if (_stmt.isNull(_columnIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
                    }
                    val _tmpBouncerNetId: String?
                    if (_stmt.isNull(_columnIndexOfBouncerNetId)) {
                        _tmpBouncerNetId = null
                    } else {
                        _tmpBouncerNetId = _stmt.getText(_columnIndexOfBouncerNetId)
                    }
                    val _tmpHost: String
                    _tmpHost = _stmt.getText(_columnIndexOfHost)
                    val _tmpPort: Int
                    _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
                    val _tmpTls: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfTls).toInt()
                    _tmpTls = _tmp_1 != 0
                    val _tmpNick: String
                    _tmpNick = _stmt.getText(_columnIndexOfNick)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(_columnIndexOfUsername)
                    val _tmpRealname: String
                    _tmpRealname = _stmt.getText(_columnIndexOfRealname)
                    val _tmpSaslMechanism: String
                    _tmpSaslMechanism = _stmt.getText(_columnIndexOfSaslMechanism)
                    val _tmpSaslUser: String?
                    if (_stmt.isNull(_columnIndexOfSaslUser)) {
                        _tmpSaslUser = null
                    } else {
                        _tmpSaslUser = _stmt.getText(_columnIndexOfSaslUser)
                    }
                    val _tmpSaslPassword: String?
                    if (_stmt.isNull(_columnIndexOfSaslPassword)) {
                        _tmpSaslPassword = null
                    } else {
                        _tmpSaslPassword = _stmt.getText(_columnIndexOfSaslPassword)
                    }
                    val _tmpServerPassword: String?
                    if (_stmt.isNull(_columnIndexOfServerPassword)) {
                        _tmpServerPassword = null
                    } else {
                        _tmpServerPassword = _stmt.getText(_columnIndexOfServerPassword)
                    }
                    val _tmpNickServPassword: String?
                    if (_stmt.isNull(_columnIndexOfNickServPassword)) {
                        _tmpNickServPassword = null
                    } else {
                        _tmpNickServPassword = _stmt.getText(_columnIndexOfNickServPassword)
                    }
                    val _tmpNickServIdentifySyntax: String?
                    if (_stmt.isNull(_columnIndexOfNickServIdentifySyntax)) {
                        _tmpNickServIdentifySyntax = null
                    } else {
                        _tmpNickServIdentifySyntax = _stmt.getText(_columnIndexOfNickServIdentifySyntax)
                    }
                    val _tmpNickServRecoveryEnabled: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfNickServRecoveryEnabled).toInt()
                    _tmpNickServRecoveryEnabled = _tmp_2 != 0
                    val _tmpNickServRecoverySequence: String?
                    if (_stmt.isNull(_columnIndexOfNickServRecoverySequence)) {
                        _tmpNickServRecoverySequence = null
                    } else {
                        _tmpNickServRecoverySequence = _stmt.getText(_columnIndexOfNickServRecoverySequence)
                    }
                    val _tmpInitialAwayMessage: String?
                    if (_stmt.isNull(_columnIndexOfInitialAwayMessage)) {
                        _tmpInitialAwayMessage = null
                    } else {
                        _tmpInitialAwayMessage = _stmt.getText(_columnIndexOfInitialAwayMessage)
                    }
                    val _tmpClientCertAlias: String?
                    if (_stmt.isNull(_columnIndexOfClientCertAlias)) {
                        _tmpClientCertAlias = null
                    } else {
                        _tmpClientCertAlias = _stmt.getText(_columnIndexOfClientCertAlias)
                    }
                    val _tmpAutoConnect: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfAutoConnect).toInt()
                    _tmpAutoConnect = _tmp_3 != 0
                    val _tmpOrdering: Int
                    _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
                    val _tmpWsUrl: String?
                    if (_stmt.isNull(_columnIndexOfWsUrl)) {
                        _tmpWsUrl = null
                    } else {
                        _tmpWsUrl = _stmt.getText(_columnIndexOfWsUrl)
                    }
                    val _tmpObfsMode: ObfsMode
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfObfsMode)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfObfsMode)
                    }
                    // Converts the possibly null text to a mode, as in observeAll.
                    _tmpObfsMode = __converters.stringToObfsMode(_tmp_4)
                    val _tmpProxyHost: String?
                    if (_stmt.isNull(_columnIndexOfProxyHost)) {
                        _tmpProxyHost = null
                    } else {
                        _tmpProxyHost = _stmt.getText(_columnIndexOfProxyHost)
                    }
                    val _tmpProxyPort: Int?
                    if (_stmt.isNull(_columnIndexOfProxyPort)) {
                        _tmpProxyPort = null
                    } else {
                        _tmpProxyPort = _stmt.getLong(_columnIndexOfProxyPort).toInt()
                    }
                    val _tmpObfsLink: String?
                    if (_stmt.isNull(_columnIndexOfObfsLink)) {
                        _tmpObfsLink = null
                    } else {
                        _tmpObfsLink = _stmt.getText(_columnIndexOfObfsLink)
                    }
                    val _tmpPendingCredentialRequirements: String?
                    if (_stmt.isNull(_columnIndexOfPendingCredentialRequirements)) {
                        _tmpPendingCredentialRequirements = null
                    } else {
                        _tmpPendingCredentialRequirements = _stmt.getText(_columnIndexOfPendingCredentialRequirements)
                    }
                    val _tmpRestoreAutoConnect: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfRestoreAutoConnect).toInt()
                    _tmpRestoreAutoConnect = _tmp_5 != 0
                    val _tmpServerIconUrl: String?
                    if (_stmt.isNull(_columnIndexOfServerIconUrl)) {
                        _tmpServerIconUrl = null
                    } else {
                        _tmpServerIconUrl = _stmt.getText(_columnIndexOfServerIconUrl)
                    }
                    // The same positional construction as in observeAll, with the same ordering
                    // rule.
                    _item = NetworkEntity(_tmpId,_tmpName,_tmpRole,_tmpParentId,_tmpBouncerNetId,_tmpHost,_tmpPort,_tmpTls,_tmpNick,_tmpUsername,_tmpRealname,_tmpSaslMechanism,_tmpSaslUser,_tmpSaslPassword,_tmpServerPassword,_tmpNickServPassword,_tmpNickServIdentifySyntax,_tmpNickServRecoveryEnabled,_tmpNickServRecoverySequence,_tmpInitialAwayMessage,_tmpClientCertAlias,_tmpAutoConnect,_tmpOrdering,_tmpWsUrl,_tmpObfsMode,_tmpProxyHost,_tmpProxyPort,_tmpObfsLink,_tmpPendingCredentialRequirements,_tmpRestoreAutoConnect,_tmpServerIconUrl)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Looks up one row by id on a read-only connection. Only the first row produced is mapped, and
     * no match returns null.
     */
    public override suspend fun byId(id: Long): NetworkEntity? {
        val _sql: String = "SELECT * FROM networks WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Parameter positions start at 1. This query has a single `?` for the id.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfBouncerNetId: Int = getColumnIndexOrThrow(_stmt, "bouncerNetId")
                val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _columnIndexOfTls: Int = getColumnIndexOrThrow(_stmt, "tls")
                val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
                val _columnIndexOfRealname: Int = getColumnIndexOrThrow(_stmt, "realname")
                val _columnIndexOfSaslMechanism: Int = getColumnIndexOrThrow(_stmt, "saslMechanism")
                val _columnIndexOfSaslUser: Int = getColumnIndexOrThrow(_stmt, "saslUser")
                val _columnIndexOfSaslPassword: Int = getColumnIndexOrThrow(_stmt, "saslPassword")
                val _columnIndexOfServerPassword: Int = getColumnIndexOrThrow(_stmt, "serverPassword")
                val _columnIndexOfNickServPassword: Int = getColumnIndexOrThrow(_stmt, "nickServPassword")
                val _columnIndexOfNickServIdentifySyntax: Int = getColumnIndexOrThrow(_stmt,
                    "nickServIdentifySyntax")
                val _columnIndexOfNickServRecoveryEnabled: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoveryEnabled")
                val _columnIndexOfNickServRecoverySequence: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoverySequence")
                val _columnIndexOfInitialAwayMessage: Int = getColumnIndexOrThrow(_stmt,
                    "initialAwayMessage")
                val _columnIndexOfClientCertAlias: Int = getColumnIndexOrThrow(_stmt,
                    "clientCertAlias")
                val _columnIndexOfAutoConnect: Int = getColumnIndexOrThrow(_stmt, "autoConnect")
                val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
                val _columnIndexOfWsUrl: Int = getColumnIndexOrThrow(_stmt, "wsUrl")
                val _columnIndexOfObfsMode: Int = getColumnIndexOrThrow(_stmt, "obfsMode")
                val _columnIndexOfProxyHost: Int = getColumnIndexOrThrow(_stmt, "proxyHost")
                val _columnIndexOfProxyPort: Int = getColumnIndexOrThrow(_stmt, "proxyPort")
                val _columnIndexOfObfsLink: Int = getColumnIndexOrThrow(_stmt, "obfsLink")
                val _columnIndexOfPendingCredentialRequirements: Int = getColumnIndexOrThrow(_stmt,
                    "pendingCredentialRequirements")
                val _columnIndexOfRestoreAutoConnect: Int = getColumnIndexOrThrow(_stmt,
                    "restoreAutoConnect")
                val _columnIndexOfServerIconUrl: Int = getColumnIndexOrThrow(_stmt, "serverIconUrl")
                val _result: NetworkEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpRole: NetworkRole
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfRole)
                    // Role conversion goes through the same converter as the list readers, so a
                    // single row loads exactly as it would in observeAll.
                    _tmpRole = __converters.stringToNetworkRole(_tmp)
                    val _tmpParentId: Long?
                    if (_stmt.isNull(_columnIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
                    }
                    val _tmpBouncerNetId: String?
                    if (_stmt.isNull(_columnIndexOfBouncerNetId)) {
                        _tmpBouncerNetId = null
                    } else {
                        _tmpBouncerNetId = _stmt.getText(_columnIndexOfBouncerNetId)
                    }
                    val _tmpHost: String
                    _tmpHost = _stmt.getText(_columnIndexOfHost)
                    val _tmpPort: Int
                    _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
                    val _tmpTls: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfTls).toInt()
                    _tmpTls = _tmp_1 != 0
                    val _tmpNick: String
                    _tmpNick = _stmt.getText(_columnIndexOfNick)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(_columnIndexOfUsername)
                    val _tmpRealname: String
                    _tmpRealname = _stmt.getText(_columnIndexOfRealname)
                    val _tmpSaslMechanism: String
                    _tmpSaslMechanism = _stmt.getText(_columnIndexOfSaslMechanism)
                    val _tmpSaslUser: String?
                    if (_stmt.isNull(_columnIndexOfSaslUser)) {
                        _tmpSaslUser = null
                    } else {
                        _tmpSaslUser = _stmt.getText(_columnIndexOfSaslUser)
                    }
                    val _tmpSaslPassword: String?
                    if (_stmt.isNull(_columnIndexOfSaslPassword)) {
                        _tmpSaslPassword = null
                    } else {
                        _tmpSaslPassword = _stmt.getText(_columnIndexOfSaslPassword)
                    }
                    val _tmpServerPassword: String?
                    if (_stmt.isNull(_columnIndexOfServerPassword)) {
                        _tmpServerPassword = null
                    } else {
                        _tmpServerPassword = _stmt.getText(_columnIndexOfServerPassword)
                    }
                    val _tmpNickServPassword: String?
                    if (_stmt.isNull(_columnIndexOfNickServPassword)) {
                        _tmpNickServPassword = null
                    } else {
                        _tmpNickServPassword = _stmt.getText(_columnIndexOfNickServPassword)
                    }
                    val _tmpNickServIdentifySyntax: String?
                    if (_stmt.isNull(_columnIndexOfNickServIdentifySyntax)) {
                        _tmpNickServIdentifySyntax = null
                    } else {
                        _tmpNickServIdentifySyntax = _stmt.getText(_columnIndexOfNickServIdentifySyntax)
                    }
                    val _tmpNickServRecoveryEnabled: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfNickServRecoveryEnabled).toInt()
                    _tmpNickServRecoveryEnabled = _tmp_2 != 0
                    val _tmpNickServRecoverySequence: String?
                    if (_stmt.isNull(_columnIndexOfNickServRecoverySequence)) {
                        _tmpNickServRecoverySequence = null
                    } else {
                        _tmpNickServRecoverySequence = _stmt.getText(_columnIndexOfNickServRecoverySequence)
                    }
                    val _tmpInitialAwayMessage: String?
                    if (_stmt.isNull(_columnIndexOfInitialAwayMessage)) {
                        _tmpInitialAwayMessage = null
                    } else {
                        _tmpInitialAwayMessage = _stmt.getText(_columnIndexOfInitialAwayMessage)
                    }
                    val _tmpClientCertAlias: String?
                    if (_stmt.isNull(_columnIndexOfClientCertAlias)) {
                        _tmpClientCertAlias = null
                    } else {
                        _tmpClientCertAlias = _stmt.getText(_columnIndexOfClientCertAlias)
                    }
                    val _tmpAutoConnect: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfAutoConnect).toInt()
                    _tmpAutoConnect = _tmp_3 != 0
                    val _tmpOrdering: Int
                    _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
                    val _tmpWsUrl: String?
                    if (_stmt.isNull(_columnIndexOfWsUrl)) {
                        _tmpWsUrl = null
                    } else {
                        _tmpWsUrl = _stmt.getText(_columnIndexOfWsUrl)
                    }
                    val _tmpObfsMode: ObfsMode
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfObfsMode)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfObfsMode)
                    }
                    _tmpObfsMode = __converters.stringToObfsMode(_tmp_4)
                    val _tmpProxyHost: String?
                    if (_stmt.isNull(_columnIndexOfProxyHost)) {
                        _tmpProxyHost = null
                    } else {
                        _tmpProxyHost = _stmt.getText(_columnIndexOfProxyHost)
                    }
                    val _tmpProxyPort: Int?
                    if (_stmt.isNull(_columnIndexOfProxyPort)) {
                        _tmpProxyPort = null
                    } else {
                        _tmpProxyPort = _stmt.getLong(_columnIndexOfProxyPort).toInt()
                    }
                    val _tmpObfsLink: String?
                    if (_stmt.isNull(_columnIndexOfObfsLink)) {
                        _tmpObfsLink = null
                    } else {
                        _tmpObfsLink = _stmt.getText(_columnIndexOfObfsLink)
                    }
                    val _tmpPendingCredentialRequirements: String?
                    if (_stmt.isNull(_columnIndexOfPendingCredentialRequirements)) {
                        _tmpPendingCredentialRequirements = null
                    } else {
                        _tmpPendingCredentialRequirements = _stmt.getText(_columnIndexOfPendingCredentialRequirements)
                    }
                    val _tmpRestoreAutoConnect: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfRestoreAutoConnect).toInt()
                    _tmpRestoreAutoConnect = _tmp_5 != 0
                    val _tmpServerIconUrl: String?
                    if (_stmt.isNull(_columnIndexOfServerIconUrl)) {
                        _tmpServerIconUrl = null
                    } else {
                        _tmpServerIconUrl = _stmt.getText(_columnIndexOfServerIconUrl)
                    }
                    _result = NetworkEntity(_tmpId,_tmpName,_tmpRole,_tmpParentId,_tmpBouncerNetId,_tmpHost,_tmpPort,_tmpTls,_tmpNick,_tmpUsername,_tmpRealname,_tmpSaslMechanism,_tmpSaslUser,_tmpSaslPassword,_tmpServerPassword,_tmpNickServPassword,_tmpNickServIdentifySyntax,_tmpNickServRecoveryEnabled,_tmpNickServRecoverySequence,_tmpInitialAwayMessage,_tmpClientCertAlias,_tmpAutoConnect,_tmpOrdering,_tmpWsUrl,_tmpObfsMode,_tmpProxyHost,_tmpProxyPort,_tmpObfsLink,_tmpPendingCredentialRequirements,_tmpRestoreAutoConnect,_tmpServerIconUrl)
                } else {
                    // No row had the id, so the method returns null instead of throwing.
                    _result = null
                }
                _result
            } finally {
                // Closed whether a row was found, none was found, or mapping threw.
                _stmt.close()
            }
        }
    }

    /**
     * Returns the largest `ordering` in the table on a read-only connection. MAX over no rows is
     * NULL, and COALESCE turns that into -1, so an empty table gives -1. Orderings 0, 1 and 4 give
     * 4.
     */
    public override suspend fun maxOrdering(): Int {
        // The aggregate reads the whole table's `ordering` column and produces a single value.
        val _sql: String = "SELECT COALESCE(MAX(ordering), -1) FROM networks"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                // If step yields a row, its first column is the result. Otherwise the method
                // returns 0.
                if (_stmt.step()) {
                    val _tmp: Int
                    // Column 0 is the only column the query selects. It is narrowed to Int like
                    // the other `ordering` reads.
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
     * Returns ids only, sorted the same way as observeAll, so the ids line up with the observed
     * list position for position.
     */
    public override suspend fun idsInOrder(): List<Long> {
        val _sql: String = "SELECT id FROM networks ORDER BY ordering, id"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<Long> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Long
                    // Reads column 0, the only selected column, for each row.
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
     * Returns the rows whose `parentId` equals rootId: direct children only, without the root
     * itself or any grandchildren. The query has no ORDER BY, so the order is unspecified. A root
     * with no children gives an empty list.
     */
    public override suspend fun childrenOf(rootId: Long): List<NetworkEntity> {
        val _sql: String = "SELECT * FROM networks WHERE parentId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // rootId fills the single placeholder. Rows with a NULL `parentId` never match it.
                _stmt.bindLong(_argIndex, rootId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfBouncerNetId: Int = getColumnIndexOrThrow(_stmt, "bouncerNetId")
                val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _columnIndexOfTls: Int = getColumnIndexOrThrow(_stmt, "tls")
                val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
                val _columnIndexOfRealname: Int = getColumnIndexOrThrow(_stmt, "realname")
                val _columnIndexOfSaslMechanism: Int = getColumnIndexOrThrow(_stmt, "saslMechanism")
                val _columnIndexOfSaslUser: Int = getColumnIndexOrThrow(_stmt, "saslUser")
                val _columnIndexOfSaslPassword: Int = getColumnIndexOrThrow(_stmt, "saslPassword")
                val _columnIndexOfServerPassword: Int = getColumnIndexOrThrow(_stmt, "serverPassword")
                val _columnIndexOfNickServPassword: Int = getColumnIndexOrThrow(_stmt, "nickServPassword")
                val _columnIndexOfNickServIdentifySyntax: Int = getColumnIndexOrThrow(_stmt,
                    "nickServIdentifySyntax")
                val _columnIndexOfNickServRecoveryEnabled: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoveryEnabled")
                val _columnIndexOfNickServRecoverySequence: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoverySequence")
                val _columnIndexOfInitialAwayMessage: Int = getColumnIndexOrThrow(_stmt,
                    "initialAwayMessage")
                val _columnIndexOfClientCertAlias: Int = getColumnIndexOrThrow(_stmt,
                    "clientCertAlias")
                val _columnIndexOfAutoConnect: Int = getColumnIndexOrThrow(_stmt, "autoConnect")
                val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
                val _columnIndexOfWsUrl: Int = getColumnIndexOrThrow(_stmt, "wsUrl")
                val _columnIndexOfObfsMode: Int = getColumnIndexOrThrow(_stmt, "obfsMode")
                val _columnIndexOfProxyHost: Int = getColumnIndexOrThrow(_stmt, "proxyHost")
                val _columnIndexOfProxyPort: Int = getColumnIndexOrThrow(_stmt, "proxyPort")
                val _columnIndexOfObfsLink: Int = getColumnIndexOrThrow(_stmt, "obfsLink")
                val _columnIndexOfPendingCredentialRequirements: Int = getColumnIndexOrThrow(_stmt,
                    "pendingCredentialRequirements")
                val _columnIndexOfRestoreAutoConnect: Int = getColumnIndexOrThrow(_stmt,
                    "restoreAutoConnect")
                val _columnIndexOfServerIconUrl: Int = getColumnIndexOrThrow(_stmt, "serverIconUrl")
                val _result: MutableList<NetworkEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: NetworkEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpRole: NetworkRole
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfRole)
                    // Role conversion uses the shared converter, the same as the other readers.
                    _tmpRole = __converters.stringToNetworkRole(_tmp)
                    val _tmpParentId: Long?
                    if (_stmt.isNull(_columnIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
                    }
                    val _tmpBouncerNetId: String?
                    if (_stmt.isNull(_columnIndexOfBouncerNetId)) {
                        _tmpBouncerNetId = null
                    } else {
                        _tmpBouncerNetId = _stmt.getText(_columnIndexOfBouncerNetId)
                    }
                    val _tmpHost: String
                    _tmpHost = _stmt.getText(_columnIndexOfHost)
                    val _tmpPort: Int
                    _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
                    val _tmpTls: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfTls).toInt()
                    _tmpTls = _tmp_1 != 0
                    val _tmpNick: String
                    _tmpNick = _stmt.getText(_columnIndexOfNick)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(_columnIndexOfUsername)
                    val _tmpRealname: String
                    _tmpRealname = _stmt.getText(_columnIndexOfRealname)
                    val _tmpSaslMechanism: String
                    _tmpSaslMechanism = _stmt.getText(_columnIndexOfSaslMechanism)
                    val _tmpSaslUser: String?
                    if (_stmt.isNull(_columnIndexOfSaslUser)) {
                        _tmpSaslUser = null
                    } else {
                        _tmpSaslUser = _stmt.getText(_columnIndexOfSaslUser)
                    }
                    val _tmpSaslPassword: String?
                    if (_stmt.isNull(_columnIndexOfSaslPassword)) {
                        _tmpSaslPassword = null
                    } else {
                        _tmpSaslPassword = _stmt.getText(_columnIndexOfSaslPassword)
                    }
                    val _tmpServerPassword: String?
                    if (_stmt.isNull(_columnIndexOfServerPassword)) {
                        _tmpServerPassword = null
                    } else {
                        _tmpServerPassword = _stmt.getText(_columnIndexOfServerPassword)
                    }
                    val _tmpNickServPassword: String?
                    if (_stmt.isNull(_columnIndexOfNickServPassword)) {
                        _tmpNickServPassword = null
                    } else {
                        _tmpNickServPassword = _stmt.getText(_columnIndexOfNickServPassword)
                    }
                    val _tmpNickServIdentifySyntax: String?
                    if (_stmt.isNull(_columnIndexOfNickServIdentifySyntax)) {
                        _tmpNickServIdentifySyntax = null
                    } else {
                        _tmpNickServIdentifySyntax = _stmt.getText(_columnIndexOfNickServIdentifySyntax)
                    }
                    val _tmpNickServRecoveryEnabled: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfNickServRecoveryEnabled).toInt()
                    _tmpNickServRecoveryEnabled = _tmp_2 != 0
                    val _tmpNickServRecoverySequence: String?
                    if (_stmt.isNull(_columnIndexOfNickServRecoverySequence)) {
                        _tmpNickServRecoverySequence = null
                    } else {
                        _tmpNickServRecoverySequence = _stmt.getText(_columnIndexOfNickServRecoverySequence)
                    }
                    val _tmpInitialAwayMessage: String?
                    if (_stmt.isNull(_columnIndexOfInitialAwayMessage)) {
                        _tmpInitialAwayMessage = null
                    } else {
                        _tmpInitialAwayMessage = _stmt.getText(_columnIndexOfInitialAwayMessage)
                    }
                    val _tmpClientCertAlias: String?
                    if (_stmt.isNull(_columnIndexOfClientCertAlias)) {
                        _tmpClientCertAlias = null
                    } else {
                        _tmpClientCertAlias = _stmt.getText(_columnIndexOfClientCertAlias)
                    }
                    val _tmpAutoConnect: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfAutoConnect).toInt()
                    _tmpAutoConnect = _tmp_3 != 0
                    val _tmpOrdering: Int
                    _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
                    val _tmpWsUrl: String?
                    if (_stmt.isNull(_columnIndexOfWsUrl)) {
                        _tmpWsUrl = null
                    } else {
                        _tmpWsUrl = _stmt.getText(_columnIndexOfWsUrl)
                    }
                    val _tmpObfsMode: ObfsMode
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfObfsMode)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfObfsMode)
                    }
                    _tmpObfsMode = __converters.stringToObfsMode(_tmp_4)
                    val _tmpProxyHost: String?
                    if (_stmt.isNull(_columnIndexOfProxyHost)) {
                        _tmpProxyHost = null
                    } else {
                        _tmpProxyHost = _stmt.getText(_columnIndexOfProxyHost)
                    }
                    val _tmpProxyPort: Int?
                    if (_stmt.isNull(_columnIndexOfProxyPort)) {
                        _tmpProxyPort = null
                    } else {
                        _tmpProxyPort = _stmt.getLong(_columnIndexOfProxyPort).toInt()
                    }
                    val _tmpObfsLink: String?
                    if (_stmt.isNull(_columnIndexOfObfsLink)) {
                        _tmpObfsLink = null
                    } else {
                        _tmpObfsLink = _stmt.getText(_columnIndexOfObfsLink)
                    }
                    val _tmpPendingCredentialRequirements: String?
                    if (_stmt.isNull(_columnIndexOfPendingCredentialRequirements)) {
                        _tmpPendingCredentialRequirements = null
                    } else {
                        _tmpPendingCredentialRequirements = _stmt.getText(_columnIndexOfPendingCredentialRequirements)
                    }
                    val _tmpRestoreAutoConnect: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfRestoreAutoConnect).toInt()
                    _tmpRestoreAutoConnect = _tmp_5 != 0
                    val _tmpServerIconUrl: String?
                    if (_stmt.isNull(_columnIndexOfServerIconUrl)) {
                        _tmpServerIconUrl = null
                    } else {
                        _tmpServerIconUrl = _stmt.getText(_columnIndexOfServerIconUrl)
                    }
                    // Each child row is built with the same positional constructor call as in the
                    // other readers.
                    _item = NetworkEntity(_tmpId,_tmpName,_tmpRole,_tmpParentId,_tmpBouncerNetId,_tmpHost,_tmpPort,_tmpTls,_tmpNick,_tmpUsername,_tmpRealname,_tmpSaslMechanism,_tmpSaslUser,_tmpSaslPassword,_tmpServerPassword,_tmpNickServPassword,_tmpNickServIdentifySyntax,_tmpNickServRecoveryEnabled,_tmpNickServRecoverySequence,_tmpInitialAwayMessage,_tmpClientCertAlias,_tmpAutoConnect,_tmpOrdering,_tmpWsUrl,_tmpObfsMode,_tmpProxyHost,_tmpProxyPort,_tmpObfsLink,_tmpPendingCredentialRequirements,_tmpRestoreAutoConnect,_tmpServerIconUrl)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the id itself, if that row exists, plus the ids of its direct children, one level
     * deep. For id 3 with children 7 and 8, the result holds 3, 7 and 8 in unspecified order. If
     * row 3 is gone but rows still name 3 as parent, their ids are still returned.
     */
    public override suspend fun localTreeIds(id: Long): List<Long> {
        val _sql: String = "SELECT id FROM networks WHERE id = ? OR parentId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The same value is bound twice because the SQL uses two positional placeholders.
                // Binding only position 1 would leave the `parentId = ?` test with no value.
                _stmt.bindLong(_argIndex, id)
                _argIndex = 2
                _stmt.bindLong(_argIndex, id)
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
     * A one-time read of the whole table, unsorted. Unlike observeAll, it does not re-run when the
     * table changes later.
     */
    public override suspend fun allNow(): List<NetworkEntity> {
        val _sql: String = "SELECT * FROM networks"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The same name-based column lookup as in the other readers. It throws before
                // reading rows if a column is missing.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfBouncerNetId: Int = getColumnIndexOrThrow(_stmt, "bouncerNetId")
                val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _columnIndexOfTls: Int = getColumnIndexOrThrow(_stmt, "tls")
                val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
                val _columnIndexOfRealname: Int = getColumnIndexOrThrow(_stmt, "realname")
                val _columnIndexOfSaslMechanism: Int = getColumnIndexOrThrow(_stmt, "saslMechanism")
                val _columnIndexOfSaslUser: Int = getColumnIndexOrThrow(_stmt, "saslUser")
                val _columnIndexOfSaslPassword: Int = getColumnIndexOrThrow(_stmt, "saslPassword")
                val _columnIndexOfServerPassword: Int = getColumnIndexOrThrow(_stmt, "serverPassword")
                val _columnIndexOfNickServPassword: Int = getColumnIndexOrThrow(_stmt, "nickServPassword")
                val _columnIndexOfNickServIdentifySyntax: Int = getColumnIndexOrThrow(_stmt,
                    "nickServIdentifySyntax")
                val _columnIndexOfNickServRecoveryEnabled: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoveryEnabled")
                val _columnIndexOfNickServRecoverySequence: Int = getColumnIndexOrThrow(_stmt,
                    "nickServRecoverySequence")
                val _columnIndexOfInitialAwayMessage: Int = getColumnIndexOrThrow(_stmt,
                    "initialAwayMessage")
                val _columnIndexOfClientCertAlias: Int = getColumnIndexOrThrow(_stmt,
                    "clientCertAlias")
                val _columnIndexOfAutoConnect: Int = getColumnIndexOrThrow(_stmt, "autoConnect")
                val _columnIndexOfOrdering: Int = getColumnIndexOrThrow(_stmt, "ordering")
                val _columnIndexOfWsUrl: Int = getColumnIndexOrThrow(_stmt, "wsUrl")
                val _columnIndexOfObfsMode: Int = getColumnIndexOrThrow(_stmt, "obfsMode")
                val _columnIndexOfProxyHost: Int = getColumnIndexOrThrow(_stmt, "proxyHost")
                val _columnIndexOfProxyPort: Int = getColumnIndexOrThrow(_stmt, "proxyPort")
                val _columnIndexOfObfsLink: Int = getColumnIndexOrThrow(_stmt, "obfsLink")
                val _columnIndexOfPendingCredentialRequirements: Int = getColumnIndexOrThrow(_stmt,
                    "pendingCredentialRequirements")
                val _columnIndexOfRestoreAutoConnect: Int = getColumnIndexOrThrow(_stmt,
                    "restoreAutoConnect")
                val _columnIndexOfServerIconUrl: Int = getColumnIndexOrThrow(_stmt, "serverIconUrl")
                val _result: MutableList<NetworkEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: NetworkEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpRole: NetworkRole
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfRole)
                    _tmpRole = __converters.stringToNetworkRole(_tmp)
                    val _tmpParentId: Long?
                    if (_stmt.isNull(_columnIndexOfParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
                    }
                    val _tmpBouncerNetId: String?
                    if (_stmt.isNull(_columnIndexOfBouncerNetId)) {
                        _tmpBouncerNetId = null
                    } else {
                        _tmpBouncerNetId = _stmt.getText(_columnIndexOfBouncerNetId)
                    }
                    val _tmpHost: String
                    _tmpHost = _stmt.getText(_columnIndexOfHost)
                    val _tmpPort: Int
                    _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
                    val _tmpTls: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfTls).toInt()
                    _tmpTls = _tmp_1 != 0
                    val _tmpNick: String
                    _tmpNick = _stmt.getText(_columnIndexOfNick)
                    val _tmpUsername: String
                    _tmpUsername = _stmt.getText(_columnIndexOfUsername)
                    val _tmpRealname: String
                    _tmpRealname = _stmt.getText(_columnIndexOfRealname)
                    val _tmpSaslMechanism: String
                    _tmpSaslMechanism = _stmt.getText(_columnIndexOfSaslMechanism)
                    val _tmpSaslUser: String?
                    if (_stmt.isNull(_columnIndexOfSaslUser)) {
                        _tmpSaslUser = null
                    } else {
                        _tmpSaslUser = _stmt.getText(_columnIndexOfSaslUser)
                    }
                    val _tmpSaslPassword: String?
                    if (_stmt.isNull(_columnIndexOfSaslPassword)) {
                        _tmpSaslPassword = null
                    } else {
                        _tmpSaslPassword = _stmt.getText(_columnIndexOfSaslPassword)
                    }
                    val _tmpServerPassword: String?
                    if (_stmt.isNull(_columnIndexOfServerPassword)) {
                        _tmpServerPassword = null
                    } else {
                        _tmpServerPassword = _stmt.getText(_columnIndexOfServerPassword)
                    }
                    val _tmpNickServPassword: String?
                    if (_stmt.isNull(_columnIndexOfNickServPassword)) {
                        _tmpNickServPassword = null
                    } else {
                        _tmpNickServPassword = _stmt.getText(_columnIndexOfNickServPassword)
                    }
                    val _tmpNickServIdentifySyntax: String?
                    if (_stmt.isNull(_columnIndexOfNickServIdentifySyntax)) {
                        _tmpNickServIdentifySyntax = null
                    } else {
                        _tmpNickServIdentifySyntax = _stmt.getText(_columnIndexOfNickServIdentifySyntax)
                    }
                    val _tmpNickServRecoveryEnabled: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfNickServRecoveryEnabled).toInt()
                    _tmpNickServRecoveryEnabled = _tmp_2 != 0
                    val _tmpNickServRecoverySequence: String?
                    if (_stmt.isNull(_columnIndexOfNickServRecoverySequence)) {
                        _tmpNickServRecoverySequence = null
                    } else {
                        _tmpNickServRecoverySequence = _stmt.getText(_columnIndexOfNickServRecoverySequence)
                    }
                    val _tmpInitialAwayMessage: String?
                    if (_stmt.isNull(_columnIndexOfInitialAwayMessage)) {
                        _tmpInitialAwayMessage = null
                    } else {
                        _tmpInitialAwayMessage = _stmt.getText(_columnIndexOfInitialAwayMessage)
                    }
                    val _tmpClientCertAlias: String?
                    if (_stmt.isNull(_columnIndexOfClientCertAlias)) {
                        _tmpClientCertAlias = null
                    } else {
                        _tmpClientCertAlias = _stmt.getText(_columnIndexOfClientCertAlias)
                    }
                    val _tmpAutoConnect: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfAutoConnect).toInt()
                    _tmpAutoConnect = _tmp_3 != 0
                    val _tmpOrdering: Int
                    _tmpOrdering = _stmt.getLong(_columnIndexOfOrdering).toInt()
                    val _tmpWsUrl: String?
                    if (_stmt.isNull(_columnIndexOfWsUrl)) {
                        _tmpWsUrl = null
                    } else {
                        _tmpWsUrl = _stmt.getText(_columnIndexOfWsUrl)
                    }
                    val _tmpObfsMode: ObfsMode
                    val _tmp_4: String?
                    if (_stmt.isNull(_columnIndexOfObfsMode)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfObfsMode)
                    }
                    // The same null-tolerant mode conversion as in the other readers.
                    _tmpObfsMode = __converters.stringToObfsMode(_tmp_4)
                    val _tmpProxyHost: String?
                    if (_stmt.isNull(_columnIndexOfProxyHost)) {
                        _tmpProxyHost = null
                    } else {
                        _tmpProxyHost = _stmt.getText(_columnIndexOfProxyHost)
                    }
                    val _tmpProxyPort: Int?
                    if (_stmt.isNull(_columnIndexOfProxyPort)) {
                        _tmpProxyPort = null
                    } else {
                        _tmpProxyPort = _stmt.getLong(_columnIndexOfProxyPort).toInt()
                    }
                    val _tmpObfsLink: String?
                    if (_stmt.isNull(_columnIndexOfObfsLink)) {
                        _tmpObfsLink = null
                    } else {
                        _tmpObfsLink = _stmt.getText(_columnIndexOfObfsLink)
                    }
                    val _tmpPendingCredentialRequirements: String?
                    if (_stmt.isNull(_columnIndexOfPendingCredentialRequirements)) {
                        _tmpPendingCredentialRequirements = null
                    } else {
                        _tmpPendingCredentialRequirements = _stmt.getText(_columnIndexOfPendingCredentialRequirements)
                    }
                    val _tmpRestoreAutoConnect: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfRestoreAutoConnect).toInt()
                    _tmpRestoreAutoConnect = _tmp_5 != 0
                    val _tmpServerIconUrl: String?
                    if (_stmt.isNull(_columnIndexOfServerIconUrl)) {
                        _tmpServerIconUrl = null
                    } else {
                        _tmpServerIconUrl = _stmt.getText(_columnIndexOfServerIconUrl)
                    }
                    // Built with the same positional order rule as in observeAll.
                    _item = NetworkEntity(_tmpId,_tmpName,_tmpRole,_tmpParentId,_tmpBouncerNetId,_tmpHost,_tmpPort,_tmpTls,_tmpNick,_tmpUsername,_tmpRealname,_tmpSaslMechanism,_tmpSaslUser,_tmpSaslPassword,_tmpServerPassword,_tmpNickServPassword,_tmpNickServIdentifySyntax,_tmpNickServRecoveryEnabled,_tmpNickServRecoverySequence,_tmpInitialAwayMessage,_tmpClientCertAlias,_tmpAutoConnect,_tmpOrdering,_tmpWsUrl,_tmpObfsMode,_tmpProxyHost,_tmpProxyPort,_tmpObfsLink,_tmpPendingCredentialRequirements,_tmpRestoreAutoConnect,_tmpServerIconUrl)
                    _result.add(_item)
                }
                // Empty when the table has no rows.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Sets one row's `serverIconUrl` on a writable connection inside a transaction. A null url
     * writes NULL and so clears the value. An id that matches no row changes nothing and raises no
     * error. Because `networks` changes, observeAll emits a new list.
     */
    public override suspend fun setServerIconUrl(id: Long, url: String?): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "UPDATE networks SET serverIconUrl = ? WHERE id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // The typed bindText takes a non-null value, so a null url needs bindNull.
            if (url == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, url)
            }
            _argIndex = 2
            _stmt.bindLong(_argIndex, id)
            // A single step runs the UPDATE. The number of changed rows is not checked.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Writes one row's `ordering` and leaves every other row as it is. Two rows can end up with
     * the same value, which the readers then order by id.
     */
    public override suspend fun setOrdering(id: Long, ordering: Int): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "UPDATE networks SET ordering = ? WHERE id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // The Int is widened to Long, and the readers narrow it back without loss.
            _stmt.bindLong(_argIndex, ordering.toLong())
            _argIndex = 2
            _stmt.bindLong(_argIndex, id)
            // A single step runs the UPDATE. An unknown id changes nothing.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Overwrites only `host`, `port` and `nick` for one row. Every other column, including the
     * credentials and `autoConnect`, keeps its stored value.
     */
    public override suspend fun updateBouncerConnection(
        id: Long,
        host: String,
        port: Int,
        nick: String,
    ): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "UPDATE networks SET host = ?, port = ?, nick = ? WHERE id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, host)
            _argIndex = 2
            // The port is widened for binding, as in the adapters.
            _stmt.bindLong(_argIndex, port.toLong())
            _argIndex = 3
            _stmt.bindText(_argIndex, nick)
            _argIndex = 4
            _stmt.bindLong(_argIndex, id)
            // A single step runs the UPDATE. The changed-row count is discarded.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes every member row belonging to any buffer of the given networks. The SQL is built on
     * each call because the number of placeholders depends on the list size: three ids give `IN
     * (?,?,?)`. The lookup goes through `buffers`, so deleting those buffer rows first would leave
     * these members in place.
     */
    public override suspend fun deleteMembersForNetworks(networkIds: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM members WHERE bufferId IN (SELECT id FROM buffers WHERE networkId IN (")
        val _inputSize: Int = networkIds.size
        // Adds one comma-separated `?` for each id. With an empty list the IN list is empty, which
        // SQLite evaluates as false, so nothing is deleted.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append("))")
        val _sql: String = _stringBuilder.toString()
        // Runs on a writable connection inside a transaction. The SQL text is finished before the
        // connection is taken.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Binds the ids in list order from position 1, one per placeholder. A repeated id
                // only repeats a value inside IN, so it removes nothing extra.
                for (_item: Long in networkIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // One step runs the whole DELETE, however many rows it matches.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same shape as the member delete, applied to `reactions`. It also depends on the `buffers`
     * rows still existing, so it has to run before those rows are removed.
     */
    public override suspend fun deleteReactionsForNetworks(networkIds: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM reactions WHERE bufferId IN (SELECT id FROM buffers WHERE networkId IN (")
        val _inputSize: Int = networkIds.size
        // Placeholder count equals the list size, and the IN list is empty when the list is empty.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append("))")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Binds ids from position 1 in list order to match the placeholders.
                for (_item: Long in networkIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes `users` rows by their own `networkId` column, with no subquery, so it does not
     * depend on `buffers` and can run before or after the buffer rows go.
     */
    public override suspend fun deleteUsersForNetworks(networkIds: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM users WHERE networkId IN (")
        val _inputSize: Int = networkIds.size
        // One placeholder per id, appended before the closing parenthesis.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in networkIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the `networks` rows with the given ids and nothing else. observeAll emits a new list
     * afterwards. Ids that are not present are ignored, and an empty list deletes nothing.
     */
    public override suspend fun deleteNetworkRows(networkIds: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM networks WHERE id IN (")
        val _inputSize: Int = networkIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Binds each id in list order. The parameter count must equal the placeholder
                // count appended above, or the statement would run with missing values.
                for (_item: Long in networkIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns an empty list, so the database supplies no converter instances to this class. The
     * `__converters` field is built directly with Converters().
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
