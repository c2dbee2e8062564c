package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.MotdDatabase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChatFolderRepository @Inject constructor(
    private val db: MotdDatabase,
)
