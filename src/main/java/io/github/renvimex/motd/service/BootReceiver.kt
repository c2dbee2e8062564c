package io.github.renvimex.motd.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.prefs.PushPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.push.PushHealthStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class BootReceiver : BroadcastReceiver() {
    @Inject lateinit var settings: SettingsRepository
    @Inject lateinit var db: MotdDatabase
    @Inject lateinit var pushPrefs: PushPrefs
    @Inject lateinit var pushHealthStore: PushHealthStore
    @Inject lateinit var applicationScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as BootReceiver_GeneratedInjector).injectBootReceiver(this)
    }
}
