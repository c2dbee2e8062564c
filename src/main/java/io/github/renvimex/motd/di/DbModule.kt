/*
 * Builds the app's one Room database and exposes each DAO from it for injection, so repositories
 * ask for a DAO rather than for the database.
 */
package io.github.renvimex.motd.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.DccTransferDao
import io.github.renvimex.motd.data.db.HistoryGapDao
import io.github.renvimex.motd.data.db.HistoryPruneDao
import io.github.renvimex.motd.data.db.MemberDao
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.db.NetworkIgnoreDao
import io.github.renvimex.motd.data.db.ReactionDao
import io.github.renvimex.motd.data.db.UserDao
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal object DbModule {
    /**
     * Scoped to the singleton component so that every DAO comes from the same Room instance. The
     * file is named motd.db, and it is opened with the application context so that no activity is
     * held.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): MotdDatabase =
        Room.databaseBuilder(context, MotdDatabase::class.java, "motd.db")
            .fallbackToDestructiveMigration(true)
            .build()

    /**
     * These DAO providers are unscoped, so each injection asks the singleton database for the DAO
     * again.
     */
    @Provides fun provideBufferDao(db: MotdDatabase): BufferDao = db.bufferDao()
    @Provides fun provideDccTransferDao(db: MotdDatabase): DccTransferDao = db.dccTransferDao()
    @Provides fun provideHistoryGapDao(db: MotdDatabase): HistoryGapDao = db.historyGapDao()
    @Provides fun provideHistoryPruneDao(db: MotdDatabase): HistoryPruneDao = db.historyPruneDao()
    @Provides fun provideMemberDao(db: MotdDatabase): MemberDao = db.memberDao()
    @Provides fun provideMessageDao(db: MotdDatabase): MessageDao = db.messageDao()
    @Provides fun provideNetworkDao(db: MotdDatabase): NetworkDao = db.networkDao()
    @Provides fun provideNetworkIdentityDao(db: MotdDatabase): NetworkIdentityDao = db.networkIdentityDao()
    @Provides fun provideNetworkIgnoreDao(db: MotdDatabase): NetworkIgnoreDao = db.networkIgnoreDao()
    @Provides fun provideReactionDao(db: MotdDatabase): ReactionDao = db.reactionDao()
    @Provides fun provideUserDao(db: MotdDatabase): UserDao = db.userDao()
}
