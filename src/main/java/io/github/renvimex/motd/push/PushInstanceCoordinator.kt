package io.github.renvimex.motd.push

import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class PushInstanceCoordinator @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val networkDao: NetworkDao,
    private val pushPrefs: PushPrefs,
    private val up: UnifiedPushApi,
    private val healthStore: PushHealthStore,
    private val scope: CoroutineScope,
) {
    fun start() = Unit
}
