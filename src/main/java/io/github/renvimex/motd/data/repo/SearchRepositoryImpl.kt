package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.HistoryGapDao
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.prefs.SettingsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SearchRepositoryImpl @Inject constructor(
    private val bufferDao: BufferDao,
    private val messageDao: MessageDao,
    private val historyGapDao: HistoryGapDao,
    private val settings: SettingsRepository,
) : SearchRepository
