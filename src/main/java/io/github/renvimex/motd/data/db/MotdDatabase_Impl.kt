/*
 * Defines the SQLite schema of the app's Room database and the hooks Room runs while opening it.
 * createOpenDelegate returns a delegate whose createAllTables builds 24 ordinary tables, the
 * messages_fts full-text table with four sync triggers, and the room_master_table identity row.
 * onValidateSchema then compares each table's expected layout with the live file, and onOpen
 * enables foreign keys before setting up change tracking. The CREATE statements, the validation
 * blocks, the invalidation tracker's table list, clearAllTables and dropAllTables all name the
 * same 25 tables, so a schema change has to touch every one of them together. DAO objects are
 * built lazily, one per database instance, and handed out by the accessors at the end.
 */
package io.github.renvimex.motd.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.FtsTableInfo
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * Concrete database for MotdDatabase. Every DAO accessor, the schema hooks and the table lists
 * below are tied to the same set of tables. The suppressed warnings cover the unchecked and cast
 * conversions used in the class body.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class MotdDatabase_Impl : MotdDatabase() {
  /**
   * Each DAO is created on the first call to its accessor below and then reused for the life of
   * this database object. Kotlin's default lazy is synchronized, so two threads making the first
   * call at once still get a single instance. The implementation receives this database as its
   * constructor argument.
   */
  private val _networkDao: Lazy<NetworkDao> = lazy {
    NetworkDao_Impl(this)
  }

  private val _networkIdentityDao: Lazy<NetworkIdentityDao> = lazy {
    NetworkIdentityDao_Impl(this)
  }

  private val _networkIgnoreDao: Lazy<NetworkIgnoreDao> = lazy {
    NetworkIgnoreDao_Impl(this)
  }

  private val _chatFolderDao: Lazy<ChatFolderDao> = lazy {
    ChatFolderDao_Impl(this)
  }

  private val _bufferDao: Lazy<BufferDao> = lazy {
    BufferDao_Impl(this)
  }

  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _composerDraftDao: Lazy<ComposerDraftDao> = lazy {
    ComposerDraftDao_Impl(this)
  }

  private val _memberDao: Lazy<MemberDao> = lazy {
    MemberDao_Impl(this)
  }

  private val _reactionDao: Lazy<ReactionDao> = lazy {
    ReactionDao_Impl(this)
  }

  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  private val _dccTransferDao: Lazy<DccTransferDao> = lazy {
    DccTransferDao_Impl(this)
  }

  private val _canonicalTimelineDao: Lazy<CanonicalTimelineDao> = lazy {
    CanonicalTimelineDao_Impl(this)
  }

  private val _roomAliasDao: Lazy<RoomAliasDao> = lazy {
    RoomAliasDao_Impl(this)
  }

  private val _historyCursorDao: Lazy<HistoryCursorDao> = lazy {
    HistoryCursorDao_Impl(this)
  }

  private val _historyBackfillCursorDao: Lazy<HistoryBackfillCursorDao> = lazy {
    HistoryBackfillCursorDao_Impl(this)
  }

  private val _historyGapDao: Lazy<HistoryGapDao> = lazy {
    HistoryGapDao_Impl(this)
  }

  private val _historyPruneDao: Lazy<HistoryPruneDao> = lazy {
    HistoryPruneDao_Impl(this)
  }

  private val _connectionGenerationDao: Lazy<ConnectionGenerationDao> = lazy {
    ConnectionGenerationDao_Impl(this)
  }

  /**
   * Last of the 19 lazy DAO fields. A new DAO needs a field like this, an accessor override, and
   * an entry in getRequiredTypeConverterClasses; otherwise it is never reachable or its converters
   * are never supplied.
   */
  private val _appStateDao: Lazy<AppStateDao> = lazy {
    AppStateDao_Impl(this)
  }

  /**
   * Builds the object that creates, drops, migrates and checks the schema. All of its SQL must
   * match the expected layouts in onValidateSchema exactly, or opening an existing file reports a
   * mismatch.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 40 is passed as the schema version together with two hash strings. The first hash is the
    // same string that createAllTables writes into room_master_table, so both literals must change
    // together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(40, "c8856278488b4988379af8caddd00ba6", "5c3c594f10acc2fb9ba4a7299b1b3deb") {
      // Runs the statements in dependency order: networks and chat_folders come before the tables
      // whose foreign keys point at them, and messages comes before the FTS table and triggers
      // that read from it. Every statement uses IF NOT EXISTS, so running it again on a partly
      // built file skips the objects that already exist.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Root table of the schema. Most per-network tables reference networks.id with ON DELETE
        // CASCADE, so deleting one network row removes its identity, ignores, buffers, aliases,
        // cursors, generations and transfers. parentId is a plain nullable column with no foreign
        // key, so nothing cascades through it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `networks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `role` TEXT NOT NULL, `parentId` INTEGER, `bouncerNetId` TEXT, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `tls` INTEGER NOT NULL, `nick` TEXT NOT NULL, `username` TEXT NOT NULL, `realname` TEXT NOT NULL, `saslMechanism` TEXT NOT NULL, `saslUser` TEXT, `saslPassword` TEXT, `serverPassword` TEXT, `nickServPassword` TEXT, `nickServIdentifySyntax` TEXT, `nickServRecoveryEnabled` INTEGER NOT NULL DEFAULT 0, `nickServRecoverySequence` TEXT, `initialAwayMessage` TEXT, `clientCertAlias` TEXT, `autoConnect` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `wsUrl` TEXT, `obfsMode` TEXT, `proxyHost` TEXT, `proxyPort` INTEGER, `obfsLink` TEXT, `pendingCredentialRequirements` TEXT, `restoreAutoConnect` INTEGER NOT NULL, `serverIconUrl` TEXT)")
        // networkId is both the primary key and the foreign key, so a network has at most one
        // identity row, and that row disappears with its network.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `network_identity` (`networkId` INTEGER NOT NULL, `caseMapping` TEXT, `chanTypes` TEXT, `selfNick` TEXT, PRIMARY KEY(`networkId`), FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Ignore entries per network. The unique index that follows rejects a second row with the
        // same networkId and pattern, so callers inserting a duplicate get a constraint error
        // unless they use a conflict strategy.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `network_ignores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `networkId` INTEGER NOT NULL, `pattern` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_network_ignores_networkId_pattern` ON `network_ignores` (`networkId`, `pattern`)")
        // Folders are not tied to a network. The unique index on normalizedName that follows means
        // two folders whose displayName differs but whose normalizedName is equal cannot coexist.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT NOT NULL, `normalizedName` TEXT NOT NULL, `iconKind` TEXT NOT NULL, `iconKey` TEXT NOT NULL, `ordering` INTEGER NOT NULL, `expanded` INTEGER NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_folders_normalizedName` ON `chat_folders` (`normalizedName`)")
        // The composite primary key (networkId, normalizedPrefix) makes each prefix unique per
        // network. Rows go away with their network.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ignored_auto_group_patterns` (`networkId` INTEGER NOT NULL, `normalizedPrefix` TEXT NOT NULL, PRIMARY KEY(`networkId`, `normalizedPrefix`), FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Keyed by four columns. It cascades from both networks and chat_folders, so deleting a
        // folder removes the assignments pointing at it, unlike buffers, where the folder link is
        // only cleared.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_folder_assignments` (`networkId` INTEGER NOT NULL, `chatType` TEXT NOT NULL, `identityKind` TEXT NOT NULL, `identityValue` TEXT NOT NULL, `folderId` INTEGER NOT NULL, PRIMARY KEY(`networkId`, `chatType`, `identityKind`, `identityValue`), FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`folderId`) REFERENCES `chat_folders`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the child column of the chat_folders foreign key, so the cascade delete on
        // folder removal can find matching rows without scanning the table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_folder_assignments_folderId` ON `pending_folder_assignments` (`folderId`)")
        // Rows here are the rooms that messages, drafts, aliases, cursors and gaps hang off.
        // Deleting a network cascades here, and from here to every table keyed by bufferId or
        // roomId with CASCADE. Deleting a chat folder only sets folderId to NULL. redirectToRoomId
        // has no foreign key, so it can keep an id whose buffer no longer exists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `buffers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `networkId` INTEGER NOT NULL, `name` TEXT NOT NULL, `displayName` TEXT NOT NULL, `type` TEXT NOT NULL, `topic` TEXT, `topicSetBy` TEXT, `joined` INTEGER NOT NULL, `membershipCycle` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `muted` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `readMarkerTime` INTEGER, `localReadAnchorTime` INTEGER, `localReadAnchorEventId` INTEGER, `localUnreadFloorTime` INTEGER, `oldestFetchedTime` INTEGER, `historyComplete` INTEGER NOT NULL, `dismissed` INTEGER NOT NULL, `historyDiscardedThroughMsgid` TEXT, `historyDiscardedThroughTime` INTEGER, `pendingCloseAt` INTEGER, `redirectToRoomId` INTEGER, `layoutDensityOverride` TEXT, `presenceModeOverride` TEXT, `avatarOverrideModel` TEXT, `folderId` INTEGER, `monitorActivityTime` INTEGER, `advertisedLatestTime` INTEGER, `dickordChannelJson` TEXT, FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`folderId`) REFERENCES `chat_folders`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        // A buffer name is unique within its network. Inserting the same (networkId, name) pair
        // twice fails unless the caller handles the conflict.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_buffers_networkId_name` ON `buffers` (`networkId`, `name`)")
        // Plain index, which lets rows be looked up by their redirect target without a full scan.
        // It enforces nothing, since the column has no foreign key.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_buffers_redirectToRoomId` ON `buffers` (`redirectToRoomId`)")
        // Covers the SET NULL foreign key on folderId, so clearing folder links after a folder is
        // deleted uses the index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_buffers_folderId` ON `buffers` (`folderId`)")
        // The composite key (roomId, msgid) stores each msgid at most once per buffer. The cascade
        // from buffers removes the list along with the buffer.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `discarded_message_ids` (`roomId` INTEGER NOT NULL, `msgid` TEXT NOT NULL, PRIMARY KEY(`roomId`, `msgid`), FOREIGN KEY(`roomId`) REFERENCES `buffers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Alias values are unique per (networkId, namespace), per the next index, while one buffer
        // may own many aliases. The row is deleted if either the network or the buffer goes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `room_aliases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `networkId` INTEGER NOT NULL, `namespace` TEXT NOT NULL, `value` TEXT NOT NULL, `roomId` INTEGER NOT NULL, `verified` INTEGER NOT NULL, FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`roomId`) REFERENCES `buffers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_aliases_networkId_namespace_value` ON `room_aliases` (`networkId`, `namespace`, `value`)")
        // Index on the roomId foreign key, so the cascade from a deleted buffer can find its
        // aliases.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_room_aliases_roomId` ON `room_aliases` (`roomId`)")
        // Timeline rows per buffer. id is an INTEGER PRIMARY KEY, so it is the rowid that the FTS
        // triggers use as docid. isBot and notificationWatched default to 0, so inserts that omit
        // them still satisfy NOT NULL. msgid is nullable and is not unique here, so two rows may
        // share a msgid.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bufferId` INTEGER NOT NULL, `msgid` TEXT, `serverTime` INTEGER NOT NULL, `sender` TEXT NOT NULL, `normalizedActor` TEXT NOT NULL, `senderAccount` TEXT, `kind` TEXT NOT NULL, `text` TEXT NOT NULL, `ircFormattedText` TEXT, `isSelf` INTEGER NOT NULL, `isBot` INTEGER NOT NULL DEFAULT 0, `hasMention` INTEGER NOT NULL, `replyToMsgid` TEXT, `replyToEventId` INTEGER, `channelContext` TEXT, `pendingLabel` TEXT, `failed` INTEGER NOT NULL, `dedupKey` TEXT NOT NULL, `eventKey` TEXT, `eventPayload` TEXT, `inviteState` TEXT, `serverTimeAuthoritative` INTEGER NOT NULL, `timelineOrder` INTEGER NOT NULL, `timelineOrderConfirmed` INTEGER NOT NULL, `timeProvenance` TEXT NOT NULL, `notificationWatched` INTEGER NOT NULL DEFAULT 0, `notificationHandled` INTEGER NOT NULL, `notificationClaimed` INTEGER NOT NULL, `notificationClaimOwner` TEXT, `soundHandled` INTEGER NOT NULL, FOREIGN KEY(`bufferId`) REFERENCES `buffers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Starts with bufferId, so queries filtered by one buffer can read rows already ordered by
        // serverTime and then id. The next index does the same with timelineOrder as the
        // tiebreaker.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_bufferId_serverTime_id` ON `messages` (`bufferId`, `serverTime`, `id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_bufferId_serverTime_timelineOrder` ON `messages` (`bufferId`, `serverTime`, `timelineOrder`)")
        // Seven-column index. Its leading columns let a query fixing bufferId, hasMention, isSelf
        // and kind walk the matches in serverTime, timelineOrder, id order.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_bufferId_hasMention_isSelf_kind_serverTime_timelineOrder_id` ON `messages` (`bufferId`, `hasMention`, `isSelf`, `kind`, `serverTime`, `timelineOrder`, `id`)")
        // replyToEventId has no foreign key. This index only speeds lookups of the replies that
        // point at a given row id.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_replyToEventId` ON `messages` (`replyToEventId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_bufferId_msgid` ON `messages` (`bufferId`, `msgid`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_bufferId_replyToMsgid_replyToEventId` ON `messages` (`bufferId`, `replyToMsgid`, `replyToEventId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_bufferId_pendingLabel` ON `messages` (`bufferId`, `pendingLabel`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_bufferId_normalizedActor_serverTime` ON `messages` (`bufferId`, `normalizedActor`, `serverTime`)")
        // The only messages index without bufferId in front, which allows time-ordered scans
        // across all buffers.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_serverTime_id` ON `messages` (`serverTime`, `id`)")
        // External-content FTS4 table: the index holds only the tokens of text and sender, and
        // reads the row content from messages by rowid. It is not updated on its own, which is why
        // the four triggers below exist.
        connection.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `messages_fts` USING FTS4(`text` TEXT NOT NULL, `sender` TEXT NOT NULL, content=`messages`)")
        // Removes the old index entry before the row changes, while the FTS index can still read
        // the row's old values from messages. For example, updating message 15 first deletes docid
        // 15 here, and the AFTER UPDATE trigger then adds docid 15 back with the new text.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_UPDATE BEFORE UPDATE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END")
        // Deleting message 15 removes docid 15 from the index first. Without this, searches would
        // return a docid that has no matching messages row.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_DELETE BEFORE DELETE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END")
        // Second half of the update pair: re-indexes the row under the same docid with the new
        // text and sender.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_UPDATE AFTER UPDATE ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `text`, `sender`) VALUES (NEW.`rowid`, NEW.`text`, NEW.`sender`); END")
        // Each new message is indexed right after insert, using its rowid as docid, so it becomes
        // searchable in the same transaction.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_INSERT AFTER INSERT ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `text`, `sender`) VALUES (NEW.`rowid`, NEW.`text`, NEW.`sender`); END")
        // At most one draft per buffer, since roomId is the primary key. replyToEventId is a plain
        // nullable column with no foreign key to messages.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `composer_drafts` (`roomId` INTEGER NOT NULL, `text` TEXT NOT NULL, `replyToEventId` INTEGER, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`roomId`), FOREIGN KEY(`roomId`) REFERENCES `buffers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Maps (networkId, namespace, value) to a timeline row. value is a BLOB, so the unique
        // index compares raw bytes. Rows are removed when either their network or their target
        // message is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_aliases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `networkId` INTEGER NOT NULL, `namespace` TEXT NOT NULL, `value` BLOB NOT NULL, `timelineEventId` INTEGER NOT NULL, FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`timelineEventId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_event_aliases_networkId_namespace_value` ON `event_aliases` (`networkId`, `namespace`, `value`)")
        // Index on the timelineEventId foreign key, so deleting a messages row can find its
        // aliases for the cascade.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_event_aliases_timelineEventId` ON `event_aliases` (`timelineEventId`)")
        // One row per losingEventId. Only canonicalEventId references messages, so deleting the
        // canonical row removes the redirect, while deleting the losing row leaves this row in
        // place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_redirects` (`losingEventId` INTEGER NOT NULL, `canonicalEventId` INTEGER NOT NULL, PRIMARY KEY(`losingEventId`), FOREIGN KEY(`canonicalEventId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on canonicalEventId, used by the cascade when a canonical message is deleted.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_event_redirects_canonicalEventId` ON `event_redirects` (`canonicalEventId`)")
        // Several observations may point at one timeline row. semanticFingerprint is a required
        // BLOB, and connectionGeneration and batchExactOrdinal are nullable. Rows cascade from
        // both networks and messages.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_observations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `networkId` INTEGER NOT NULL, `timelineEventId` INTEGER NOT NULL, `origin` TEXT NOT NULL, `connectionGeneration` INTEGER, `receiveOrder` INTEGER NOT NULL, `batchId` TEXT, `timeProvenance` TEXT NOT NULL, `semanticFingerprint` BLOB NOT NULL, `batchExactOrdinal` INTEGER, `observedAt` INTEGER NOT NULL, FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`timelineEventId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_event_observations_timelineEventId` ON `event_observations` (`timelineEventId`)")
        // Orders observations within a network by receiveOrder, which lets range scans run without
        // sorting.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_event_observations_networkId_receiveOrder` ON `event_observations` (`networkId`, `receiveOrder`)")
        // One cursor row per buffer, holding the newest and oldest known msgid/time pairs. Each
        // pair's fields are nullable independently. historyComplete has no default, so every
        // insert must supply it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history_cursors` (`roomId` INTEGER NOT NULL, `newestMsgid` TEXT, `newestServerTime` INTEGER, `oldestMsgid` TEXT, `oldestServerTime` INTEGER, `historyComplete` INTEGER NOT NULL, PRIMARY KEY(`roomId`), FOREIGN KEY(`roomId`) REFERENCES `buffers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Gap rows bound a missing span of a buffer's history by an older and a newer edge. Only
        // the two server times are required. recoverable defaults to 1, so a gap inserted without
        // that column counts as recoverable. The edge event ids are plain integers with no foreign
        // key to messages.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history_gaps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomId` INTEGER NOT NULL, `olderMsgid` TEXT, `olderServerTime` INTEGER NOT NULL, `newerMsgid` TEXT, `newerServerTime` INTEGER NOT NULL, `recoverable` INTEGER NOT NULL DEFAULT 1, `olderEventId` INTEGER, `olderTimelineOrder` INTEGER, `newerEventId` INTEGER, `newerTimelineOrder` INTEGER, FOREIGN KEY(`roomId`) REFERENCES `buffers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // With the next index, this lets gaps for a buffer be found by either edge's server time.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_history_gaps_roomId_olderServerTime` ON `history_gaps` (`roomId`, `olderServerTime`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_history_gaps_roomId_newerServerTime` ON `history_gaps` (`roomId`, `newerServerTime`)")
        // One row per network. serverDerived defaults to 0 when an insert leaves it out.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `network_history_cursors` (`networkId` INTEGER NOT NULL, `lastSuccessfulSync` INTEGER NOT NULL, `serverDerived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`networkId`), FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // One row per network. complete defaults to 0, so a newly inserted cursor is incomplete
        // unless the insert says otherwise.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history_backfill_cursors` (`networkId` INTEGER NOT NULL, `upperBound` INTEGER NOT NULL, `complete` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`networkId`), FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Holds a single generation number per network, replaced in place because networkId is the
        // primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `connection_generations` (`networkId` INTEGER NOT NULL, `generation` INTEGER NOT NULL, PRIMARY KEY(`networkId`), FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The table has only the key column, which is also the primary key, so a row records
        // nothing but the presence of a key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_state` (`key` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // No foreign keys: deleting a buffer or a message does not remove reactions, and
        // targetEventId may name a row that no longer exists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bufferId` INTEGER NOT NULL, `targetMsgid` TEXT NOT NULL, `actorKey` TEXT NOT NULL, `sender` TEXT NOT NULL, `emoji` TEXT NOT NULL, `serverTime` INTEGER NOT NULL, `targetEventId` INTEGER)")
        // One reaction per (bufferId, targetMsgid, actorKey, emoji). The same actor adding the
        // same emoji twice to one target breaks this constraint.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_reactions_bufferId_targetMsgid_actorKey_emoji` ON `reactions` (`bufferId`, `targetMsgid`, `actorKey`, `emoji`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_reactions_bufferId_targetMsgid_targetEventId` ON `reactions` (`bufferId`, `targetMsgid`, `targetEventId`)")
        // Keyed by (networkId, nick) with no foreign key, so users rows outlive a deleted network.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `users` (`networkId` INTEGER NOT NULL, `nick` TEXT NOT NULL, `username` TEXT, `account` TEXT, `away` INTEGER NOT NULL, `hostmask` TEXT, `realname` TEXT, `isBot` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`networkId`, `nick`))")
        // Keyed by (bufferId, nick) with no foreign key, so membership rows are not cascaded when
        // a buffer is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `members` (`bufferId` INTEGER NOT NULL, `nick` TEXT NOT NULL, `prefixes` TEXT NOT NULL, `isBot` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`bufferId`, `nick`))")
        // Transfers cascade from networks. timelineEventId uses SET NULL, so deleting the linked
        // message keeps the transfer and clears the link. sizeBytes, token and the URIs are
        // nullable, while bytesTransferred is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dcc_transfers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `networkId` INTEGER NOT NULL, `timelineEventId` INTEGER, `offerKey` TEXT NOT NULL, `direction` TEXT NOT NULL, `protocol` TEXT NOT NULL, `peerNick` TEXT NOT NULL, `normalizedPeer` TEXT NOT NULL, `filename` TEXT NOT NULL, `displayFilename` TEXT NOT NULL, `address` TEXT NOT NULL, `addressKind` TEXT NOT NULL, `port` INTEGER NOT NULL, `sizeBytes` INTEGER, `token` TEXT, `state` TEXT NOT NULL, `bytesTransferred` INTEGER NOT NULL, `destinationUri` TEXT, `partialUri` TEXT, `error` TEXT, `createdAt` INTEGER NOT NULL, `expiresAt` INTEGER, `acceptedAt` INTEGER, `completedAt` INTEGER, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`networkId`) REFERENCES `networks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`timelineEventId`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        // offerKey is unique within a network, so the same offer cannot be recorded twice for one
        // network.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dcc_transfers_networkId_offerKey` ON `dcc_transfers` (`networkId`, `offerKey`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dcc_transfers_networkId_peerNick` ON `dcc_transfers` (`networkId`, `peerNick`)")
        // Covers the SET NULL foreign key on timelineEventId for message deletions.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dcc_transfers_timelineEventId` ON `dcc_transfers` (`timelineEventId`)")
        // Leads with state, then updatedAt, so rows in one state can be read in update order.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_dcc_transfers_state_updatedAt` ON `dcc_transfers` (`state`, `updatedAt`)")
        // Holds the schema identity row that the open helper compares against the delegate's hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under this fixed id, so running it again overwrites
        // the hash instead of adding a row. The string must equal the first hash passed at
        // construction above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c8856278488b4988379af8caddd00ba6')")
      }

      // Drops the 25 schema tables. In SQLite, indexes and triggers are dropped along with the
      // table they belong to, so they are not listed. room_master_table is not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `networks`")
        connection.execSQL("DROP TABLE IF EXISTS `network_identity`")
        connection.execSQL("DROP TABLE IF EXISTS `network_ignores`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_folders`")
        connection.execSQL("DROP TABLE IF EXISTS `ignored_auto_group_patterns`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_folder_assignments`")
        connection.execSQL("DROP TABLE IF EXISTS `buffers`")
        connection.execSQL("DROP TABLE IF EXISTS `discarded_message_ids`")
        connection.execSQL("DROP TABLE IF EXISTS `room_aliases`")
        // messages is dropped before messages_fts. Dropping messages also removes the four sync
        // triggers, since they are defined on messages.
        connection.execSQL("DROP TABLE IF EXISTS `messages`")
        connection.execSQL("DROP TABLE IF EXISTS `messages_fts`")
        connection.execSQL("DROP TABLE IF EXISTS `composer_drafts`")
        connection.execSQL("DROP TABLE IF EXISTS `event_aliases`")
        connection.execSQL("DROP TABLE IF EXISTS `event_redirects`")
        connection.execSQL("DROP TABLE IF EXISTS `event_observations`")
        connection.execSQL("DROP TABLE IF EXISTS `history_cursors`")
        connection.execSQL("DROP TABLE IF EXISTS `history_gaps`")
        connection.execSQL("DROP TABLE IF EXISTS `network_history_cursors`")
        connection.execSQL("DROP TABLE IF EXISTS `history_backfill_cursors`")
        connection.execSQL("DROP TABLE IF EXISTS `connection_generations`")
        connection.execSQL("DROP TABLE IF EXISTS `app_state`")
        connection.execSQL("DROP TABLE IF EXISTS `reactions`")
        connection.execSQL("DROP TABLE IF EXISTS `users`")
        connection.execSQL("DROP TABLE IF EXISTS `members`")
        connection.execSQL("DROP TABLE IF EXISTS `dcc_transfers`")
      }

      // Runs on every open, including right after creation or migration.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // FTS sync triggers are dropped before a migration and recreated after it.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // While the triggers are gone, inserts, updates and deletes on messages made by migration
        // steps do not touch the messages_fts index.
        dropFtsSyncTriggers(connection)
      }

      // Same four statements as in createAllTables. They must stay identical, or a migrated
      // database keeps different sync behaviour from a freshly created one.
      public override fun onPostMigrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_UPDATE BEFORE UPDATE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_DELETE BEFORE DELETE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_UPDATE AFTER UPDATE ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `text`, `sender`) VALUES (NEW.`rowid`, NEW.`text`, NEW.`sender`); END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_INSERT AFTER INSERT ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `text`, `sender`) VALUES (NEW.`rowid`, NEW.`text`, NEW.`sender`); END")
      }

      // Checks the tables one at a time in the order they are created and returns at the first one
      // that differs. A failure therefore reports a single table, and tables after it are not
      // checked in that run. It passes only when every table, including the FTS table, matches.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Pattern repeated for every table: build the expected columns, foreign keys and indexes,
        // read the same structure from the live file with read, and compare the two.
        val _columnsNetworks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, NOT NULL flag, primary key position, default
        // value and origin. Position 1 marks id as the sole primary key column, and 0 means the
        // column is not part of the key.
        _columnsNetworks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("bouncerNetId", TableInfo.Column("bouncerNetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("host", TableInfo.Column("host", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("port", TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("tls", TableInfo.Column("tls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("nick", TableInfo.Column("nick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("realname", TableInfo.Column("realname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("saslMechanism", TableInfo.Column("saslMechanism", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("saslUser", TableInfo.Column("saslUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("saslPassword", TableInfo.Column("saslPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("serverPassword", TableInfo.Column("serverPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("nickServPassword", TableInfo.Column("nickServPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("nickServIdentifySyntax", TableInfo.Column("nickServIdentifySyntax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The "0" default must match DEFAULT 0 in the CREATE statement. A file whose column lacks
        // that default would fail this check even if every other column matches.
        _columnsNetworks.put("nickServRecoveryEnabled", TableInfo.Column("nickServRecoveryEnabled", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("nickServRecoverySequence", TableInfo.Column("nickServRecoverySequence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("initialAwayMessage", TableInfo.Column("initialAwayMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("clientCertAlias", TableInfo.Column("clientCertAlias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("autoConnect", TableInfo.Column("autoConnect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("ordering", TableInfo.Column("ordering", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("wsUrl", TableInfo.Column("wsUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("obfsMode", TableInfo.Column("obfsMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("proxyHost", TableInfo.Column("proxyHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("proxyPort", TableInfo.Column("proxyPort", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("obfsLink", TableInfo.Column("obfsLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("pendingCredentialRequirements", TableInfo.Column("pendingCredentialRequirements", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("restoreAutoConnect", TableInfo.Column("restoreAutoConnect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworks.put("serverIconUrl", TableInfo.Column("serverIconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // networks declares no foreign keys and no secondary indexes, so both expected sets stay
        // empty. A live table that gained one would fail the comparison.
        val _foreignKeysNetworks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNetworks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNetworks: TableInfo = TableInfo("networks", _columnsNetworks, _foreignKeysNetworks, _indicesNetworks)
        val _existingNetworks: TableInfo = read(connection, "networks")
        // A mismatch ends validation here. The message includes the table name, the entity class
        // and both layouts as text, which is what shows up when an unmigrated file is opened.
        if (!_infoNetworks.equals(_existingNetworks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |networks(io.github.renvimex.motd.data.db.NetworkEntity).
              | Expected:
              |""".trimMargin() + _infoNetworks + """
              | Found:
              |""".trimMargin() + _existingNetworks)
        }
        val _columnsNetworkIdentity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNetworkIdentity.put("networkId", TableInfo.Column("networkId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworkIdentity.put("caseMapping", TableInfo.Column("caseMapping", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworkIdentity.put("chanTypes", TableInfo.Column("chanTypes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworkIdentity.put("selfNick", TableInfo.Column("selfNick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNetworkIdentity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. A CREATE statement that says ON DELETE CASCADE must appear
        // here as "CASCADE".
        _foreignKeysNetworkIdentity.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        val _indicesNetworkIdentity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNetworkIdentity: TableInfo = TableInfo("network_identity", _columnsNetworkIdentity, _foreignKeysNetworkIdentity, _indicesNetworkIdentity)
        val _existingNetworkIdentity: TableInfo = read(connection, "network_identity")
        if (!_infoNetworkIdentity.equals(_existingNetworkIdentity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |network_identity(io.github.renvimex.motd.data.db.NetworkIdentityEntity).
              | Expected:
              |""".trimMargin() + _infoNetworkIdentity + """
              | Found:
              |""".trimMargin() + _existingNetworkIdentity)
        }
        val _columnsNetworkIgnores: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNetworkIgnores.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworkIgnores.put("networkId", TableInfo.Column("networkId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworkIgnores.put("pattern", TableInfo.Column("pattern", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworkIgnores.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworkIgnores.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNetworkIgnores: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysNetworkIgnores.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        val _indicesNetworkIgnores: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders. The name must match the
        // CREATE INDEX statement exactly, and each column needs its own "ASC" entry.
        _indicesNetworkIgnores.add(TableInfo.Index("index_network_ignores_networkId_pattern", true,
            listOf("networkId", "pattern"), listOf("ASC", "ASC")))
        val _infoNetworkIgnores: TableInfo = TableInfo("network_ignores", _columnsNetworkIgnores, _foreignKeysNetworkIgnores, _indicesNetworkIgnores)
        val _existingNetworkIgnores: TableInfo = read(connection, "network_ignores")
        if (!_infoNetworkIgnores.equals(_existingNetworkIgnores)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |network_ignores(io.github.renvimex.motd.data.db.NetworkIgnoreEntity).
              | Expected:
              |""".trimMargin() + _infoNetworkIgnores + """
              | Found:
              |""".trimMargin() + _existingNetworkIgnores)
        }
        val _columnsChatFolders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatFolders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatFolders.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatFolders.put("normalizedName", TableInfo.Column("normalizedName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatFolders.put("iconKind", TableInfo.Column("iconKind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatFolders.put("iconKey", TableInfo.Column("iconKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatFolders.put("ordering", TableInfo.Column("ordering", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatFolders.put("expanded", TableInfo.Column("expanded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatFolders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatFolders: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChatFolders.add(TableInfo.Index("index_chat_folders_normalizedName", true,
            listOf("normalizedName"), listOf("ASC")))
        val _infoChatFolders: TableInfo = TableInfo("chat_folders", _columnsChatFolders, _foreignKeysChatFolders, _indicesChatFolders)
        val _existingChatFolders: TableInfo = read(connection, "chat_folders")
        if (!_infoChatFolders.equals(_existingChatFolders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chat_folders(io.github.renvimex.motd.data.db.ChatFolderEntity).
              | Expected:
              |""".trimMargin() + _infoChatFolders + """
              | Found:
              |""".trimMargin() + _existingChatFolders)
        }
        val _columnsIgnoredAutoGroupPatterns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Positions 1 and 2 follow the order of PRIMARY KEY(networkId, normalizedPrefix). Swapping
        // the columns in the CREATE statement would change the positions and fail this check.
        _columnsIgnoredAutoGroupPatterns.put("networkId", TableInfo.Column("networkId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIgnoredAutoGroupPatterns.put("normalizedPrefix", TableInfo.Column("normalizedPrefix",
            "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIgnoredAutoGroupPatterns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysIgnoredAutoGroupPatterns.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        val _indicesIgnoredAutoGroupPatterns: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIgnoredAutoGroupPatterns: TableInfo = TableInfo("ignored_auto_group_patterns",
            _columnsIgnoredAutoGroupPatterns, _foreignKeysIgnoredAutoGroupPatterns, _indicesIgnoredAutoGroupPatterns)
        val _existingIgnoredAutoGroupPatterns: TableInfo = read(connection, "ignored_auto_group_patterns")
        if (!_infoIgnoredAutoGroupPatterns.equals(_existingIgnoredAutoGroupPatterns)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ignored_auto_group_patterns(io.github.renvimex.motd.data.db.IgnoredAutoGroupPatternEntity).
              | Expected:
              |""".trimMargin() + _infoIgnoredAutoGroupPatterns + """
              | Found:
              |""".trimMargin() + _existingIgnoredAutoGroupPatterns)
        }
        val _columnsPendingFolderAssignments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The key positions run 1 to 4 across networkId, chatType, identityKind and identityValue,
        // matching the PRIMARY KEY clause. folderId has position 0 because it is only a foreign
        // key.
        _columnsPendingFolderAssignments.put("networkId", TableInfo.Column("networkId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingFolderAssignments.put("chatType", TableInfo.Column("chatType", "TEXT", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingFolderAssignments.put("identityKind", TableInfo.Column("identityKind", "TEXT",
            true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingFolderAssignments.put("identityValue", TableInfo.Column("identityValue", "TEXT",
            true, 4, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingFolderAssignments.put("folderId", TableInfo.Column("folderId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPendingFolderAssignments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPendingFolderAssignments.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        // This second foreign key makes the folder reference cascade. The buffers table uses SET
        // NULL for the same parent.
        _foreignKeysPendingFolderAssignments.add(TableInfo.ForeignKey("chat_folders", "CASCADE",
            "NO ACTION", listOf("folderId"), listOf("id")))
        val _indicesPendingFolderAssignments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPendingFolderAssignments.add(TableInfo.Index("index_pending_folder_assignments_folderId",
            false, listOf("folderId"), listOf("ASC")))
        val _infoPendingFolderAssignments: TableInfo = TableInfo("pending_folder_assignments",
            _columnsPendingFolderAssignments, _foreignKeysPendingFolderAssignments,
            _indicesPendingFolderAssignments)
        val _existingPendingFolderAssignments: TableInfo = read(connection, "pending_folder_assignments")
        if (!_infoPendingFolderAssignments.equals(_existingPendingFolderAssignments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_folder_assignments(io.github.renvimex.motd.data.db.PendingFolderAssignmentEntity).
              | Expected:
              |""".trimMargin() + _infoPendingFolderAssignments + """
              | Found:
              |""".trimMargin() + _existingPendingFolderAssignments)
        }
        // Largest per-buffer layout. Every nullable column here corresponds to a column without
        // NOT NULL in the buffers CREATE statement.
        val _columnsBuffers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBuffers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("networkId", TableInfo.Column("networkId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("topic", TableInfo.Column("topic", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("topicSetBy", TableInfo.Column("topicSetBy", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("joined", TableInfo.Column("joined", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("membershipCycle", TableInfo.Column("membershipCycle", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("pinned", TableInfo.Column("pinned", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("muted", TableInfo.Column("muted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("archived", TableInfo.Column("archived", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("ordering", TableInfo.Column("ordering", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("readMarkerTime", TableInfo.Column("readMarkerTime", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("localReadAnchorTime", TableInfo.Column("localReadAnchorTime", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("localReadAnchorEventId", TableInfo.Column("localReadAnchorEventId",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("localUnreadFloorTime", TableInfo.Column("localUnreadFloorTime", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("oldestFetchedTime", TableInfo.Column("oldestFetchedTime", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("historyComplete", TableInfo.Column("historyComplete", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("dismissed", TableInfo.Column("dismissed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("historyDiscardedThroughMsgid",
            TableInfo.Column("historyDiscardedThroughMsgid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("historyDiscardedThroughTime",
            TableInfo.Column("historyDiscardedThroughTime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("pendingCloseAt", TableInfo.Column("pendingCloseAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("redirectToRoomId", TableInfo.Column("redirectToRoomId", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("layoutDensityOverride", TableInfo.Column("layoutDensityOverride", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("presenceModeOverride", TableInfo.Column("presenceModeOverride", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("avatarOverrideModel", TableInfo.Column("avatarOverrideModel", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("folderId", TableInfo.Column("folderId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("monitorActivityTime", TableInfo.Column("monitorActivityTime", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("advertisedLatestTime", TableInfo.Column("advertisedLatestTime", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBuffers.put("dickordChannelJson", TableInfo.Column("dickordChannelJson", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBuffers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysBuffers.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION", listOf("networkId"),
            listOf("id")))
        // "SET NULL" must match the CREATE statement: deleting a folder keeps the buffer and
        // clears folderId.
        _foreignKeysBuffers.add(TableInfo.ForeignKey("chat_folders", "SET NULL", "NO ACTION",
            listOf("folderId"), listOf("id")))
        val _indicesBuffers: MutableSet<TableInfo.Index> = mutableSetOf()
        // Marked unique (true), matching CREATE UNIQUE INDEX on (networkId, name). A plain index
        // with the same name and columns would fail the comparison.
        _indicesBuffers.add(TableInfo.Index("index_buffers_networkId_name", true, listOf("networkId",
            "name"), listOf("ASC", "ASC")))
        _indicesBuffers.add(TableInfo.Index("index_buffers_redirectToRoomId", false, listOf("redirectToRoomId"),
            listOf("ASC")))
        _indicesBuffers.add(TableInfo.Index("index_buffers_folderId", false, listOf("folderId"),
            listOf("ASC")))
        val _infoBuffers: TableInfo = TableInfo("buffers", _columnsBuffers, _foreignKeysBuffers,
            _indicesBuffers)
        val _existingBuffers: TableInfo = read(connection, "buffers")
        if (!_infoBuffers.equals(_existingBuffers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |buffers(io.github.renvimex.motd.data.db.RoomEntity).
              | Expected:
              |""".trimMargin() + _infoBuffers + """
              | Found:
              |""".trimMargin() + _existingBuffers)
        }
        // Both columns carry key positions 1 and 2 because together they form the primary key.
        val _columnsDiscardedMessageIds: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDiscardedMessageIds.put("roomId", TableInfo.Column("roomId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDiscardedMessageIds.put("msgid", TableInfo.Column("msgid", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDiscardedMessageIds: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDiscardedMessageIds.add(TableInfo.ForeignKey("buffers", "CASCADE", "NO ACTION",
            listOf("roomId"), listOf("id")))
        val _indicesDiscardedMessageIds: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDiscardedMessageIds: TableInfo = TableInfo("discarded_message_ids",
            _columnsDiscardedMessageIds, _foreignKeysDiscardedMessageIds, _indicesDiscardedMessageIds)
        val _existingDiscardedMessageIds: TableInfo = read(connection, "discarded_message_ids")
        if (!_infoDiscardedMessageIds.equals(_existingDiscardedMessageIds)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |discarded_message_ids(io.github.renvimex.motd.data.db.DiscardedMessageIdEntity).
              | Expected:
              |""".trimMargin() + _infoDiscardedMessageIds + """
              | Found:
              |""".trimMargin() + _existingDiscardedMessageIds)
        }
        val _columnsRoomAliases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRoomAliases.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomAliases.put("networkId", TableInfo.Column("networkId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomAliases.put("namespace", TableInfo.Column("namespace", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomAliases.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomAliases.put("roomId", TableInfo.Column("roomId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomAliases.put("verified", TableInfo.Column("verified", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRoomAliases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysRoomAliases.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION", listOf("networkId"),
            listOf("id")))
        _foreignKeysRoomAliases.add(TableInfo.ForeignKey("buffers", "CASCADE", "NO ACTION", listOf("roomId"),
            listOf("id")))
        val _indicesRoomAliases: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesRoomAliases.add(TableInfo.Index("index_room_aliases_networkId_namespace_value", true,
            listOf("networkId", "namespace", "value"), listOf("ASC", "ASC", "ASC")))
        _indicesRoomAliases.add(TableInfo.Index("index_room_aliases_roomId", false, listOf("roomId"),
            listOf("ASC")))
        val _infoRoomAliases: TableInfo = TableInfo("room_aliases", _columnsRoomAliases,
            _foreignKeysRoomAliases, _indicesRoomAliases)
        val _existingRoomAliases: TableInfo = read(connection, "room_aliases")
        if (!_infoRoomAliases.equals(_existingRoomAliases)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |room_aliases(io.github.renvimex.motd.data.db.RoomAliasEntity).
              | Expected:
              |""".trimMargin() + _infoRoomAliases + """
              | Found:
              |""".trimMargin() + _existingRoomAliases)
        }
        // Expected layout for the table behind the FTS content and most of the indexes. The column
        // list has to stay in line with the external-content FTS definition, which reads text and
        // sender from here.
        val _columnsMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("bufferId", TableInfo.Column("bufferId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("msgid", TableInfo.Column("msgid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("serverTime", TableInfo.Column("serverTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("sender", TableInfo.Column("sender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("normalizedActor", TableInfo.Column("normalizedActor", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("senderAccount", TableInfo.Column("senderAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("ircFormattedText", TableInfo.Column("ircFormattedText", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isSelf", TableInfo.Column("isSelf", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // isBot carries the "0" default. notificationWatched below does too, and these two are the
        // only columns in this table with a default.
        _columnsMessages.put("isBot", TableInfo.Column("isBot", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("hasMention", TableInfo.Column("hasMention", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("replyToMsgid", TableInfo.Column("replyToMsgid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("replyToEventId", TableInfo.Column("replyToEventId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("channelContext", TableInfo.Column("channelContext", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("pendingLabel", TableInfo.Column("pendingLabel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("failed", TableInfo.Column("failed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("dedupKey", TableInfo.Column("dedupKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("eventKey", TableInfo.Column("eventKey", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("eventPayload", TableInfo.Column("eventPayload", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("inviteState", TableInfo.Column("inviteState", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("serverTimeAuthoritative",
            TableInfo.Column("serverTimeAuthoritative", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("timelineOrder", TableInfo.Column("timelineOrder", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("timelineOrderConfirmed", TableInfo.Column("timelineOrderConfirmed",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("timeProvenance", TableInfo.Column("timeProvenance", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("notificationWatched", TableInfo.Column("notificationWatched", "INTEGER",
            true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("notificationHandled", TableInfo.Column("notificationHandled", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("notificationClaimed", TableInfo.Column("notificationClaimed", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("notificationClaimOwner", TableInfo.Column("notificationClaimOwner", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("soundHandled", TableInfo.Column("soundHandled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMessages.add(TableInfo.ForeignKey("buffers", "CASCADE", "NO ACTION", listOf("bufferId"),
            listOf("id")))
        val _indicesMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        // Nine non-unique indexes follow. Each name and column list must match the CREATE INDEX
        // statements word for word.
        _indicesMessages.add(TableInfo.Index("index_messages_bufferId_serverTime_id", false,
            listOf("bufferId", "serverTime", "id"), listOf("ASC", "ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_bufferId_serverTime_timelineOrder", false,
            listOf("bufferId", "serverTime", "timelineOrder"), listOf("ASC", "ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_bufferId_hasMention_isSelf_kind_serverTime_timelineOrder_id",
            false, listOf("bufferId", "hasMention", "isSelf", "kind", "serverTime", "timelineOrder",
            "id"), listOf("ASC", "ASC", "ASC", "ASC", "ASC", "ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_replyToEventId", false, listOf("replyToEventId"),
            listOf("ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_bufferId_msgid", false, listOf("bufferId",
            "msgid"), listOf("ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_bufferId_replyToMsgid_replyToEventId",
            false, listOf("bufferId", "replyToMsgid", "replyToEventId"), listOf("ASC", "ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_bufferId_pendingLabel", false, listOf("bufferId",
            "pendingLabel"), listOf("ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_bufferId_normalizedActor_serverTime",
            false, listOf("bufferId", "normalizedActor", "serverTime"), listOf("ASC", "ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_serverTime_id", false, listOf("serverTime",
            "id"), listOf("ASC", "ASC")))
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages,
            _indicesMessages)
        val _existingMessages: TableInfo = read(connection, "messages")
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |messages(io.github.renvimex.motd.data.db.TimelineEventEntity).
              | Expected:
              |""".trimMargin() + _infoMessages + """
              | Found:
              |""".trimMargin() + _existingMessages)
        }
        // FTS tables are checked by column names and by the CREATE statement rather than by
        // TableInfo. The expected side reuses the same SQL string as createAllTables, so the two
        // literals must change together.
        val _columnsMessagesFts: MutableSet<String> = mutableSetOf()
        _columnsMessagesFts.add("text")
        _columnsMessagesFts.add("sender")
        val _infoMessagesFts: FtsTableInfo = FtsTableInfo("messages_fts", _columnsMessagesFts,
            "CREATE VIRTUAL TABLE IF NOT EXISTS `messages_fts` USING FTS4(`text` TEXT NOT NULL, `sender` TEXT NOT NULL, content=`messages`)")
        // Reads the live virtual table's columns and definition, so a database where messages_fts
        // was created with different options or without content=`messages` fails here.
        val _existingMessagesFts: FtsTableInfo = FtsTableInfo.read(connection, "messages_fts")
        if (!_infoMessagesFts.equals(_existingMessagesFts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |messages_fts(io.github.renvimex.motd.data.db.TimelineEventFtsEntity).
              | Expected:
              |""".trimMargin() + _infoMessagesFts + """
              | Found:
              |""".trimMargin() + _existingMessagesFts)
        }
        // Only roomId is part of the key. replyToEventId is nullable and carries no foreign key.
        val _columnsComposerDrafts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsComposerDrafts.put("roomId", TableInfo.Column("roomId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComposerDrafts.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComposerDrafts.put("replyToEventId", TableInfo.Column("replyToEventId", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComposerDrafts.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysComposerDrafts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysComposerDrafts.add(TableInfo.ForeignKey("buffers", "CASCADE", "NO ACTION",
            listOf("roomId"), listOf("id")))
        val _indicesComposerDrafts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoComposerDrafts: TableInfo = TableInfo("composer_drafts", _columnsComposerDrafts,
            _foreignKeysComposerDrafts, _indicesComposerDrafts)
        val _existingComposerDrafts: TableInfo = read(connection, "composer_drafts")
        if (!_infoComposerDrafts.equals(_existingComposerDrafts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |composer_drafts(io.github.renvimex.motd.data.db.ComposerDraftEntity).
              | Expected:
              |""".trimMargin() + _infoComposerDrafts + """
              | Found:
              |""".trimMargin() + _existingComposerDrafts)
        }
        // Two foreign keys and two indexes are expected. The unique one spans networkId, namespace
        // and the BLOB value.
        val _columnsEventAliases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventAliases.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventAliases.put("networkId", TableInfo.Column("networkId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventAliases.put("namespace", TableInfo.Column("namespace", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Declared type "BLOB" must match the CREATE statement. A TEXT column here would fail
        // validation even if the stored bytes are the same.
        _columnsEventAliases.put("value", TableInfo.Column("value", "BLOB", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventAliases.put("timelineEventId", TableInfo.Column("timelineEventId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventAliases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysEventAliases.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION", listOf("networkId"),
            listOf("id")))
        _foreignKeysEventAliases.add(TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", listOf("timelineEventId"),
            listOf("id")))
        val _indicesEventAliases: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesEventAliases.add(TableInfo.Index("index_event_aliases_networkId_namespace_value", true,
            listOf("networkId", "namespace", "value"), listOf("ASC", "ASC", "ASC")))
        _indicesEventAliases.add(TableInfo.Index("index_event_aliases_timelineEventId", false, listOf("timelineEventId"),
            listOf("ASC")))
        val _infoEventAliases: TableInfo = TableInfo("event_aliases", _columnsEventAliases,
            _foreignKeysEventAliases, _indicesEventAliases)
        val _existingEventAliases: TableInfo = read(connection, "event_aliases")
        if (!_infoEventAliases.equals(_existingEventAliases)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |event_aliases(io.github.renvimex.motd.data.db.EventAliasEntity).
              | Expected:
              |""".trimMargin() + _infoEventAliases + """
              | Found:
              |""".trimMargin() + _existingEventAliases)
        }
        // Only canonicalEventId has a foreign key. losingEventId is the primary key without a
        // parent reference.
        val _columnsEventRedirects: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventRedirects.put("losingEventId", TableInfo.Column("losingEventId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventRedirects.put("canonicalEventId", TableInfo.Column("canonicalEventId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventRedirects: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysEventRedirects.add(TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION",
            listOf("canonicalEventId"), listOf("id")))
        val _indicesEventRedirects: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesEventRedirects.add(TableInfo.Index("index_event_redirects_canonicalEventId", false,
            listOf("canonicalEventId"), listOf("ASC")))
        val _infoEventRedirects: TableInfo = TableInfo("event_redirects", _columnsEventRedirects,
            _foreignKeysEventRedirects, _indicesEventRedirects)
        val _existingEventRedirects: TableInfo = read(connection, "event_redirects")
        if (!_infoEventRedirects.equals(_existingEventRedirects)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |event_redirects(io.github.renvimex.motd.data.db.EventRedirectEntity).
              | Expected:
              |""".trimMargin() + _infoEventRedirects + """
              | Found:
              |""".trimMargin() + _existingEventRedirects)
        }
        // Eleven columns, two cascading foreign keys and two plain indexes are expected, in line
        // with the CREATE statement.
        val _columnsEventObservations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventObservations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventObservations.put("networkId", TableInfo.Column("networkId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventObservations.put("timelineEventId", TableInfo.Column("timelineEventId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventObservations.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // connectionGeneration is nullable (false), so observations can be stored without a
        // generation value.
        _columnsEventObservations.put("connectionGeneration",
            TableInfo.Column("connectionGeneration", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventObservations.put("receiveOrder", TableInfo.Column("receiveOrder", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventObservations.put("batchId", TableInfo.Column("batchId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventObservations.put("timeProvenance", TableInfo.Column("timeProvenance", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // semanticFingerprint is a required BLOB. Inserts without it fail the NOT NULL constraint.
        _columnsEventObservations.put("semanticFingerprint",
            TableInfo.Column("semanticFingerprint", "BLOB", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEventObservations.put("batchExactOrdinal", TableInfo.Column("batchExactOrdinal",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventObservations.put("observedAt", TableInfo.Column("observedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventObservations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysEventObservations.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        _foreignKeysEventObservations.add(TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION",
            listOf("timelineEventId"), listOf("id")))
        val _indicesEventObservations: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesEventObservations.add(TableInfo.Index("index_event_observations_timelineEventId", false,
            listOf("timelineEventId"), listOf("ASC")))
        _indicesEventObservations.add(TableInfo.Index("index_event_observations_networkId_receiveOrder",
            false, listOf("networkId", "receiveOrder"), listOf("ASC", "ASC")))
        val _infoEventObservations: TableInfo = TableInfo("event_observations", _columnsEventObservations,
            _foreignKeysEventObservations, _indicesEventObservations)
        val _existingEventObservations: TableInfo = read(connection, "event_observations")
        if (!_infoEventObservations.equals(_existingEventObservations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |event_observations(io.github.renvimex.motd.data.db.EventObservationEntity).
              | Expected:
              |""".trimMargin() + _infoEventObservations + """
              | Found:
              |""".trimMargin() + _existingEventObservations)
        }
        // Each position field of the cursor is nullable. Only roomId and historyComplete are
        // required.
        val _columnsHistoryCursors: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHistoryCursors.put("roomId", TableInfo.Column("roomId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryCursors.put("newestMsgid", TableInfo.Column("newestMsgid", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryCursors.put("newestServerTime", TableInfo.Column("newestServerTime", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryCursors.put("oldestMsgid", TableInfo.Column("oldestMsgid", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryCursors.put("oldestServerTime", TableInfo.Column("oldestServerTime", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryCursors.put("historyComplete", TableInfo.Column("historyComplete", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryCursors: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysHistoryCursors.add(TableInfo.ForeignKey("buffers", "CASCADE", "NO ACTION",
            listOf("roomId"), listOf("id")))
        val _indicesHistoryCursors: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistoryCursors: TableInfo = TableInfo("history_cursors", _columnsHistoryCursors,
            _foreignKeysHistoryCursors, _indicesHistoryCursors)
        val _existingHistoryCursors: TableInfo = read(connection, "history_cursors")
        if (!_infoHistoryCursors.equals(_existingHistoryCursors)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |history_cursors(io.github.renvimex.motd.data.db.HistoryCursorEntity).
              | Expected:
              |""".trimMargin() + _infoHistoryCursors + """
              | Found:
              |""".trimMargin() + _existingHistoryCursors)
        }
        // Of the gap edges, only the two server times are NOT NULL. The edge msgids, event ids and
        // timeline orders may each be missing.
        val _columnsHistoryGaps: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHistoryGaps.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("roomId", TableInfo.Column("roomId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("olderMsgid", TableInfo.Column("olderMsgid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("olderServerTime", TableInfo.Column("olderServerTime", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("newerMsgid", TableInfo.Column("newerMsgid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("newerServerTime", TableInfo.Column("newerServerTime", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // The only column in the schema whose default is "1". The CREATE statement must keep
        // DEFAULT 1 for this check to pass.
        _columnsHistoryGaps.put("recoverable", TableInfo.Column("recoverable", "INTEGER", true, 0, "1",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("olderEventId", TableInfo.Column("olderEventId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("olderTimelineOrder", TableInfo.Column("olderTimelineOrder", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("newerEventId", TableInfo.Column("newerEventId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryGaps.put("newerTimelineOrder", TableInfo.Column("newerTimelineOrder", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryGaps: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysHistoryGaps.add(TableInfo.ForeignKey("buffers", "CASCADE", "NO ACTION", listOf("roomId"),
            listOf("id")))
        val _indicesHistoryGaps: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesHistoryGaps.add(TableInfo.Index("index_history_gaps_roomId_olderServerTime", false,
            listOf("roomId", "olderServerTime"), listOf("ASC", "ASC")))
        _indicesHistoryGaps.add(TableInfo.Index("index_history_gaps_roomId_newerServerTime", false,
            listOf("roomId", "newerServerTime"), listOf("ASC", "ASC")))
        val _infoHistoryGaps: TableInfo = TableInfo("history_gaps", _columnsHistoryGaps,
            _foreignKeysHistoryGaps, _indicesHistoryGaps)
        val _existingHistoryGaps: TableInfo = read(connection, "history_gaps")
        if (!_infoHistoryGaps.equals(_existingHistoryGaps)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |history_gaps(io.github.renvimex.motd.data.db.HistoryGapEntity).
              | Expected:
              |""".trimMargin() + _infoHistoryGaps + """
              | Found:
              |""".trimMargin() + _existingHistoryGaps)
        }
        // Three columns, one key and one cascade from networks.
        val _columnsNetworkHistoryCursors: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNetworkHistoryCursors.put("networkId", TableInfo.Column("networkId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNetworkHistoryCursors.put("lastSuccessfulSync",
            TableInfo.Column("lastSuccessfulSync", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // serverDerived's "0" default has to match the DEFAULT 0 in the CREATE statement.
        _columnsNetworkHistoryCursors.put("serverDerived", TableInfo.Column("serverDerived", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNetworkHistoryCursors: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysNetworkHistoryCursors.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        val _indicesNetworkHistoryCursors: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNetworkHistoryCursors: TableInfo = TableInfo("network_history_cursors",
            _columnsNetworkHistoryCursors, _foreignKeysNetworkHistoryCursors,
            _indicesNetworkHistoryCursors)
        val _existingNetworkHistoryCursors: TableInfo = read(connection, "network_history_cursors")
        if (!_infoNetworkHistoryCursors.equals(_existingNetworkHistoryCursors)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |network_history_cursors(io.github.renvimex.motd.data.db.NetworkHistoryCursorEntity).
              | Expected:
              |""".trimMargin() + _infoNetworkHistoryCursors + """
              | Found:
              |""".trimMargin() + _existingNetworkHistoryCursors)
        }
        // upperBound is required, and complete defaults to 0.
        val _columnsHistoryBackfillCursors: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHistoryBackfillCursors.put("networkId", TableInfo.Column("networkId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryBackfillCursors.put("upperBound", TableInfo.Column("upperBound", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryBackfillCursors.put("complete", TableInfo.Column("complete", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryBackfillCursors: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysHistoryBackfillCursors.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        val _indicesHistoryBackfillCursors: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistoryBackfillCursors: TableInfo = TableInfo("history_backfill_cursors",
            _columnsHistoryBackfillCursors, _foreignKeysHistoryBackfillCursors,
            _indicesHistoryBackfillCursors)
        val _existingHistoryBackfillCursors: TableInfo = read(connection, "history_backfill_cursors")
        if (!_infoHistoryBackfillCursors.equals(_existingHistoryBackfillCursors)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |history_backfill_cursors(io.github.renvimex.motd.data.db.HistoryBackfillCursorEntity).
              | Expected:
              |""".trimMargin() + _infoHistoryBackfillCursors + """
              | Found:
              |""".trimMargin() + _existingHistoryBackfillCursors)
        }
        // Two required integer columns keyed by networkId, with no indexes beyond the primary key.
        val _columnsConnectionGenerations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConnectionGenerations.put("networkId", TableInfo.Column("networkId", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionGenerations.put("generation", TableInfo.Column("generation", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConnectionGenerations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysConnectionGenerations.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        val _indicesConnectionGenerations: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConnectionGenerations: TableInfo = TableInfo("connection_generations",
            _columnsConnectionGenerations, _foreignKeysConnectionGenerations,
            _indicesConnectionGenerations)
        val _existingConnectionGenerations: TableInfo = read(connection, "connection_generations")
        if (!_infoConnectionGenerations.equals(_existingConnectionGenerations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |connection_generations(io.github.renvimex.motd.data.db.ConnectionGenerationEntity).
              | Expected:
              |""".trimMargin() + _infoConnectionGenerations + """
              | Found:
              |""".trimMargin() + _existingConnectionGenerations)
        }
        // The expected layout has a single TEXT key column and nothing else, so adding a value
        // column needs changes in both places.
        val _columnsAppState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppState.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppState: TableInfo = TableInfo("app_state", _columnsAppState, _foreignKeysAppState,
            _indicesAppState)
        val _existingAppState: TableInfo = read(connection, "app_state")
        if (!_infoAppState.equals(_existingAppState)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |app_state(io.github.renvimex.motd.data.db.AppStateEntity).
              | Expected:
              |""".trimMargin() + _infoAppState + """
              | Found:
              |""".trimMargin() + _existingAppState)
        }
        // Eight columns. The foreign key set is empty, matching the CREATE statement that has no
        // REFERENCES clause.
        val _columnsReactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReactions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReactions.put("bufferId", TableInfo.Column("bufferId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReactions.put("targetMsgid", TableInfo.Column("targetMsgid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReactions.put("actorKey", TableInfo.Column("actorKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReactions.put("sender", TableInfo.Column("sender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReactions.put("emoji", TableInfo.Column("emoji", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReactions.put("serverTime", TableInfo.Column("serverTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReactions.put("targetEventId", TableInfo.Column("targetEventId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Empty set: a reactions table that gained a foreign key would no longer match.
        val _foreignKeysReactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReactions: MutableSet<TableInfo.Index> = mutableSetOf()
        // Unique over four columns. A duplicate reaction for the same actor, emoji and target is
        // rejected.
        _indicesReactions.add(TableInfo.Index("index_reactions_bufferId_targetMsgid_actorKey_emoji", true,
            listOf("bufferId", "targetMsgid", "actorKey", "emoji"), listOf("ASC", "ASC", "ASC",
            "ASC")))
        _indicesReactions.add(TableInfo.Index("index_reactions_bufferId_targetMsgid_targetEventId",
            false, listOf("bufferId", "targetMsgid", "targetEventId"), listOf("ASC", "ASC", "ASC")))
        val _infoReactions: TableInfo = TableInfo("reactions", _columnsReactions, _foreignKeysReactions,
            _indicesReactions)
        val _existingReactions: TableInfo = read(connection, "reactions")
        if (!_infoReactions.equals(_existingReactions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |reactions(io.github.renvimex.motd.data.db.ReactionEntity).
              | Expected:
              |""".trimMargin() + _infoReactions + """
              | Found:
              |""".trimMargin() + _existingReactions)
        }
        // Composite primary key (networkId, nick) with positions 1 and 2, and no foreign keys or
        // secondary indexes.
        val _columnsUsers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUsers.put("networkId", TableInfo.Column("networkId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("nick", TableInfo.Column("nick", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("username", TableInfo.Column("username", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("account", TableInfo.Column("account", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("away", TableInfo.Column("away", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("hostmask", TableInfo.Column("hostmask", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("realname", TableInfo.Column("realname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // isBot defaults to "0" here as in messages and members, so all three CREATE statements
        // must keep DEFAULT 0.
        _columnsUsers.put("isBot", TableInfo.Column("isBot", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers)
        val _existingUsers: TableInfo = read(connection, "users")
        if (!_infoUsers.equals(_existingUsers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |users(io.github.renvimex.motd.data.db.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUsers + """
              | Found:
              |""".trimMargin() + _existingUsers)
        }
        // Composite primary key (bufferId, nick), with no foreign key to buffers.
        val _columnsMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMembers.put("bufferId", TableInfo.Column("bufferId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("nick", TableInfo.Column("nick", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("prefixes", TableInfo.Column("prefixes", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("isBot", TableInfo.Column("isBot", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMembers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMembers: TableInfo = TableInfo("members", _columnsMembers, _foreignKeysMembers,
            _indicesMembers)
        val _existingMembers: TableInfo = read(connection, "members")
        if (!_infoMembers.equals(_existingMembers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |members(io.github.renvimex.motd.data.db.MemberEntity).
              | Expected:
              |""".trimMargin() + _infoMembers + """
              | Found:
              |""".trimMargin() + _existingMembers)
        }
        // Twenty-five columns. Nullable ones, such as sizeBytes, token, the URIs, error and the
        // optional times, must stay nullable in the CREATE statement.
        val _columnsDccTransfers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDccTransfers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("networkId", TableInfo.Column("networkId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("timelineEventId", TableInfo.Column("timelineEventId", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("offerKey", TableInfo.Column("offerKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("protocol", TableInfo.Column("protocol", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("peerNick", TableInfo.Column("peerNick", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("normalizedPeer", TableInfo.Column("normalizedPeer", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("filename", TableInfo.Column("filename", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("displayFilename", TableInfo.Column("displayFilename", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("address", TableInfo.Column("address", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("addressKind", TableInfo.Column("addressKind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("port", TableInfo.Column("port", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("sizeBytes", TableInfo.Column("sizeBytes", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("token", TableInfo.Column("token", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("state", TableInfo.Column("state", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("bytesTransferred", TableInfo.Column("bytesTransferred", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("destinationUri", TableInfo.Column("destinationUri", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("partialUri", TableInfo.Column("partialUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("error", TableInfo.Column("error", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("expiresAt", TableInfo.Column("expiresAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("acceptedAt", TableInfo.Column("acceptedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("completedAt", TableInfo.Column("completedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDccTransfers.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDccTransfers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDccTransfers.add(TableInfo.ForeignKey("networks", "CASCADE", "NO ACTION",
            listOf("networkId"), listOf("id")))
        // "SET NULL" for the message link and "CASCADE" for networkId above, matching the two
        // REFERENCES clauses in the CREATE statement.
        _foreignKeysDccTransfers.add(TableInfo.ForeignKey("messages", "SET NULL", "NO ACTION",
            listOf("timelineEventId"), listOf("id")))
        val _indicesDccTransfers: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDccTransfers.add(TableInfo.Index("index_dcc_transfers_networkId_offerKey", true,
            listOf("networkId", "offerKey"), listOf("ASC", "ASC")))
        _indicesDccTransfers.add(TableInfo.Index("index_dcc_transfers_networkId_peerNick", false,
            listOf("networkId", "peerNick"), listOf("ASC", "ASC")))
        _indicesDccTransfers.add(TableInfo.Index("index_dcc_transfers_timelineEventId", false,
            listOf("timelineEventId"), listOf("ASC")))
        // Fourth expected index. All four names must match the CREATE INDEX statements for
        // dcc_transfers.
        _indicesDccTransfers.add(TableInfo.Index("index_dcc_transfers_state_updatedAt", false,
            listOf("state", "updatedAt"), listOf("ASC", "ASC")))
        val _infoDccTransfers: TableInfo = TableInfo("dcc_transfers", _columnsDccTransfers,
            _foreignKeysDccTransfers, _indicesDccTransfers)
        val _existingDccTransfers: TableInfo = read(connection, "dcc_transfers")
        if (!_infoDccTransfers.equals(_existingDccTransfers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dcc_transfers(io.github.renvimex.motd.data.db.DccTransferEntity).
              | Expected:
              |""".trimMargin() + _infoDccTransfers + """
              | Found:
              |""".trimMargin() + _existingDccTransfers)
        }
        // Reached only when all 25 checks match.
        return RoomOpenDelegate.ValidationResult(true, null)
      }

      // No extra work after the tables are first created. Any seed data would have to be added
      // here or elsewhere.
      public override fun onCreate(connection: SQLiteConnection) {
      }
    }
    // Returned object is used by the base class for creating, migrating and validating the
    // database file.
    return _openDelegate
  }

  /**
   * Builds the tracker that reports which tables changed, so observers of query results can be
   * notified.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Maps the FTS table to its content table, so changes for messages_fts are tracked through
    // writes to messages.
    _shadowTablesMap.put("messages_fts", "messages")
    // No database views are declared, so the view map stays empty.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Lists every table whose changes can be observed. Any table added to the schema has to be
    // added here, or queries on it are never invalidated.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "networks", "network_identity",
        "network_ignores", "chat_folders", "ignored_auto_group_patterns", "pending_folder_assignments",
        "buffers", "discarded_message_ids", "room_aliases", "messages", "messages_fts",
        "composer_drafts", "event_aliases", "event_redirects", "event_observations",
        "history_cursors", "history_gaps", "network_history_cursors", "history_backfill_cursors",
        "connection_generations", "app_state", "reactions", "users", "members", "dcc_transfers")
  }

  /**
   * Deletes the rows of every listed table while keeping the schema.
   */
  public override fun clearAllTables() {
    // The true flag tells the base class that these tables have foreign keys. The list matches the
    // tracker's list and the drop list.
    super.performClear(true, "networks", "network_identity", "network_ignores", "chat_folders",
        "ignored_auto_group_patterns", "pending_folder_assignments", "buffers",
        "discarded_message_ids", "room_aliases", "messages", "messages_fts", "composer_drafts",
        "event_aliases", "event_redirects", "event_observations", "history_cursors", "history_gaps",
        "network_history_cursors", "history_backfill_cursors", "connection_generations", "app_state",
        "reactions", "users", "members", "dcc_transfers")
  }

  /**
   * Tells the base class which type converter classes each DAO's implementation needs, keyed by
   * the DAO interface.
   */
  protected override
      fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // One entry per DAO, 19 in all, which is the same set as the lazy fields and accessors. Each
    // list comes from that implementation's own getRequiredConverters.
    _typeConvertersMap.put(NetworkDao::class, NetworkDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NetworkIdentityDao::class, NetworkIdentityDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NetworkIgnoreDao::class, NetworkIgnoreDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatFolderDao::class, ChatFolderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BufferDao::class, BufferDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessageDao::class, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ComposerDraftDao::class, ComposerDraftDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MemberDao::class, MemberDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReactionDao::class, ReactionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DccTransferDao::class, DccTransferDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CanonicalTimelineDao::class, CanonicalTimelineDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RoomAliasDao::class, RoomAliasDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryCursorDao::class, HistoryCursorDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryBackfillCursorDao::class,
        HistoryBackfillCursorDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryGapDao::class, HistoryGapDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryPruneDao::class, HistoryPruneDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConnectionGenerationDao::class,
        ConnectionGenerationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppStateDao::class, AppStateDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are registered, so the returned set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this class adds no automatic migrations, and schema changes rely on
   * whatever migrations the database is built with elsewhere.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reading value runs the lazy initializer on the first call and returns the same instance
   * afterwards. The other accessors follow the same pattern.
   */
  public override fun networkDao(): NetworkDao = _networkDao.value

  public override fun networkIdentityDao(): NetworkIdentityDao = _networkIdentityDao.value

  public override fun networkIgnoreDao(): NetworkIgnoreDao = _networkIgnoreDao.value

  public override fun chatFolderDao(): ChatFolderDao = _chatFolderDao.value

  public override fun bufferDao(): BufferDao = _bufferDao.value

  public override fun messageDao(): MessageDao = _messageDao.value

  public override fun composerDraftDao(): ComposerDraftDao = _composerDraftDao.value

  public override fun memberDao(): MemberDao = _memberDao.value

  public override fun reactionDao(): ReactionDao = _reactionDao.value

  public override fun userDao(): UserDao = _userDao.value

  public override fun dccTransferDao(): DccTransferDao = _dccTransferDao.value

  public override fun canonicalTimelineDao(): CanonicalTimelineDao = _canonicalTimelineDao.value

  public override fun roomAliasDao(): RoomAliasDao = _roomAliasDao.value

  public override fun historyCursorDao(): HistoryCursorDao = _historyCursorDao.value

  public override fun historyBackfillCursorDao(): HistoryBackfillCursorDao = _historyBackfillCursorDao.value

  public override fun historyGapDao(): HistoryGapDao = _historyGapDao.value

  public override fun historyPruneDao(): HistoryPruneDao = _historyPruneDao.value

  public override fun connectionGenerationDao(): ConnectionGenerationDao = _connectionGenerationDao.value

  /**
   * Last accessor. As with the others, it never builds a second instance for the same database
   * object.
   */
  public override fun appStateDao(): AppStateDao = _appStateDao.value
}
