/*
 * Declares the Room database as an abstract class whose abstract accessors each return one DAO.
 * The concrete subclass that Room supplies implements these accessors. Callers obtain a DAO from
 * the database instance instead of constructing one.
 */
package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase

/**
 * Adding a DAO means adding an abstract accessor here.
 */
public abstract class MotdDatabase : RoomDatabase() {
  public abstract fun networkDao(): NetworkDao

  public abstract fun bufferDao(): BufferDao

  public abstract fun messageDao(): MessageDao

  public abstract fun reactionDao(): ReactionDao

  public abstract fun memberDao(): MemberDao

  public abstract fun userDao(): UserDao

  public abstract fun historyCursorDao(): HistoryCursorDao

  public abstract fun historyBackfillCursorDao(): HistoryBackfillCursorDao

  public abstract fun historyGapDao(): HistoryGapDao

  public abstract fun historyPruneDao(): HistoryPruneDao

  public abstract fun composerDraftDao(): ComposerDraftDao

  public abstract fun networkIdentityDao(): NetworkIdentityDao

  public abstract fun roomAliasDao(): RoomAliasDao

  public abstract fun networkIgnoreDao(): NetworkIgnoreDao

  public abstract fun chatFolderDao(): ChatFolderDao

  public abstract fun connectionGenerationDao(): ConnectionGenerationDao

  public abstract fun appStateDao(): AppStateDao

  public abstract fun dccTransferDao(): DccTransferDao

  public abstract fun canonicalTimelineDao(): CanonicalTimelineDao
}
