package io.github.renvimex.motd.push

import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WebPushRegistrar @Inject constructor(
    private val pushPrefs: PushPrefs,
    private val connectionManager: ConnectionManager,
    private val healthStore: PushHealthStore,
    private val networkDao: NetworkDao,
)
