package io.github.renvimex.motd.push

import android.content.Context
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class PushDistributorController @Inject constructor(
    @ApplicationContext private val context: Context,
    private val unifiedPush: UnifiedPushApi,
    private val networkDao: NetworkDao,
    private val pushPrefs: PushPrefs,
    private val healthStore: PushHealthStore,
    private val connectionManager: ConnectionManager,
    private val webPushRegistrar: Lazy<WebPushRegistrar>,
    private val scope: CoroutineScope,
)
