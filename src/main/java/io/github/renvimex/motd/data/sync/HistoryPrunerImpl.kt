package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.MotdDatabase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HistoryPrunerImpl @Inject constructor(
    private val db: MotdDatabase,
) : HistoryPruner by HistoryPruner.Noop
